/*
 * Connects the registration screen's layout to RegistrationFragment. The constructor looks up each
 * view by id in the inflated source view and assigns it to a fragment field. It also installs
 * listeners that forward the checkbox state change and debounced clicks to the fragment's handler
 * methods. The four views that carry listeners are also held in this object's own fields, so
 * unbind can detach those listeners later. unbind may run only once; it leaves the fragment's view
 * fields null, and a second call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays set until unbind, and null is the marker that bindings were
   * already cleared.
   */
  private RegistrationFragment target;

  /**
   * Held only so unbind can remove the checked-change listener. The fragment's confirmCheckBox
   * field is nulled separately.
   */
  private View confirmCheckBoxView;

  /**
   * Held only so unbind can remove the date-of-birth click listener.
   */
  private View dobView;

  /**
   * Held only so unbind can remove its listener. The fragment has no field for this view.
   */
  private View alreadyRegisteredView;

  private View submitView;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error. A throw stops binding there, so every later field
    // stays unset.
    target.registrationScrollView = Utils.findRequiredViewAsType(source, R.id.registration_scroll_view, "field 'registrationScrollView'", ScrollView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_email, "field 'emailEditText'", TextInputEditText.class);
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_password, "field 'pwEditText'", TextInputEditText.class);
    target.reenterPwEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_reenter_password, "field 'reenterPwEditText'", TextInputEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_first_name, "field 'firstNameEditText'", TextInputEditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.fragment_register_last_name, "field 'lastNameEditText'", TextInputEditText.class);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_last_name_layout, "field 'lastNameLayout'", CustomTextInputLayout.class);
    target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_first_name_layout, "field 'firstNameLayout'", CustomTextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_email_layout, "field 'emailLayout'", CustomTextInputLayout.class);
    target.pwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_password_layout, "field 'pwLayout'", CustomTextInputLayout.class);
    target.reenterPwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_reenter_password_layout, "field 'reenterPwLayout'", CustomTextInputLayout.class);
    target.pwRequirements = Utils.findRequiredViewAsType(source, R.id.fragment_register_password_requirements, "field 'pwRequirements'", TextView.class);
    target.strongPwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_password_requirements_strong, "field 'strongPwLayout'", FrameLayout.class);
    target.matchPwLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_password_requirements_match, "field 'matchPwLayout'", FrameLayout.class);
    // The view needs both a fragment field and a listener. It is looked up once as a plain View
    // and then cast, instead of being found twice.
    view = Utils.findRequiredView(source, R.id.fragment_register_confirm_checkbox, "field 'confirmCheckBox' and method 'confirmCheckBoxClick'");
    target.confirmCheckBox = Utils.castView(view, R.id.fragment_register_confirm_checkbox, "field 'confirmCheckBox'", AppCompatCheckBox.class);
    confirmCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.confirmCheckBoxClick(isChecked);
      }
    });
    target.termsText = Utils.findRequiredViewAsType(source, R.id.fragment_register_confirm_checkbox_text, "field 'termsText'", TextView.class);
    target.signCheckBox = Utils.findRequiredViewAsType(source, R.id.fragment_register_sign_checkbox, "field 'signCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.fragment_register_dob, "field 'dobEditText' and method 'onClickDob'");
    target.dobEditText = Utils.castView(view, R.id.fragment_register_dob, "field 'dobEditText'", TextInputEditText.class);
    dobView = view;
    // The debouncing listener drops a click that arrives right after a previous one has been
    // accepted, so a fast double tap calls onClickDob once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDob();
      }
    });
    target.dobTextLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_dob_layout, "field 'dobTextLayout'", TextInputLayout.class);
    target.dobParentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_register_dob_parent_layout, "field 'dobParentLayout'", TextView.class);
    target.touConsentTextView = Utils.findRequiredViewAsType(source, R.id.fragment_registration_tou_consent_text_view, "field 'touConsentTextView'", TextView.class);
    // Only a listener is bound here, so the local reference stored below is the only way unbind
    // can reach this view.
    view = Utils.findRequiredView(source, R.id.fragment_register_already_registered, "method 'onClickAlreadyRegistered'");
    alreadyRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlreadyRegistered();
      }
    });
    // The clicked view is passed through to onClickSubmit, unlike the other click handlers.
    view = Utils.findRequiredView(source, R.id.fragment_register_submit_button, "method 'onClickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // Guards against a second unbind. The guard reads the field before nulling it, so the checks
    // below still use the old target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the fragment's references to the destroyed view hierarchy.
    target.registrationScrollView = null;
    target.emailEditText = null;
    target.pwEditText = null;
    target.reenterPwEditText = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.lastNameLayout = null;
    target.firstNameLayout = null;
    target.emailLayout = null;
    target.pwLayout = null;
    target.reenterPwLayout = null;
    target.pwRequirements = null;
    target.strongPwLayout = null;
    target.matchPwLayout = null;
    target.confirmCheckBox = null;
    target.termsText = null;
    target.signCheckBox = null;
    target.dobEditText = null;
    target.dobTextLayout = null;
    target.dobParentLayout = null;
    target.touConsentTextView = null;

    ((CompoundButton) confirmCheckBoxView).setOnCheckedChangeListener(null);
    confirmCheckBoxView = null;
    dobView.setOnClickListener(null);
    dobView = null;
    alreadyRegisteredView.setOnClickListener(null);
    alreadyRegisteredView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
