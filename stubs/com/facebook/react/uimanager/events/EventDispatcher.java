/* Stand-in for React Native's EventDispatcher: keeps every dispatched view event, in order, for a caller playing JS. */
package com.facebook.react.uimanager.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private final List<Event> mDispatchedEvents = new CopyOnWriteArrayList<>();

    public void dispatchEvent(Event event) {
        mDispatchedEvents.add(event);
    }

    public List<Event> getDispatchedEvents() {
        return mDispatchedEvents;
    }
}
