/*
 * Connects TempPasswordFragment to its layout. The two edit texts and their layouts are looked up
 * and assigned, and the sign-in button's debounced click is forwarded to onClickSignIn together
 * with the clicked view. unbind clears those fields, detaches the button listener, and may run
 * only once.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draledor.sevenminuteworkout.R;

public class TempPasswordFragment_ViewBinding implements Unbinder {
  private TempPasswordFragment target;

  /**
   * The fragment has no field for the sign-in button, so it is held here only so unbind can remove
   * its listener.
   */
  private View signInButtonView;

  public TempPasswordFragment_ViewBinding(final TempPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_temp_password_edit_email, "field 'emailEditText'", TextInputEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.fragment_temp_password_email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.fragment_temp_password_edit_password, "field 'pwEditText'", TextInputEditText.class);
    target.pwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_temp_password_edit_password_layout, "field 'pwLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_temp_password_button, "method 'onClickSignIn'");
    signInButtonView = view;
    // The clicked view is passed on because onClickSignIn anchors its no-internet snackbar to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignIn(v);
      }
    });
  }

  @Override
  public void unbind() {
    TempPasswordFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.emailLayout = null;
    target.pwEditText = null;
    target.pwLayout = null;

    // Removing the listener ensures a late click cannot reach the fragment after its fields are
    // nulled.
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }
}
