/*
 * RelativeLayout that passes each size change to at most one listener, after the normal size
 * handling.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout root of the older screens and their dialogs; tells a listener when its size changes.
 */
public class BaseView extends RelativeLayout {
    private OnSizeChangeListener onSizeChangeListener;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener is called once the view has its new size.
        super.onSizeChanged(w, h, oldw, oldh);
        // No listener is set by default, so size changes are ignored until one is given.
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener {
        /**
         * Only the new width and height are passed on; the old sizes are dropped.
         */
        void onSizeChanged(int w, int h);
    }
}
