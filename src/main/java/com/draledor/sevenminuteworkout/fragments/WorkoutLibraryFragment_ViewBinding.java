/*
 * Binds the library screen's RecyclerView into WorkoutLibraryFragment and clears it again. The
 * constructor throws if the layout lacks the view or if it is not a RecyclerView. unbind throws if
 * it runs a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

/**
 * Bindings for {@link WorkoutLibraryFragment}.
 */
public class WorkoutLibraryFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks this binding as already cleared.
     */
    private WorkoutLibraryFragment target;

    public WorkoutLibraryFragment_ViewBinding(WorkoutLibraryFragment targetView, View source) {
        this.target = targetView;

        targetView.workoutLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.workout_library_fragment_recycler_view, "field 'workoutLibraryRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WorkoutLibraryFragment workoutLibraryFragment = this.target;
        if (workoutLibraryFragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        workoutLibraryFragment.workoutLibraryRecyclerView = null;
    }
}
