/*
 * ButterKnife binding that looks up the toolbar by id, assigns it to the activity on construction
 * and clears that field on unbind.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class LearnExercisesActivity_ViewBinding implements Unbinder {
  private LearnExercisesActivity target;

  public LearnExercisesActivity_ViewBinding(LearnExercisesActivity target, View source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view found is not a Toolbar.
    target.learnExercisesToolbar = Utils.findRequiredViewAsType(source, R.id.activity_learn_exercises_toolbar, "field 'learnExercisesToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LearnExercisesActivity target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.learnExercisesToolbar = null;
  }
}
