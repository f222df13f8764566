package bundle;

/**
 * The text of a posted notification and its type, kept so that the next notification of the same
 * type can list it in its summary.
 */
public class NotificationBundle {

    private String text;

    private String type;

    public NotificationBundle(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
