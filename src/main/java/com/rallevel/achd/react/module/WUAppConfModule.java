/*
 * Gives JavaScript the app's configuration under the name WUAppConfModule; getDBVersion reports
 * the locally stored React Native version from PreferencesHelper's shared instance.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.rallevel.achd.prefer.PreferencesHelper;

public class WUAppConfModule extends ReactContextBaseJavaModule {

    public WUAppConfModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WUAppConfModule";
    }

    @ReactMethod
    public void updateAppInfo(ReadableArray params, final Promise promise) {
    }

    @ReactMethod
    public void getDBVersion(String dbVersionName, final Promise promise) {
        // A stored version of 0 is reported as 1 and any other value is passed through as is, so
        // JavaScript never receives 0.
        promise.resolve(PreferencesHelper.getInstance().getLocalRnVersion() == 0 ? 1 : PreferencesHelper.getInstance().getLocalRnVersion());
    }

}
