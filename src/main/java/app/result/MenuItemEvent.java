package app.result;

/**
 * A result event with a type code and one integer value supplied by the caller.
 */
public class MenuItemEvent extends TypedResult {
    private int value;

    public MenuItemEvent(int type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
