package menu;

import java.util.List;

/**
 * A top-level row of the global menu: its title, icon and the rows under it (null when it has
 * none).
 */
public class MenuGroup {

    private String title;

    private int iconResId;

    private List<MenuChild> children;

    public MenuGroup(String title, int iconResId, List<MenuChild> children) {
        this.title = title;
        this.iconResId = iconResId;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public List<MenuChild> getChildren() {
        return children;
    }
}
