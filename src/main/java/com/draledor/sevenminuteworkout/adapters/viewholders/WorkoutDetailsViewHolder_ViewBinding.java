/*
 * Binds the exercise name and two image buttons of a workout details row: clicks on the play
 * button go to onClickExercise and clicks on the edit button go to onClickEdit with the clicked
 * view, each through a DebouncingOnClickListener. Both button views are kept in fields so unbind
 * can detach their listeners after clearing the holder's three view fields.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutDetailsViewHolder_ViewBinding implements Unbinder {
    private WorkoutDetailsViewHolder target;

    private View startVideoButtonView;

    private View editButtonView;

    public WorkoutDetailsViewHolder_ViewBinding(final WorkoutDetailsViewHolder target, View source) {
        this.target = target;

        View view;
        target.exerciseNameTextView = Utils.findRequiredViewAsType(source, R.id.workout_details_exercise_text_view, "field 'exerciseNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.workout_details_start_view_image_button, "field 'startVideoImageButton' and method 'onClickExercise'");
        // The same view serves as the holder's field and as the click source; castView checks it
        // is an ImageView before assigning.
        target.startVideoImageButton = Utils.castView(view, R.id.workout_details_start_view_image_button, "field 'startVideoImageButton'", ImageView.class);
        startVideoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExercise();
            }
        });
        view = Utils.findRequiredView(source, R.id.workout_details_edit_image_button, "field 'editImageButton' and method 'onClickEdit'");
        target.editImageButton = Utils.castView(view, R.id.workout_details_edit_image_button, "field 'editImageButton'", ImageView.class);
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets onClickEdit anchor its snackbar to the tapped edit button.
                target.onClickEdit(v);
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutDetailsViewHolder target = this.target;
        // target doubles as the used flag: it is null after the first unbind, so a second one
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exerciseNameTextView = null;
        target.startVideoImageButton = null;
        target.editImageButton = null;

        startVideoButtonView.setOnClickListener(null);
        startVideoButtonView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
    }
}
