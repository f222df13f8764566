/*
 * Connects an AboutAppFragment to its inflated layout. The constructor looks up the version label
 * and the four tappable rows in source and keeps the rows. It gives each row a debouncing click
 * listener that calls the matching fragment handler. unbind undoes this so the views stop
 * referencing the fragment, and it may run only once per binding.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class AboutAppFragment_ViewBinding implements Unbinder {
  private AboutAppFragment target;

  private View privacyPolicyView;

  private View aboutView;

  private View personalInformationView;

  private View termsView;

  /**
   * Each findRequired call throws if its id is missing from source, using the quoted description
   * in the message, so the layout must contain all five ids.
   */
  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    View view;
    target.versionText = Utils.findRequiredViewAsType(source, R.id.fragment_about_app_version, "field 'versionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_privacy_policy, "method 'onClickPrivacyPolicy'");
    privacyPolicyView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a fast double tap opens one dialog instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app, "method 'onClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_do_not_sell_my_personal_information, "method 'onClickPersonalInformation'");
    personalInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPersonalInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_terms, "method 'onClickTerms'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTerms();
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppFragment target = this.target;
    // A null target means unbind has already run; a second call fails fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;

    // Listeners are removed before the references are dropped, so views that outlive this binding
    // no longer hold listeners that capture target.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    personalInformationView.setOnClickListener(null);
    personalInformationView = null;
    termsView.setOnClickListener(null);
    termsView = null;
  }
}
