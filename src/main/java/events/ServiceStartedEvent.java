package events;

import app.result.TypedResult;

public class ServiceStartedEvent extends TypedResult {
    /**
     * Posted when the media playback service has started. Fixed type code 1, with no payload.
     */
    public ServiceStartedEvent() {
        super(1);
    }
}
