package com.rallevel.achd.react.web.event;

import com.facebook.react.uimanager.events.Event;

/**
 * The web view's "onBack" event, without data.
 */
public class BackEvent extends Event<BackEvent> {

    public BackEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onBack";
    }
}
