/*
 * Fills SelectCountryFragment's spinner field from the layout and sends debounced clicks on the
 * confirm button to onClickConfirm. unbind nulls the spinner field and removes the click listener,
 * and a second unbind throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SelectCountryFragment_ViewBinding implements Unbinder {
    private SelectCountryFragment target;

    /**
     * Kept only so that unbind can remove the confirm button's listener.
     */
    private View confirmButtonView;

    public SelectCountryFragment_ViewBinding(final SelectCountryFragment target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the id is missing or the view is not an AppCompatSpinner.
        target.selectCountrySpinner = Utils.findRequiredViewAsType(source, R.id.fragment_select_country_spinner, "field 'selectCountrySpinner'", AppCompatSpinner.class);
        view = Utils.findRequiredView(source, R.id.fragment_select_country_confirm_button, "method 'onClickConfirm'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        SelectCountryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCountrySpinner = null;

        // Removing the listener stops a click after unbind from calling into the fragment.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
