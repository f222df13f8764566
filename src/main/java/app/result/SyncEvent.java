package app.result;

/**
 * An event that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class SyncEvent extends TypedResult {
    public SyncEvent(int type) {
        super(type);
    }
}
