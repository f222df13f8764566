/*
 * Connects LoginFragment to an inflated layout. The constructor looks up each required view by id,
 * assigns the four input fields to the fragment, and attaches listeners that forward the checkbox
 * change and three clicks to the fragment's handler methods. unbind reverses this by clearing the
 * fragment's fields and detaching every listener. It may run only once per binding, and a second
 * call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private LoginFragment target;

  /**
   * The views with listeners are kept so unbind can detach their listeners later.
   */
  private View checkbox;

  private View signupText;

  private View forgotPasswordText;

  private View signInButton;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type. The description string names the field in that error.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_login_edit_email, "field 'emailEditText'", TextInputEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.fragment_login_email_layout, "field 'emailLayout'", CustomTextInputLayout.class);
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.fragment_login_edit_password, "field 'pwEditText'", TextInputEditText.class);
    target.pwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_login_edit_password_layout, "field 'pwLayout'", CustomTextInputLayout.class);
    View view;
    // The new checked state is passed straight to onKeepSignedInChecked, so each toggle persists
    // it.
    view = Utils.findRequiredView(source, R.id.fragment_login_sign_checkbox, "method 'onKeepSignedInChecked'");
    checkbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onKeepSignedInChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_signup_text, "method 'onClickSignup'");
    signupText = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignup();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot_password_text, "method 'onClickForgotPw'");
    forgotPasswordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPw();
      }
    });
    // The sign-in click is debounced the same way, which also keeps a double tap from starting two
    // login requests.
    view = Utils.findRequiredView(source, R.id.fragment_login_button, "method 'onClickSignIn'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Reading target into a local before clearing it lets the following lines null the fragment's
    // fields after this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops it from holding views after its layout is gone.
    target.emailEditText = null;
    target.emailLayout = null;
    target.pwEditText = null;
    target.pwLayout = null;

    ((CompoundButton) checkbox).setOnCheckedChangeListener(null);
    checkbox = null;
    // Each listener captures the fragment, so detaching them keeps the views from holding the
    // fragment.
    signupText.setOnClickListener(null);
    signupText = null;
    forgotPasswordText.setOnClickListener(null);
    forgotPasswordText = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
