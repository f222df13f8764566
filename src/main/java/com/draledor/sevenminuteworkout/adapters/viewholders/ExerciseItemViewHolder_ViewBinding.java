/*
 * Binds the title field of an ExerciseItemViewHolder and sends debounced clicks on the info button
 * to onClickExerciseInfo. The button view is held here only so unbind can remove its listener.
 * unbind also clears the title field and throws IllegalStateException on a second call.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class ExerciseItemViewHolder_ViewBinding implements Unbinder {
  private ExerciseItemViewHolder target;

  private View infoButtonView;

  public ExerciseItemViewHolder_ViewBinding(final ExerciseItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.exerciseTitle = Utils.findRequiredViewAsType(source, R.id.card_exercise_title, "field 'exerciseTitle'", TextView.class);
    // The info button has no field on the holder, so the view is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.card_exercise_info_button, "method 'onClickExerciseInfo'");
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExerciseInfo();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exerciseTitle = null;

    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
  }
}
