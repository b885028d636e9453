/* Stand-in for React Native's UIManagerModule: here only the owner of the event dispatcher. */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Only holds a dispatcher; React Native's also creates and updates views.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {
    private final EventDispatcher mEventDispatcher = new EventDispatcher();

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    @Override
    public String getName() {
        return "UIManager";
    }
}
