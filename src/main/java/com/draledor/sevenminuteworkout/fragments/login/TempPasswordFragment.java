/*
 * Signs a user in with an email and a temporary password, then moves to the password update
 * screen. onClickSignIn validates both fields and sends a LoginRequest through LoginManager. The
 * outcome arrives later as a LoginEvent on the EventBus and is handled by onLoginEvent on the main
 * thread. On success, the returned UserProfile is filled with the entered email and temporary
 * password, made the current user, saved, and UpdatePasswordFragment replaces this fragment.
 * Events reach this fragment only between onResume (register) and onPause (unregister). Because
 * the subscribers are sticky, a sticky event posted while paused is delivered on the next
 * register.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.MessageDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.ErrorMessages;
import app.country.FieldValidators;
import app.country.LoginManager;
import app.country.NetworkHelper;
import app.result.LoginEvent;
import app.result.NetworkChangedEvent;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempPasswordFragment extends BaseFragment {
  @BindView(R.id.fragment_temp_password_edit_email)
  protected TextInputEditText emailEditText;
  @BindView(R.id.fragment_temp_password_email_layout)
  protected TextInputLayout emailLayout;
  @BindView(R.id.fragment_temp_password_edit_password)
  protected TextInputEditText pwEditText;
  @BindView(R.id.fragment_temp_password_edit_password_layout)
  protected TextInputLayout pwLayout;
  /**
   * Shown while a login request is pending and dismissed in onLoginEvent. It stays null until the
   * first request is sent.
   */
  private WaitDialog progressDialog;
  /**
   * The latest no-internet snackbar, kept so onNetworkChangedEvent can dismiss it once the
   * connection returns.
   */
  private Snackbar snackbar;

  /**
   * The click listener for the sign in button.
   * Validates the entered email and temporary password and, when online, sends the login request.
   */
  @OnClick(R.id.fragment_temp_password_button)
  public synchronized void onClickSignIn(final View view) {
    // The email field is checked first. If it is empty, or its layout or edit text carries an
    // error, this branch stops the sign-in and the password field is not examined.
    if (TextUtils.isEmpty(emailEditText.getText().toString())
        || emailLayout.getError() != null || emailEditText.getError() != null) {
      // Focus moves into the field and back out so any focus-change listener on it runs; focus
      // then ends on the layout.
      emailEditText.requestFocus();
      emailEditText.clearFocus();
      emailLayout.requestFocus();
    } else if (TextUtils.isEmpty(pwEditText.getText().toString())) {
      pwEditText.requestFocus();
      pwEditText.clearFocus();
      pwLayout.requestFocus();
    } else {
      // When offline, no request is sent. A snackbar anchored to the tapped view and a dialog are
      // shown instead.
      if (!NetworkHelper.isOnline()) {
        snackbar = NetworkHelper.showNoInternetSnackbar(view);
        NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false,false);
      } else {
        // The wait dialog is shown before the request is sent, so it is already up when
        // onLoginEvent dismisses it.
        progressDialog = WaitDialog.newInstance(false);
        progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
        LoginRequest request = new LoginRequest();
        request.setPassword(pwEditText.getText().toString().trim());
        request.setUsername(emailEditText.getText().toString().trim());
        LoginManager.login(request);
        Analytics.getInstance().trackEventWithText(R.string.select_action,R.string.button_category,
            WorkoutApp.getInstance().getString(R.string.sign_in_label));
      }
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    // The sticky copy is removed so the same result is not delivered again when onResume registers
    // next time.
    EventBus.getDefault().removeStickyEvent(event);
    // progressDialog is null if no request was sent from this instance.
    if (null != progressDialog) progressDialog.dismiss();
    if (event.isType1()) {
      //If successful, log in the user
      UserProfile profile = event.getResponse().body();
      // The username is set from the same email text. The temporary password is stored on the
      // profile because UpdatePasswordFragment later reads it back as the old password.
      profile.setEmail(emailEditText.getText().toString().trim());
      profile.setUsername(emailEditText.getText()
          .toString().trim());
      profile.setTempPassword(pwEditText.getText()
          .toString().trim());
      // The profile is made current and persisted before navigation, so the next screen can read
      // it from the database helper.
      WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(profile);
      //Save the user profile to the database
      WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(profile);
      replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(), new UpdatePasswordFragment(), UpdatePasswordFragment.class.getSimpleName());
    } else {
      // getString(R.string.please_try_again) is passed as the fallback message for a response that
      // yields no error text.
      String errorMessage = ErrorMessages.getErrorMessageFromResponse(event.getResponse(), getString(R.string.please_try_again));
      MessageDialogFragment.newInstance(getString(R.string.login_error), errorMessage).show(
          getFragmentManager(), TempPasswordFragment.class.getSimpleName());
    }
  }

  /**
   * Receives notifications when the network changes (from online to offline and vice versa)
   *
   * @param event the network changed event
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onNetworkChangedEvent(NetworkChangedEvent event) {
    // A change to offline does nothing here; only a return to online dismisses the stored
    // snackbar.
    EventBus.getDefault().removeStickyEvent(event);
    if (NetworkHelper.isOnline()) {
      if (snackbar != null) {
        snackbar.dismiss();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering here stops result delivery while the fragment is paused; the register call in
    // onResume restores it.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // subscribe to events
    EventBus.getDefault().register(this);
    // On every resume, a no-internet snackbar is requested on the activity content view, and the
    // result replaces any earlier reference.
    snackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Arguments are optional. When present, the temporary password under "KEY_TEMP_PW" pre-fills
    // the password field.
    if (this.getArguments() != null) {
      String tempPw = this.getArguments().getString("KEY_TEMP_PW");
      pwEditText.setText(tempPw);
    }
    // The validators are attached on every view creation, because each new view hierarchy has new
    // edit texts.
    FieldValidators.bindEmptyEditorAction(emailLayout, emailEditText, getString(R.string.please_enter_email));
    FieldValidators.bindClearErrorOnTextChange(emailLayout, emailEditText);
    FieldValidators.bindEmailFocusValidation(emailLayout, emailEditText, getString(R.string.please_enter_email));
    FieldValidators.bindRequiredFocusValidation(pwLayout, pwEditText, getString(R.string.please_enter_temp_password));
    FieldValidators.bindClearOnNonEmptyText(pwLayout, pwEditText);
    Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.temporary_sign_in_screen));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_temp_password;
  }
}
