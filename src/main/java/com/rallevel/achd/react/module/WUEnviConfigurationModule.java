/*
 * Exposes to React Native JavaScript the base URL of the API server that the app talks to,
 * returned from a fixed string rather than read from any configuration.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class WUEnviConfigurationModule extends ReactContextBaseJavaModule {

    public WUEnviConfigurationModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Resolves {urlHost} with the hard-coded address, including its trailing slash, so JavaScript
     * can append paths directly.
     */
    @ReactMethod
    public void getServerUrlHost(final Promise promise) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("urlHost", "https://api.sample-host.example/");
        promise.resolve(writableMap);
    }

    @Override
    public String getName() {
        return "WUEnviConfigurationModule";//这个是提供给js ctiveNativeModule(name) 获取到这个类
    }

}
