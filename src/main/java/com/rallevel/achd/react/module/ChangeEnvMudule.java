/*
 * Exposes to JavaScript a single call, startLive, that opens ChangeConfigActivity on top of the
 * current activity. The map argument is ignored.
 */
package com.rallevel.achd.react.module;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.rallevel.achd.config.ChangeConfigActivity;

public class ChangeEnvMudule extends ReactContextBaseJavaModule {
    public ChangeEnvMudule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void startLive(ReadableMap map) {
        // With no current activity, for example while the app is in the background, the call does
        // nothing and nothing is reported back to JS.
        if (getCurrentActivity() != null) {
            getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ChangeConfigActivity.class));
        }
    }

    @Override
    public String getName() {
        // JS looks up the module by this exact string, spelling included.
        return "ChangeEnvMudule";
    }
}
