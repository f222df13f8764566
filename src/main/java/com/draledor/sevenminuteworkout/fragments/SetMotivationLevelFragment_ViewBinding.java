/*
 * Connects SetMotivationLevelFragment's annotated fields and click handlers to views in its
 * inflated layout, and undoes that on unbind. The constructor looks up each required id in the
 * source view and assigns the fragment's fields. It installs debouncing click listeners that
 * forward to the fragment's handler methods, and it keeps each clicked view so unbind can remove
 * its listener later. Calling unbind more than once throws.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.gesture.GestureOverlayView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SetMotivationLevelFragment_ViewBinding implements Unbinder {
  private SetMotivationLevelFragment target;

  /**
   * These views are kept only so unbind can clear their click listeners; the cancel view is also
   * stored in the fragment's cancelButton field.
   */
  private View cancelButtonView;

  private View updateButtonView;

  private View positionOneView;

  private View positionTwoView;

  private View positionThreeView;

  private View positionFourView;

  public SetMotivationLevelFragment_ViewBinding(final SetMotivationLevelFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail when the layout lacks the id or the view has another type, so renaming
    // an id in the layout must be matched here and in the annotations.
    target.motivationLevelDescription = Utils.findRequiredViewAsType(source, R.id.motivation_tooltip_text, "field 'motivationLevelDescription'", TextView.class);
    target.tooltipArrow = Utils.findRequiredViewAsType(source, R.id.motivation_tooltip_arrow, "field 'tooltipArrow'", ImageView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.motivation_slider, "field 'slider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_motivation_level_button, "field 'cancelButton' and method 'onClickCancelMotivationLevel'");
    target.cancelButton = Utils.castView(view, R.id.cancel_motivation_level_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelMotivationLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_motivation_level_button, "method 'onClickUpdateMotivationLevel'");
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateMotivationLevel();
      }
    });
    // All four positions share onClickGestures and pass the clicked view, whose id the fragment
    // uses to tell which level was chosen.
    view = Utils.findRequiredView(source, R.id.motivation_position_one, "method 'onClickGestures'");
    positionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGestures(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.motivation_position_two, "method 'onClickGestures'");
    positionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGestures(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.motivation_position_three, "method 'onClickGestures'");
    positionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGestures(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.motivation_position_four, "method 'onClickGestures'");
    positionFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGestures(p0);
      }
    });
    // The list is built in position order, one to four, which gives the index-to-level mapping the
    // fragment uses; the same four views are also the click targets above.
    target.motivationViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.motivation_position_one, "field 'motivationViews'", GestureOverlayView.class), 
        Utils.findRequiredViewAsType(source, R.id.motivation_position_two, "field 'motivationViews'", GestureOverlayView.class), 
        Utils.findRequiredViewAsType(source, R.id.motivation_position_three, "field 'motivationViews'", GestureOverlayView.class), 
        Utils.findRequiredViewAsType(source, R.id.motivation_position_four, "field 'motivationViews'", GestureOverlayView.class));
  }

  @Override
  public void unbind() {
    SetMotivationLevelFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the fragment and its old
    // views, so a destroyed view hierarchy is not kept alive through them.
    target.motivationLevelDescription = null;
    target.tooltipArrow = null;
    target.slider = null;
    target.cancelButton = null;
    target.motivationViews = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    positionOneView.setOnClickListener(null);
    positionOneView = null;
    positionTwoView.setOnClickListener(null);
    positionTwoView = null;
    positionThreeView.setOnClickListener(null);
    positionThreeView = null;
    positionFourView.setOnClickListener(null);
    positionFourView = null;
  }
}
