/*
 * Binds WarmUpPromptFragment's timer text view and sends clicks on the close, start-with-warm-up
 * and start-without-warm-up buttons to the fragment through debouncing listeners. unbind nulls the
 * field, detaches all three listeners, and throws if it is called a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WarmUpPromptFragment_ViewBinding implements Unbinder {
    private WarmUpPromptFragment target;

    /**
     * The button views are kept only so that unbind can detach their listeners.
     */
    private View closeButton;
    private View startWithWarmUpButton;
    private View startWithoutWarmUpButton;

    public WarmUpPromptFragment_ViewBinding(final WarmUpPromptFragment target, View source) {
        this.target = target;
        // Fails with an error naming the quoted field if the layout has no view with this id or
        // the view is not a TextView.
        target.warmUpTimerTextView = Utils.findRequiredViewAsType(source, R.id.warm_up_timer_TextView, "field 'warmUpTimerTextView'",
                TextView.class);
        closeButton = Utils.findRequiredView(source, R.id.fragment_warm_up_prompt_close, "method 'onClickClose'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });
        startWithWarmUpButton = Utils.findRequiredView(source, R.id.start_with_warm_up_btn, "method 'startWithWarmUp'");
        startWithWarmUpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked button is passed through, matching the View parameter of the
                // fragment's handler.
                target.startWithWarmUp(view);
            }
        });
        startWithoutWarmUpButton = Utils.findRequiredView(source, R.id.start_without_warm_up_btn, "method 'startWithoutWarmUp'");
        startWithoutWarmUpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startWithoutWarmUp(view);
            }
        });
    }

    @Override
    public void unbind() {
        WarmUpPromptFragment target = this.target;
        if (target == null) {
            // Guards against a second unbind, since target and the button fields are already null
            // by then.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.warmUpTimerTextView = null;

        // Detaching the listeners releases the captured fragment reference held by each anonymous
        // listener.
        closeButton.setOnClickListener(null);
        closeButton = null;
        startWithWarmUpButton.setOnClickListener(null);
        startWithWarmUpButton = null;
        startWithoutWarmUpButton.setOnClickListener(null);
        startWithoutWarmUpButton = null;
    }
}
