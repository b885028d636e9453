package com.rallevel.achd.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Page module registered under "WUPageModule"; it exposes no methods.
 */
public class WUPageModule extends ReactContextBaseJavaModule {

    public WUPageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WUPageModule";
    }
}
