/*
 * An event whose type is fixed at 1, so isType1 always returns true.
 */
package app.result;

public class BackPressedEvent extends TypedResult {
    public BackPressedEvent() {
        super(1);
    }
}
