package app.result;

/**
 * A result that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class TimeoutResult extends TypedResult {
    public TimeoutResult(int type) {
        super(type);
    }
}
