package app.result;

/**
 * An event that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class FitnessSyncEvent extends TypedResult {
    public FitnessSyncEvent(int type) {
        super(type);
    }
}
