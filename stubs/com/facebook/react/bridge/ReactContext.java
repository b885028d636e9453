/*
 * Stand-in for React Native's ReactContext: the running React context. It knows the resumed activity, holds the
 * native modules, forwards activity events to listeners, and keeps every event emitted to JS through
 * RCTDeviceEventEmitter (getEmittedEvents) for a caller playing JS.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, NativeModule> mNativeModules = new ConcurrentHashMap<>();
    private final List<Object[]> mEmittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
            (eventName, data) -> mEmittedEvents.add(new Object[]{eventName, data});
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // Only RCTDeviceEventEmitter is served here, by a local emitter that records each emit for
        // getEmittedEvents; any other interface throws IllegalArgumentException, whereas React
        // Native hands back a proxy that calls into JS.
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) mEventEmitter;
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (Map.Entry<Class<?>, NativeModule> entry : mNativeModules.entrySet()) {
            if (moduleInterface.isAssignableFrom(entry.getKey())) {
                return moduleInterface.cast(entry.getValue());
            }
        }
        return null;
    }

    /** The data of every event emitted to JS under eventName, oldest first. */
    public List<Object> getEmittedEvents(String eventName) {
        List<Object> events = new ArrayList<>();
        for (Object[] event : mEmittedEvents) {
            if (event[0].equals(eventName)) {
                events.add(event[1]);
            }
        }
        return events;
    }

    public void registerNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * Does nothing here, while React Native's context tells its lifecycle listeners about the
     * pause.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentActivity() == activity) {
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
