/*
 * Connects LoadingAnimationFragment's loadingTimerCircle field to its layout view, and clears it
 * again. The constructor looks up the required view by id and type. unbind nulls both the field
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.draledor.sevenminuteworkout.R;

public class LoadingAnimationFragment_ViewBinding implements Unbinder {
  private LoadingAnimationFragment target;

  public LoadingAnimationFragment_ViewBinding(LoadingAnimationFragment target, View source) {
    this.target = target;

    target.loadingTimerCircle = Utils.findRequiredViewAsType(source, R.id.loading_timer_circle, "field 'loadingTimerCircle'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    LoadingAnimationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTimerCircle = null;
  }
}
