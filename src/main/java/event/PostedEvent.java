/*
 * Immutable wrapper exposing one posted event object through a final field.
 */
package event;

import org.greenrobot.eventbus.EventBus;

public final class PostedEvent {
    public final Object event;

    public PostedEvent(EventBus eventBus, Object event) {
        this.event = event;
    }
}
