/*
 * A React Native view event that carries the web page's title string to the JS component with the
 * given tag.
 */
package com.rallevel.achd.react.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The web view's "onTitleChange" event; JS reads event.nativeEvent.title.
 */
public class TitleChangeEvent extends Event<TitleChangeEvent> {

    private final String mTitle;

    /**
     * viewTag picks the receiving component. The title is stored as given and sent unchanged.
     */
    public TitleChangeEvent(int viewTag, String title) {
        super(viewTag);
        mTitle = title;
    }

    @Override
    public String getEventName() {
        return "onTitleChange";
    }

    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putString("title", mTitle);
        return map;
    }
}
