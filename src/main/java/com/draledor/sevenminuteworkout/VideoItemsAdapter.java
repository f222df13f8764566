/*
 * Supplies rows for a PinnedSectionListView from a list of VideoItem objects. Items of type 1 act
 * as section headers that the list pins; other items are ordinary rows. Both kinds inflate the
 * same video_item layout and differ only in view type and in the header's cleared drawables.
 */
package com.draledor.sevenminuteworkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

public class VideoItemsAdapter extends ArrayAdapter<CustomListViewActivity.VideoItem> implements PinnedSectionListView.PinnedSectionListAdapter {
    private ArrayList<CustomListViewActivity.VideoItem> items;
    private Context context;

    public VideoItemsAdapter(Context context, int vgResId, int id, ArrayList<CustomListViewActivity.VideoItem> mItems) {
        super(context, vgResId, id, mItems);
        this.context = context;
        this.items = mItems;

    }

    /**
     * Reuses convertView when one is passed in; because getViewTypeCount returns 2, the list
     * recycles header views and row views separately.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.video_item, null);
        }
        CustomListViewActivity.VideoItem i = items.get(position);
        String text = i.text;
        TextView title = (TextView)v.findViewById(R.id.videoItemTitle);
        title.setText(text);
        // section rows are shown without the item drawable
        if(i.type == 1)
            title.setCompoundDrawables(null, null, null, null);
        return v;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        // Returns the item's type directly, so every type must be 0 or 1 to stay below
        // getViewTypeCount.
        return getItem(position).type;
    }

    public boolean isItemViewTypePinned(int i) {
        return i == 1;
    }
}
