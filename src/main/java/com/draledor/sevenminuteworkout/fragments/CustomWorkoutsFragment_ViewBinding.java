/*
 * Connects CustomWorkoutsFragment's three @BindView fields to views in its layout and routes
 * clicks on the button to customWorkoutsFabClick. The constructor finds each view under source and
 * installs a click listener on the button. unbind nulls the fields and detaches that listener, and
 * it can run only once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutsFragment_ViewBinding implements Unbinder {
    private CustomWorkoutsFragment target;

    /**
     * Holds the button view so that unbind can remove the click listener it installed.
     */
    private View customWorkoutsFabView;

    @UiThread
    public CustomWorkoutsFragment_ViewBinding(final CustomWorkoutsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used without a type, since the field is declared as a plain View.
        target.customWorkoutNotFound = Utils.findRequiredView(source, R.id.custom_workout_not_found, "field 'customWorkoutNotFound'");
        target.customWorkoutRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.custom_workouts_fragment_recycler_view, "field 'customWorkoutRecyclerView'", RecyclerView.class);
        // The same view serves as both the field and the click target, so it is found once and
        // then cast to FloatingActionButton.
        view = Utils.findRequiredView(source, R.id.custom_workouts_fab, "field 'createCustomWorkoutFab' and method 'customWorkoutsFabClick'");
        target.createCustomWorkoutFab = Utils.castView(view, R.id.custom_workouts_fab, "field 'createCustomWorkoutFab'", FloatingActionButton.class);
        customWorkoutsFabView = view;
        // DebouncingOnClickListener lets through one click and ignores others that arrive in quick
        // succession, so fast taps start the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.customWorkoutsFabClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomWorkoutsFragment target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException rather than
        // run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customWorkoutNotFound = null;
        target.customWorkoutRecyclerView = null;
        target.createCustomWorkoutFab = null;

        // Detaching the listener drops its reference to the fragment.
        customWorkoutsFabView.setOnClickListener(null);
        customWorkoutsFabView = null;
    }
}
