package com.getui.reactnativegetui;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.igexin.sdk.PushManager;
import com.rallevel.wulib.common.GlobeContext;

/**
 * Starts the GeTui push SDK and forwards push events to JS through the running React context.
 */
public class WUPushModule {

    public static void initPush(Context context) {
        PushManager.getInstance().initialize(context);
    }

    /**
     * Emits through RCTDeviceEventEmitter; dropped while no React context runs.
     */
    public static void sendEvent(String eventName, WritableMap params) {
        ReactContext context = ((ReactApplication) GlobeContext.get()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        if (context == null) return;
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Emits {type: type, key: value}.
     */
    public static void sendEvent(String eventName, String type, String key, String value) {
        WritableMap params = Arguments.createMap();
        params.putString("type", type);
        params.putString(key, value);
        sendEvent(eventName, params);
    }
}
