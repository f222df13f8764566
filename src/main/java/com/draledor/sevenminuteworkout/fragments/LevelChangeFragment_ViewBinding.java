/*
 * Binds LevelChangeFragment's header and sub text views and its two buttons from the inflated view
 * by id. Button clicks are routed to onClickNotYet and onClickYes through debouncing listeners.
 * unbind clears those references and detaches the listeners. It can run once; a second call throws
 * IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class LevelChangeFragment_ViewBinding implements Unbinder {
    private LevelChangeFragment target;

    /**
     * Button views are kept only so unbind can detach their listeners.
     */
    private View notYetButton;

    private View yesButton;

    public LevelChangeFragment_ViewBinding(final LevelChangeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.up_for_it_header_text_view, "field 'headerTextView'", TextView.class);
        target.subTextView = Utils.findRequiredViewAsType(source, R.id.dial_it_up_text_view, "field 'subTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.no_not_yet_button, "method 'onClickNotYet'");
        notYetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNotYet();
            }
        });
        view = Utils.findRequiredView(source, R.id.yes_lets_do_it_button, "method 'onClickYes'");
        yesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickYes();
            }
        });
    }

    @Override
    public void unbind() {
        LevelChangeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated unbind fails at the check above
        // instead of touching fields that are already null.
        this.target = null;

        target.headerTextView = null;
        target.subTextView = null;

        notYetButton.setOnClickListener(null);
        notYetButton = null;
        yesButton.setOnClickListener(null);
        yesButton = null;
    }
}
