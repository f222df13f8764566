package events;

import app.result.TypedResult;

public class SongChangedEvent extends TypedResult {
    /**
     * Type 1 means the playing song changed, so the music info shown should be reloaded.
     */
    public SongChangedEvent(int type) {
        super(type);
    }
}
