/*
 * Callback that EventDispatcher calls once per dispatched event for each registration.
 */
package com.draledor.hws.eventtracker;

import model.Event;

public interface EventListener {
    void onEvent(Event event);
}
