/*
 * Connects UpdatePasswordFragment to its layout. The constructor assigns the two password fields,
 * their CustomTextInputLayout wrappers, the requirements text and the two indicator FrameLayouts.
 * It then forwards debounced submit-button clicks to onClickUpdatePw. The button is held here only
 * so unbind can remove its listener. unbind nulls every bound field and may run once; a second
 * call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  private UpdatePasswordFragment target;

  private View submitButtonView;

  public UpdatePasswordFragment_ViewBinding(final UpdatePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup checks the view type, so if the layout wraps a field in a plain TextInputLayout
    // instead of CustomTextInputLayout, binding throws.
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_edit_text, "field 'pwEditText'", TextInputEditText.class);
    target.pwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_layout, "field 'pwLayout'", CustomTextInputLayout.class);
    target.reenterEditText = Utils.findRequiredViewAsType(source, R.id.fragment_update_reenter_password, "field 'reenterEditText'", TextInputEditText.class);
    target.reenterLayout = Utils.findRequiredViewAsType(source, R.id.fragment_update_reenter_password_layout, "field 'reenterLayout'", CustomTextInputLayout.class);
    target.pwRequirements = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_requirements, "field 'pwRequirements'", TextView.class);
    target.strongPwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_requirements_strong, "field 'strongPwLayout'", FrameLayout.class);
    target.matchPwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_requirements_match, "field 'matchPwLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_update_password_submit_button, "method 'onClickUpdatePw'");
    submitButtonView = view;
    // The debouncing listener drops a click that follows right after an accepted one, so a fast
    // double tap on submit sends one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdatePw(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwEditText = null;
    target.pwLayout = null;
    target.reenterEditText = null;
    target.reenterLayout = null;
    target.pwRequirements = null;
    target.strongPwLayout = null;
    target.matchPwLayout = null;

    // The listener is detached before the reference is dropped, so a late click cannot call
    // onClickUpdatePw after the fields are null.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
