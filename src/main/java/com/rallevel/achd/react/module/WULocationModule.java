/*
 * Registers a React Native module named WULocationModule that has only a constructor and getName,
 * so it offers JavaScript no callable methods.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 定位模块
 */
public class WULocationModule extends ReactContextBaseJavaModule {

    public WULocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WULocationModule";
    }
}
