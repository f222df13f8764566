/*
 * Wires PerformanceViewFragment's annotated fields and click handlers to the inflated layout, and
 * later undoes that wiring. The constructor looks up each required view by id, stores it on the
 * fragment and installs one click listener per button. unbind clears the fields and listeners, and
 * may be called only once.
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

public class PerformanceViewFragment_ViewBinding implements Unbinder {
  private PerformanceViewFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View fitnessLevelSetView;

  private View motivationLevelSetView;

  public PerformanceViewFragment_ViewBinding(final PerformanceViewFragment target, View source) {
    this.target = target;

    View view;
    target.performanceItemsRV = Utils.findRequiredViewAsType(source, R.id.list_performance_items, "field 'performanceItemsRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.set_level_button, "field 'fitnessLevelSetButton', method 'onOfflineConnectivityClick', and method 'onClickSetFitnessLevel'");
    target.fitnessLevelSetButton = Utils.castView(view, R.id.set_level_button, "field 'fitnessLevelSetButton'", Button.class);
    fitnessLevelSetView = view;
    // Both @OnClick methods bound to this id share this one listener. It calls
    // onOfflineConnectivityClick before onClickSetFitnessLevel on each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineConnectivityClick();
        target.onClickSetFitnessLevel();
      }
    });
    target.fitnessLevelImage = Utils.findRequiredViewAsType(source, R.id.fitness_level_image, "field 'fitnessLevelImage'", ImageView.class);
    target.fitnessLevelTextView = Utils.findRequiredViewAsType(source, R.id.fitness_level_text, "field 'fitnessLevelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_motivation_button, "field 'motivationLevelSetButton', method 'onOfflineConnectivityClick', and method 'onClickSetMotivationLevel'");
    target.motivationLevelSetButton = Utils.castView(view, R.id.set_motivation_button, "field 'motivationLevelSetButton'", Button.class);
    motivationLevelSetView = view;
    // Same order for the motivation button: onOfflineConnectivityClick first, then
    // onClickSetMotivationLevel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineConnectivityClick();
        target.onClickSetMotivationLevel();
      }
    });
    target.motivationLevelImage = Utils.findRequiredViewAsType(source, R.id.motivation_level_image, "field 'motivationLevelImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerformanceViewFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.performanceItemsRV = null;
    target.fitnessLevelSetButton = null;
    target.fitnessLevelImage = null;
    target.fitnessLevelTextView = null;
    target.motivationLevelSetButton = null;
    target.motivationLevelImage = null;

    fitnessLevelSetView.setOnClickListener(null);
    fitnessLevelSetView = null;
    motivationLevelSetView.setOnClickListener(null);
    motivationLevelSetView = null;
  }
}
