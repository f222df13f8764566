/*
 * Connects NewRegFeaturesFragment to its views with ButterKnife. It looks up the title and sign-in
 * text views, wires the bottom sign-in control to onClickSignInNow and wires the register button
 * to onClickRegistration. Both clickable views are kept in fields so unbind can detach their
 * listeners later.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class NewRegFeaturesFragment_ViewBinding implements Unbinder {
  private NewRegFeaturesFragment target;

  private View signInNowBottomView;

  private View registerButtonView;

  @UiThread
  public NewRegFeaturesFragment_ViewBinding(final NewRegFeaturesFragment target, View source) {
    this.target = target;

    View view;
    target.newRegFeatureTitle = Utils.findRequiredViewAsType(source, R.id.new_reg_features_title, "field 'newRegFeatureTitle'", TextView.class);
    target.signInNowText = Utils.findRequiredViewAsType(source, R.id.new_reg_features_sign_in_now, "field 'signInNowText'", TextView.class);
    // The local variable is reused for both clickable views, so each one is saved to its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.new_reg_sign_in_now_bottom, "method 'onClickSignInNow'");
    signInNowBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignInNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_reg_features_register_button, "method 'onClickRegistration'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegistration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRegFeaturesFragment target = this.target;
    // The target is cleared right after this check, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newRegFeatureTitle = null;
    target.signInNowText = null;

    // Both listeners are removed so the views no longer refer back to the fragment.
    signInNowBottomView.setOnClickListener(null);
    signInNowBottomView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
