package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a group's children while they expand or collapse: it draws the measured child
 * views one under another, with the list's divider between them, within its animated height.
 */
public class ChildContainerView extends View {

    private List<View> childViews = new ArrayList<>();
    private Drawable divider;
    private int dividerHeight;

    public ChildContainerView(Context context) {
        super(context);
    }

    public void addChildView(View childView) {
        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
        childViews.add(childView);
    }

    public void clearViews() {
        childViews.clear();
    }

    public void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
        this.divider = divider;
        this.dividerHeight = dividerHeight;
        if (divider != null) {
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < childViews.size(); i++) {
            if (i > 0 && divider != null) {
                divider.draw(canvas);
                canvas.translate(0, dividerHeight);
            }
            childViews.get(i).draw(canvas);
            canvas.translate(0, childViews.get(i).getMeasuredHeight());
        }
        canvas.restore();
    }
}
