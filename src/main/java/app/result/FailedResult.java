package app.result;

/**
 * A result that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class FailedResult extends TypedResult {
    public FailedResult(int type) {
        super(type);
    }
}
