/*
 * Wires LoginRegistrationActivity's back button: the constructor finds the view, stores it in
 * backButton and attaches a listener that calls onBackButtonClicked, and unbind reverses both
 * steps.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class LoginRegistrationActivity_ViewBinding implements Unbinder {
  private LoginRegistrationActivity target;

  private View backButtonView;

  public LoginRegistrationActivity_ViewBinding(final LoginRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and the description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_registration_back_button, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = Utils.castView(view, R.id.activity_registration_back_button, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail at the check above.
    this.target = null;

    target.backButton = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
