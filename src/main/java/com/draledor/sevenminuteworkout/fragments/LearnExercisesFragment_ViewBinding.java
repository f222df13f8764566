/*
 * Wires the LearnExercisesFragment browse button to onClickBrowse through a debouncing click
 * listener, and detaches that listener on unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

/**
 * The corresponding view binding class for {@link LearnExercisesFragment}.
 */
public class LearnExercisesFragment_ViewBinding implements Unbinder {
    private LearnExercisesFragment target;

    /**
     * Kept only so unbind can remove the click listener from it.
     */
    private View browseButton;

    public LearnExercisesFragment_ViewBinding(final LearnExercisesFragment target, View source) {
        this.target = target;

        browseButton = Utils.findRequiredView(source, R.id.learn_exercises_browse_button, "method 'onClickBrowse'");
        // The debouncing listener filters rapid repeat taps, so one quick double tap does not run
        // onClickBrowse twice.
        browseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBrowse();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind may run only once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        browseButton.setOnClickListener(null);
        browseButton = null;
    }
}
