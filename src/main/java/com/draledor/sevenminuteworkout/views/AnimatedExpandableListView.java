package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import expandable.BaseMenuAdapter;

/**
 * An ExpandableListView whose groups open and close with a height animation, run by the
 * BaseMenuAdapter set on it.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private BaseMenuAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (BaseMenuAdapter) adapter;
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        adapter.startAnimation(groupPosition, true);
        return expandGroup(groupPosition);
    }

    /**
     * The group stays expanded until its collapse animation ends; ExpandableListHelper then
     * collapses it.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        adapter.startAnimation(groupPosition, false);
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPosition);
    }
}
