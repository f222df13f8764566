/*
 * Immutable record of a subscriber failure: the thrown exception, the event being delivered and
 * the subscriber involved, all held in final fields.
 */
package event;

import org.greenrobot.eventbus.EventBus;

public final class SubscriberExceptionEvent {
    public final Throwable throwable;
    public final Object causingEvent;
    public final Object causingSubscriber;

    public SubscriberExceptionEvent(EventBus eventBus, Throwable throwable, Object causingEvent, Object causingSubscriber) {
        this.throwable = throwable;
        this.causingEvent = causingEvent;
        this.causingSubscriber = causingSubscriber;
    }
}
