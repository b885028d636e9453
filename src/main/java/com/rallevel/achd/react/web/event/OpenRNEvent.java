/*
 * A React Native view event that carries one string to the JS component with the given tag, under
 * the key "data".
 */
package com.rallevel.achd.react.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The web view's "onOpenRN" event; JS reads event.nativeEvent.data.
 */
public class OpenRNEvent extends Event<OpenRNEvent> {

    private final String mData;

    /**
     * viewTag picks the receiving component, and data is passed through as given.
     */
    public OpenRNEvent(int viewTag, String data) {
        super(viewTag);
        mData = data;
    }

    @Override
    public String getEventName() {
        return "onOpenRN";
    }

    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putString("data", mData);
        return map;
    }
}
