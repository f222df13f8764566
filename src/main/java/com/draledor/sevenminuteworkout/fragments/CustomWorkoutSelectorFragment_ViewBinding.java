/*
 * Connects CustomWorkoutSelectorFragment's three @BindView fields to views in its inflated layout
 * and later clears them. The constructor looks up each id under source and writes the view
 * straight into the fragment's protected field. unbind reverses this once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutSelectorFragment_ViewBinding implements Unbinder {
    private CustomWorkoutSelectorFragment target;

    @UiThread
    public CustomWorkoutSelectorFragment_ViewBinding(CustomWorkoutSelectorFragment target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and the
        // description string names the field in that error.
        target.customWorkoutSelectorRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.custom_workouts_selector_recycler_view, "field 'customWorkoutSelectorRecyclerView'", RecyclerView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source,
                R.id.custom_workout_selector_title_text_view, "field 'titleTextView'", TextView.class);
        target.saveLinearLayout = Utils.findRequiredViewAsType(source,
                R.id.custom_workout_selector_save_linear_layout, "field 'saveLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomWorkoutSelectorFragment target = this.target;
        // The stored target is cleared first, so a second unbind call throws instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customWorkoutSelectorRecyclerView = null;
        target.titleTextView = null;
        target.saveLinearLayout = null;
    }
}
