/*
 * Connects the details toolbar view to WorkoutDetailsActivity and clears that field on unbind.
 * Because unbind nulls target on its first call, calling it a second time throws
 * IllegalStateException.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutDetailsActivity_ViewBinding implements Unbinder {
    private WorkoutDetailsActivity target;

    public WorkoutDetailsActivity_ViewBinding(WorkoutDetailsActivity target, View source) {
        this.target = target;
    
        // Throws if the layout lacks the view or it is not a Toolbar; the quoted text names the
        // field in that error.
        target.workoutDetailsToolbar = Utils.findRequiredViewAsType(source, R.id.activity_workout_details_toolbar, "field 'workoutDetailsToolbar'", Toolbar.class);
    }
    
    @Override
    public void unbind() {
        WorkoutDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.workoutDetailsToolbar = null;
    }
}
