package events;

import app.result.TypedResult;

public class MediaFinishedEvent extends TypedResult {
    /**
     * Posted when an audio cue has finished playing. Fixed type code 1, with no payload.
     */
    public MediaFinishedEvent() {
        super(1);
    }
}
