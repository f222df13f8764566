/*
 * ButterKnife binding for the dashboard. It assigns the background image field and installs
 * debounced click listeners on the menu, terms and privacy views that call the matching activity
 * methods. The clicked views are kept in fields so unbind can detach their listeners and drop
 * every reference.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * These view fields are held only so unbind can remove their listeners.
   */
  private View viewGlobalMenu;

  private View viewTermsOfUse;

  private View viewPrivacyPolicy;

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.dashBackgroundImage = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_background, "field 'dashBackgroundImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dashboard_global_menu_button, "method 'onClickGlobalMenu'");
    viewGlobalMenu = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one, so rapid
    // taps do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGlobalMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_terms_of_use, "method 'onTermsClicked'");
    viewTermsOfUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_privacy_policy, "method 'onPrivacyClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail fast instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dashBackgroundImage = null;

    // Removing the listeners keeps the anonymous classes from holding on to the activity after
    // unbind.
    viewGlobalMenu.setOnClickListener(null);
    viewGlobalMenu = null;
    viewTermsOfUse.setOnClickListener(null);
    viewTermsOfUse = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
