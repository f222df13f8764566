/*
 * Wires SmartWorkoutPromptFragment's four text views and three click handlers to its layout, and
 * undoes this in unbind. Each view is looked up as required by id. The button views are kept in
 * fields so unbind can remove their listeners. Clicks go through DebouncingOnClickListener and
 * reach the fragment's methods: startWithWarmUp and startWithoutWarmUp receive the clicked view,
 * and onClickClose receives nothing.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SmartWorkoutPromptFragment_ViewBinding implements Unbinder {
  private SmartWorkoutPromptFragment target;

  /**
   * These are kept only so unbind can detach the listeners set on them, and unbind nulls each one.
   */
  private View startWithWarmUpView;

  private View skipWarmUpView;

  private View closeView;

  public SmartWorkoutPromptFragment_ViewBinding(final SmartWorkoutPromptFragment target,
      View source) {
    // target is final in the signature so the anonymous listeners below can refer to it.
    this.target = target;

    View view;
    target.smartWorkoutTimeText = Utils.findRequiredViewAsType(source, R.id.smart_workout_time_text, "field 'smartWorkoutTimeText'", TextView.class);
    target.smartWorkoutCycles = Utils.findRequiredViewAsType(source, R.id.smart_workout_cycle_text, "field 'smartWorkoutCycles'", TextView.class);
    target.smartWorkoutRest = Utils.findRequiredViewAsType(source, R.id.smart_workout_rest_text, "field 'smartWorkoutRest'", TextView.class);
    target.smartWorkoutTotalTimeText = Utils.findRequiredViewAsType(source, R.id.smart_workout_total_time, "field 'smartWorkoutTotalTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_workout_start_with_warmup, "method 'startWithWarmUp'");
    startWithWarmUpView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startWithWarmUp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_workout_skip_warmup, "method 'startWithoutWarmUp'");
    skipWarmUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startWithoutWarmUp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_smart_workout_prompt_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SmartWorkoutPromptFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartWorkoutTimeText = null;
    target.smartWorkoutCycles = null;
    target.smartWorkoutRest = null;
    target.smartWorkoutTotalTimeText = null;

    // Listeners are cleared before the views are dropped, so the views stop holding anonymous
    // classes that point back at the fragment.
    startWithWarmUpView.setOnClickListener(null);
    startWithWarmUpView = null;
    skipWarmUpView.setOnClickListener(null);
    skipWarmUpView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
