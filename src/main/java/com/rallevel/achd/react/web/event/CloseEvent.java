package com.rallevel.achd.react.web.event;

import com.facebook.react.uimanager.events.Event;

/**
 * The web view's "onClose" event, without data.
 */
public class CloseEvent extends Event<CloseEvent> {

    public CloseEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onClose";
    }
}
