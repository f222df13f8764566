package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An AnimatedExpandableListView as tall as all its rows, for use inside a scrolling layout.
 */
public class NonScrollExpandableListView extends AnimatedExpandableListView {

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
