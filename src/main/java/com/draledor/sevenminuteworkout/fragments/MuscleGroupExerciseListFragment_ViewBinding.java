/*
 * Binds MuscleGroupExerciseListFragment's exercise RecyclerView from the inflated view by id, and
 * clears that field on unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class MuscleGroupExerciseListFragment_ViewBinding implements Unbinder {
    private MuscleGroupExerciseListFragment target;

    public MuscleGroupExerciseListFragment_ViewBinding(MuscleGroupExerciseListFragment target, View source) {
        this.target = target;

        target.exerciseRV = Utils.findRequiredViewAsType(source, R.id.exercise_list_rv, "field 'exerciseRV'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MuscleGroupExerciseListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call throws at the check above.
        this.target = null;

        target.exerciseRV = null;
    }
}
