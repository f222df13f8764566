package app.result;

/**
 * A result whose type is fixed at 1, so isType1 always returns true.
 */
public class EmptyResult extends TypedResult {
    public EmptyResult() {
        super(1);
    }
}
