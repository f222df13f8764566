/*
 * Assigns ConfirmFitnessLevelFragment's image, label and description views from the layout by id,
 * and nulls them again on unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class ConfirmFitnessLevelFragment_ViewBinding implements Unbinder {
  private ConfirmFitnessLevelFragment target;

  public ConfirmFitnessLevelFragment_ViewBinding(ConfirmFitnessLevelFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and its
    // message names the quoted field.
    target.confirmFitnessLevelImageView = Utils.findRequiredViewAsType(source, R.id.confirm_fitness_level_image, "field 'confirmFitnessLevelImageView'", ImageView.class);
    target.confirmFitnessLevelLabel = Utils.findRequiredViewAsType(source, R.id.confirm_fitness_level_label, "field 'confirmFitnessLevelLabel'", TextView.class);
    target.confirmFitnessLevelDescription = Utils.findRequiredViewAsType(source, R.id.confirm_fitness_level_description, "field 'confirmFitnessLevelDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmFitnessLevelFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmFitnessLevelImageView = null;
    target.confirmFitnessLevelLabel = null;
    target.confirmFitnessLevelDescription = null;
  }
}
