package app.result;

/**
 * An event that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class ProfileEvent extends TypedResult {
    public ProfileEvent(int type) {
        super(type);
    }
}
