/*
 * A React Native view event that carries one string from the web view to JS, dispatched to the
 * view whose tag it holds.
 */
package com.rallevel.achd.react.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The web view's "onOpenNewWebView" event; JS reads event.nativeEvent.data.
 */
public class OpenNewWebViewEvent extends Event<OpenNewWebViewEvent> {

    private final String mData;

    /**
     * viewTag picks the JS component that receives the event. data is passed through as given.
     */
    public OpenNewWebViewEvent(int viewTag, String data) {
        super(viewTag);
        mData = data;
    }

    @Override
    public String getEventName() {
        return "onOpenNewWebView";
    }

    /**
     * Builds a new map on each call, holding the single "data" entry.
     */
    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putString("data", mData);
        return map;
    }
}
