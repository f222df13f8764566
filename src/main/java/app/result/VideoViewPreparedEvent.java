/*
 * A result event that carries a type code and an integer value, both set once when it is
 * constructed.
 */
package app.result;

public class VideoViewPreparedEvent extends TypedResult {
    private int value;

    public VideoViewPreparedEvent(int type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
