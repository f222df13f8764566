/*
 * Supplies group and child rows for an expandable menu from a list of MenuGroup objects, each of
 * which may hold MenuChild items. Row views are inflated once; a holder stored in the view's tag
 * keeps references to the text and icon views, and each later call only updates the title and
 * icon. setGroups must be called before the list asks for counts or views, because groups starts
 * out null.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

import java.util.List;

import expandable.BaseMenuAdapter;
import menu.ChildMenuViewHolder;
import menu.GroupMenuViewHolder;
import menu.MenuChild;
import menu.MenuGroup;

public class MenuExpandableListAdapter extends BaseMenuAdapter {

    private LayoutInflater inflater;

    /**
     * Null until setGroups is called, and kept by reference.
     */
    private List<MenuGroup> groups;

    public MenuExpandableListAdapter(final Context context) {
        super();

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getChildItemView(final int groupPosition, final int childPosition,
                              boolean isLastChild, View convertView, final ViewGroup parent) {

        final MenuChild child = getChild(groupPosition, childPosition);

        final ChildMenuViewHolder viewHolder;

        // A new row is inflated and its views are looked up only when there is no recycled view.
        // Otherwise the holder from the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ChildMenuViewHolder();
            convertView = inflater.inflate(R.layout.global_menu_list_item, parent, false);

            viewHolder.setTextView((TextView) convertView.findViewById(R.id.menu_item_text));
            viewHolder.setIconView((ImageView) convertView.findViewById(R.id.menu_item_icon));

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChildMenuViewHolder) convertView.getTag();
        }

        viewHolder.getTextView().setText(child.getTitle());
        viewHolder.getIconView().setImageResource(child.getIconResId());

        return convertView;
    }

    @Override
    public int getGroupChildrenCount(final int groupPosition) {
        // A group whose children list is null counts as having zero children.
        return groups.get(groupPosition).getChildren() == null ? 0 : groups.get(groupPosition).getChildren().size();
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // IDs are just positions, so with hasStableIds returning true they stay meaningful only
        // while the order of groups and children does not change.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        final MenuGroup group = getGroup(groupPosition);

        final GroupMenuViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new GroupMenuViewHolder();
            convertView = inflater.inflate(R.layout.global_menu_parent_list_item, parent, false);
            viewHolder.setTextView((TextView) convertView.findViewById(R.id.parent_menu_item_text));
            viewHolder.setIconView((ImageView) convertView.findViewById(R.id.parent_menu_item_icon));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMenuViewHolder) convertView.getTag();
        }

        viewHolder.getTextView().setText(group.getTitle());
        viewHolder.getIconView().setImageResource(group.getIconResId());

        return convertView;
    }

    @Override
    public MenuChild getChild(final int groupPosition, final int childPosition) {
        // There is no null check here, unlike the count method, so this must only be called for
        // positions within getGroupChildrenCount.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public MenuGroup getGroup(final int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Does not notify the list itself; the caller must refresh it after replacing the groups.
     */
    public void setGroups(final List<MenuGroup> menuGroups) {
        groups = menuGroups;
    }
}
