/*
 * Relays native events to JavaScript through the device event emitter, using vibration and an
 * optional sound as alerts. The constructor stores the React context in a static field and
 * initialises the vibrator and music helpers. The static send methods therefore depend on a module
 * instance having been created first. resolve lets JavaScript stop the alert.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.rallevel.achd.websocket.part.ScheduleMusicUtils;
import com.rallevel.wulib.utils.VibratorUtils;

public class WUWebSocketModule extends ReactContextBaseJavaModule {
    /**
     * Static so sendEvent works without an instance. Each new module instance overwrites it with
     * its own context.
     */
    private static ReactApplicationContext mRAC;

    public WUWebSocketModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
        VibratorUtils.init(reactContext);
        ScheduleMusicUtils.init(reactContext);
    }

    @ReactMethod
    public void resolve() {
        // Stops both vibration and sound, whether sendEvent or sendEventNoMusic started them.
        VibratorUtils.cancel();
        ScheduleMusicUtils.getInstance().stop();
    }

    @Override
    public String getName() {
        return "WUWebSocketModule";
    }

    public static void sendEvent(String eventName, WritableMap response) {
        // The alert starts before the event is emitted. sendEventNoMusic differs only in skipping
        // the sound.
        VibratorUtils.vibrator(0);
        ScheduleMusicUtils.getInstance().play(0);
        mRAC
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, response);
    }

    public static void sendEventNoMusic(String eventName, WritableMap response) {
        VibratorUtils.vibrator(0);
        mRAC
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, response);
    }
}
