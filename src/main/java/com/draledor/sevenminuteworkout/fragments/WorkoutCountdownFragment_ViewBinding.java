/*
 * Binds WorkoutCountdownFragment's five text fields to views found in an inflated layout and sets
 * them back to null on unbind. It attaches no listeners.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutCountdownFragment_ViewBinding implements Unbinder {
    private WorkoutCountdownFragment target;

    public WorkoutCountdownFragment_ViewBinding(WorkoutCountdownFragment target, View source) {
        this.target = target;

        // Each lookup fails with the field's description if the id is missing or the view is not a
        // TextView.
        target.workoutFragmentExerciseText = Utils.findRequiredViewAsType(source, R.id.fragment_workout_countdown_text, "field 'workoutFragmentExerciseText'", TextView.class);
        target.workoutFragmentCircuitText = Utils.findRequiredViewAsType(source, R.id.fragment_circuit_countdown_text, "field 'workoutFragmentCircuitText'", TextView.class);
        target.cycleOneText = Utils.findRequiredViewAsType(source, R.id.cycle_one_text, "field 'cycleOneText'", TextView.class);
        target.cycleTwoText = Utils.findRequiredViewAsType(source, R.id.cycle_two_text, "field 'cycleTwoText'", TextView.class);
        target.cycleThreeText = Utils.findRequiredViewAsType(source, R.id.cycle_three_text, "field 'cycleThreeText'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkoutCountdownFragment target = this.target;
        // Only the first unbind succeeds. Any later call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.workoutFragmentExerciseText = null;
        target.workoutFragmentCircuitText = null;
        target.cycleOneText = null;
        target.cycleTwoText = null;
        target.cycleThreeText = null;
    }
}
