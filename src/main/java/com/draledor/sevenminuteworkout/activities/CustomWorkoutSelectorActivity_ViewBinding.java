/*
 * ButterKnife view binding for the custom workout screen. The constructor finds the toolbar in the
 * given view and assigns it to the activity's field, and unbind clears it.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CustomWorkoutSelectorActivity_ViewBinding implements Unbinder {
  private CustomWorkoutSelectorActivity target;

  public CustomWorkoutSelectorActivity_ViewBinding(CustomWorkoutSelectorActivity target,
          View source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view found is not a Toolbar.
    target.customWorkoutSelectorToolbar = Utils.findRequiredViewAsType(source, R.id.activity_custom_workout_selector_toolbar, "field 'customWorkoutSelectorToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CustomWorkoutSelectorActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customWorkoutSelectorToolbar = null;
  }
}
