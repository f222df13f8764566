/*
 * Gives dialog views one callback for three kinds of button press. After inflation, init looks up
 * the child views tagged "RESUME", "SKIP" and "EXIT" and attaches a click handler to each one it
 * finds. Each handler passes the matching ButtonType to whatever listener is set at the moment of
 * the click, so the listener can be set before or after inflation.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The idea behind this base class is to have a sort of generic event listener which is the setter
 * for the callback to be used in the buttons.
 */
public class DialogWithChangeStateListener extends Dialog {
    /**
     * The handlers read this when a click happens, not when init runs; while it is null, clicks do
     * nothing.
     */
    protected OnStateChangedListener onStateChangedListener;

    public DialogWithChangeStateListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Runs once the layout's children exist, so the tag lookups can find them; subclasses that
        // override onFinishInflate must call super to keep the buttons wired.
        init();
    }

    public void setOnStateChangedListener(OnStateChangedListener o){
        onStateChangedListener = o;
    }

    public static enum ButtonType{RESUME,SKIP,EXIT}

    public static abstract class OnStateChangedListener{
        public abstract void onClicked(ButtonType type);
    }

    protected void init() {
        // Lookup is by view tag, not id; a layout without one of these tags leaves that button
        // with no handler.
        View v = this.findViewWithTag("RESUME");
        if( v !=null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStateChangedListener != null)
                        onStateChangedListener.onClicked(ButtonType.RESUME);
                }
            });
        }
        v = this.findViewWithTag("SKIP");
        if( v !=null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStateChangedListener != null)
                        onStateChangedListener.onClicked(ButtonType.SKIP);
                }
            });
        }
        v = this.findViewWithTag("EXIT");
        if( v !=null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStateChangedListener != null)
                        onStateChangedListener.onClicked(ButtonType.EXIT);
                }
            });
        }
    }
}
