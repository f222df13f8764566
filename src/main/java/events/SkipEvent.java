package events;

import app.result.TypedResult;

public class SkipEvent extends TypedResult {
    /**
     * Posted from the pause screen's skip button: 4 skips the warm-up, 5 skips the cool-down and so
     * finishes the workout.
     */
    public SkipEvent(int type) {
        super(type);
    }
}
