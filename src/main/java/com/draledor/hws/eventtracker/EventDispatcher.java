/*
 * Fans each event out to every registered listener, in registration order, on the caller's thread.
 */
package com.draledor.hws.eventtracker;

import java.util.ArrayList;
import java.util.List;

import model.Event;

public class EventDispatcher {
    private List<EventListener> listeners = new ArrayList<>();

    public void addListener(EventListener listener) {
        // Duplicates are kept, so a listener added twice receives each event twice.
        listeners.add(listener);
    }

    public List<EventListener> getListeners() {
        return listeners;
    }

    public void removeListener(EventListener events) {
        listeners.remove(events);
    }

    public void dispatch(Event event) {
        for (EventListener events : listeners) {
            events.onEvent(event);
        }
    }
}
