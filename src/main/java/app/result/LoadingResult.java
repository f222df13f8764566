package app.result;

/**
 * A result whose type is fixed at 1, so isType1 always returns true.
 */
public class LoadingResult extends TypedResult {
    public LoadingResult() {
        super(1);
    }
}
