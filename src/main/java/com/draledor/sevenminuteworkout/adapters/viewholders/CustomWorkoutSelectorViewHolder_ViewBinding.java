/*
 * Attaches a CustomWorkoutSelectorViewHolder to its item views. It fills the name text and
 * selected-marker image fields and routes clicks on the video button and the card to the holder's
 * two handlers through debouncing listeners. Neither clickable view is a field of the holder, so
 * both are kept here only for unbind, which clears the fields and listeners and throws if called
 * twice.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutSelectorViewHolder_ViewBinding implements Unbinder {
  private CustomWorkoutSelectorViewHolder target;

  private View startVideoView;

  private View cardView;

  public CustomWorkoutSelectorViewHolder_ViewBinding(final CustomWorkoutSelectorViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.exerciseNameTextView = Utils.findRequiredViewAsType(source, R.id.workout_details_exercise_text_view, "field 'exerciseNameTextView'", TextView.class);
    target.selectedExerciseImageView = Utils.findRequiredViewAsType(source, R.id.workout_details_selected_exercise_image_view, "field 'selectedExerciseImageView'", ImageView.class);
    // The video button has no field on the holder, only a click handler, so the lookup is not
    // cast.
    view = Utils.findRequiredView(source, R.id.workout_details_start_view_image_button, "method 'onClickStartInstructionalVideo'");
    startVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartInstructionalVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.workout_details_card_view, "method 'onClickExercise'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded; the handler finds its exercise through
        // getAdapterPosition.
        target.onClickExercise();
      }
    });
  }

  @Override
  public void unbind() {
    CustomWorkoutSelectorViewHolder target = this.target;
    // A repeated unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exerciseNameTextView = null;
    target.selectedExerciseImageView = null;

    startVideoView.setOnClickListener(null);
    startVideoView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
