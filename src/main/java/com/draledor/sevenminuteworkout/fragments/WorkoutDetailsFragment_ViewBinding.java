/*
 * Wires a WorkoutDetailsFragment to its layout. The constructor looks up eight required views in
 * the given source view by resource id and stores them in the fragment's fields. It also attaches
 * debounced click listeners to the start, delete and edit views, which forward clicks to the
 * fragment's handler methods, and keeps those three views itself. unbind runs after the
 * constructor: it clears the fragment's view fields, detaches the listeners and drops its own
 * references, and a second call throws.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutDetailsFragment_ViewBinding implements Unbinder {
  private WorkoutDetailsFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach these views to detach their
   * listeners after the target's fields are nulled.
   */
  private View startWorkoutView;
  private View deleteWorkoutView;
  private View editIntensityView;

  public WorkoutDetailsFragment_ViewBinding(WorkoutDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view is
    // of another type, so a layout mismatch fails here rather than as a later null.
    target.workoutDetailsTextView = Utils.findRequiredViewAsType(source,
        R.id.workout_details_text_view, "field 'workoutDetailsTextView'", TextView.class);
    target.cycleTextView = Utils.findRequiredViewAsType(source,
        R.id.workout_details_cycle_text_view, "field 'cycleTextView'", TextView.class);
    target.restTextView = Utils.findRequiredViewAsType(source,
        R.id.workout_details_rest_text_view, "field 'restTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source,
        R.id.workout_details_time_text_view, "field 'timeTextView'", TextView.class);
    target.workoutDetailsRecylerView = Utils.findRequiredViewAsType(source,
        R.id.workout_details_recycler_view, "field 'workoutDetailsRecylerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.workout_details_start_workout_button, "field 'startWorkoutButton' and method 'onClickStartWorkout'");
    target.startWorkoutButton = Utils.castView(view, R.id.workout_details_start_workout_button, "field 'startWorkoutButton'", Button.class);
    startWorkoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClickStartWorkout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickStartWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.workout_details_delete_workout_button, "field 'deleteWorkoutButton' and method 'onClickDeleteWorkout'");
    target.deleteWorkoutButton = Utils.castView(view, R.id.workout_details_delete_workout_button, "field 'deleteWorkoutButton'", Button.class);
    deleteWorkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike start, the delete and edit handlers receive the clicked view.
        target.onClickDeleteWorkout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.workout_details_edit_image_button, "field 'editImageButton' and method 'onClickEditIntensity'");
    target.editImageButton = Utils.castView(view, R.id.workout_details_edit_image_button, "field 'editImageButton'", ImageView.class);
    editIntensityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEditIntensity(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WorkoutDetailsFragment target = this.target;
    // Nulling target before anything else makes a repeated unbind fail here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workoutDetailsTextView = null;
    target.cycleTextView = null;
    target.restTextView = null;
    target.timeTextView = null;
    target.workoutDetailsRecylerView = null;
    target.startWorkoutButton = null;
    target.deleteWorkoutButton = null;
    target.editImageButton = null;

    // Removing each listener drops its reference to the fragment, so a later click cannot call a
    // handler whose view fields are now null.
    startWorkoutView.setOnClickListener(null);
    startWorkoutView = null;
    deleteWorkoutView.setOnClickListener(null);
    deleteWorkoutView = null;
    editIntensityView.setOnClickListener(null);
    editIntensityView = null;
  }
}
