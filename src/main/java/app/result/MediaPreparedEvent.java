package app.result;

/**
 * An event that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class MediaPreparedEvent extends TypedResult {
    public MediaPreparedEvent(int type) {
        super(type);
    }
}
