package menu;

/**
 * One row under a group of the global menu: its title and icon.
 */
public class MenuChild {

    private String title;

    private int iconResId;

    public MenuChild(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
