/*
 * Sets up the app process. onCreate stores the Application in GlobeContext and starts the
 * NetworkHelper listener. The React Native host defined here registers WUPackage as its only
 * package.
 */
package com.rallevel.achd;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.rallevel.achd.react.module.WUPackage;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.net.NetworkHelper;

import java.util.Collections;
import java.util.List;

/**
 * Starts the library context and the network listener, and hosts React Native with the app's package.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new WUPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after super.onCreate. It must come before any call to GlobeContext.get(), such
        // as WUPushModule.sendEvent, which casts that Application to ReactApplication to reach
        // this host.
        GlobeContext.init(this);
        NetworkHelper.sharedHelper().start(this);
    }
}
