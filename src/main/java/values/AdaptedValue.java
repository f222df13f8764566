package values;

/**
 * A value wrapped for sending; AdaptedValueSerializer writes it as the bare value.
 */
public class AdaptedValue<T> {

    private T value;

    public T getValue() {
        return value;
    }
}
