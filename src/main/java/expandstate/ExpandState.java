/*
 * Mutable per-group animation state shared by the list helper and HeightAnimation: whether an
 * animation is active, its direction, the first child position it covers and the latest animated
 * height.
 */
package expandstate;

public class ExpandState {

    private boolean active = false;

    private boolean expanded = false;

    private int firstPosition;

    /**
     * -1 means no height has been recorded.
     */
    private int height = -1;

    public int getHeight() {
        return height;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

}
