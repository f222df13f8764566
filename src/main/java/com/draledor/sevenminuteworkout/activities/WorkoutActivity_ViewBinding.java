/*
 * Connects WorkoutActivity's menu and close buttons to onClickGlobalMenu and onClickCloseButton
 * through debouncing click listeners. Both views are kept so unbind can remove the listeners, and
 * unbind works once and throws on a second call.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutActivity_ViewBinding implements Unbinder {
  private WorkoutActivity target;

  private View menuButtonView;

  private View closeButtonView;

  public WorkoutActivity_ViewBinding(final WorkoutActivity target, View source) {
    this.target = target;

    View view;
    // If either button is missing from the layout, the lookup throws, with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.workout_menu_button, "method 'onClickGlobalMenu'");
    menuButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's debounce
    // resets, so fast repeated taps do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGlobalMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.workout_close_button, "method 'onClickCloseButton'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    WorkoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
