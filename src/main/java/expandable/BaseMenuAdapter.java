package expandable;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import expandstate.ExpandState;

/**
 * Expandable-list adapter whose groups can open and close with a height animation. While a group
 * animates, its children are drawn by ExpandableListHelper in one container row; otherwise the
 * subclass supplies each child.
 */
public abstract class BaseMenuAdapter extends BaseExpandableListAdapter {

    private SparseArray<ExpandState> states = new SparseArray<>();

    public abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild,
                                          View convertView, ViewGroup parent);

    public abstract int getGroupChildrenCount(int groupPosition);

    private ExpandState getState(int groupPosition) {
        ExpandState state = states.get(groupPosition);
        if (state == null) {
            state = new ExpandState();
            states.put(groupPosition, state);
        }
        return state;
    }

    /**
     * Marks the group as animating open (expanded true) or closed until the animation ends.
     */
    public void startAnimation(int groupPosition, boolean expanded) {
        ExpandState state = getState(groupPosition);
        state.setActive(true);
        state.setExpanded(expanded);
    }

    public View getActualChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        return getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public int getActualChildrenCount(int groupPosition) {
        return getGroupChildrenCount(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return ExpandableListHelper.getView(this, groupPosition, childPosition, isLastChild,
                convertView, parent, getState(groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An animating group shows one container row after the rows before its first position.
        ExpandState state = getState(groupPosition);
        return state.isActive() ? state.getFirstPosition() + 1 : getGroupChildrenCount(groupPosition);
    }

    // Type 0 is the animation container, type 1 a child row, so neither is reused as the other.
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getState(groupPosition).isActive() ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }
}
