/*
 * Binds UpdateFitnessLevelFragment's image and text fields to its layout, and routes the cancel
 * and update buttons to onClickCancelUpdate and onClickUpdateLevel through debouncing listeners.
 * The button views are kept so unbind can detach their listeners. Unbind clears every reference
 * and throws if called twice.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class UpdateFitnessLevelFragment_ViewBinding implements Unbinder {
  private UpdateFitnessLevelFragment target;

  private View cancelUpdateView;

  private View updateLevelView;

  public UpdateFitnessLevelFragment_ViewBinding(final UpdateFitnessLevelFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the layout lacks the id or the view has another type.
    target.confirmFitnessLevelImageView = Utils.findRequiredViewAsType(source, R.id.fitness_level_image, "field 'confirmFitnessLevelImageView'", ImageView.class);
    target.confirmFitnessLevelLabel = Utils.findRequiredViewAsType(source, R.id.fitness_level_label, "field 'confirmFitnessLevelLabel'", TextView.class);
    target.confirmFitnessLevelDescription = Utils.findRequiredViewAsType(source, R.id.fitness_level_description, "field 'confirmFitnessLevelDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_fitness_level_cancel, "method 'onClickCancelUpdate'");
    cancelUpdateView = view;
    // Because of debouncing, a fast double tap runs onClickCancelUpdate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_fitness_level_update, "method 'onClickUpdateLevel'");
    updateLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateLevel();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateFitnessLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmFitnessLevelImageView = null;
    target.confirmFitnessLevelLabel = null;
    target.confirmFitnessLevelDescription = null;

    // Listeners are removed before the references are dropped, so the old buttons no longer hold
    // the fragment.
    cancelUpdateView.setOnClickListener(null);
    cancelUpdateView = null;
    updateLevelView.setOnClickListener(null);
    updateLevelView = null;
  }
}
