package app.result;

/**
 * An event whose type is fixed at 1, so isType1 always returns true.
 */
public class CircuitsAvailableEvent extends TypedResult {
    public CircuitsAvailableEvent() {
        super(1);
    }
}
