/*
 * Binds MuscleGroupListFragment's muscle group RecyclerView from the inflated view by id, and
 * clears that field on unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class MuscleGroupListFragment_ViewBinding implements Unbinder {
    private MuscleGroupListFragment target;

    public MuscleGroupListFragment_ViewBinding(MuscleGroupListFragment target, View source) {
        this.target = target;

        target.muscleGroupRV = Utils.findRequiredViewAsType(source, R.id.muscle_group_list_rv, "field 'muscleGroupRV'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MuscleGroupListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call throws at the check above.
        this.target = null;

        target.muscleGroupRV = null;
    }
}
