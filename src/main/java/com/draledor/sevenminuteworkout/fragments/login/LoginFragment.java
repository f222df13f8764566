/*
 * Login screen that checks the email and password fields and, when the device is online, shows a
 * wait dialog and hands a LoginRequest to LoginManager.login. The fragment listens on the default
 * EventBus only between onResume and onPause. A result or network change posted while it is paused
 * stays sticky and is handled on the next resume. onLoginEvent dismisses the wait dialog, opens
 * DashboardActivity on success, or shows an error dialog. onNetworkChangedEvent hides the
 * no-internet snackbar once the device is back online.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.KeepSignedInHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.LoginFailedDialog;
import com.draledor.sevenminuteworkout.fragments.dialogs.MessageDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.ErrorResponse;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

import analytics.Analytics;
import app.result.LoginEvent;
import app.result.NetworkChangedEvent;
import app.country.ErrorMessages;
import app.country.FieldValidators;
import app.country.LoginManager;
import app.country.NetworkHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen. Sign-in starts an async LoginManager.login call, and the result comes back as a
 * sticky LoginEvent on the default EventBus.
 */
public class LoginFragment extends BaseFragment {

	private static final String TAG = LoginFragment.class.getSimpleName();
	@BindView(R.id.fragment_login_email_layout)
	protected CustomTextInputLayout emailLayout;
	@BindView(R.id.fragment_login_edit_email)
	protected TextInputEditText emailEditText;
	@BindView(R.id.fragment_login_edit_password_layout)
	protected CustomTextInputLayout pwLayout;
	@BindView(R.id.fragment_login_edit_password)
	protected TextInputEditText pwEditText;

	/**
	 * Set in onResume and again when sign-in is tried offline. onNetworkChangedEvent dismisses it
	 * only when NetworkHelper.isOnline() is true.
	 */
	private Snackbar networkSnackbar;
	/**
	 * Held per instance. onLoginEvent looks up a dialog shown by an earlier fragment instance by
	 * its tag.
	 */
	private WaitDialog progressDialog;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_login;
	}

	@OnClick(R.id.fragment_login_button)
	public synchronized void onClickSignIn() {
		// The email fails here if it is empty or if either the layout or the field already carries
		// an error. Moving focus onto the field and off again raises focus-change events on it
		// before focus rests on the layout.
		if (TextUtils.isEmpty(emailEditText.getText().toString()) || emailLayout.getError() != null || emailEditText.getError() != null) {
			emailEditText.requestFocus();
			emailEditText.clearFocus();
			emailLayout.requestFocus();
		} else if (TextUtils.isEmpty(pwEditText.getText().toString())) {
			pwEditText.requestFocus();
			pwEditText.clearFocus();
			pwLayout.requestFocus();
		} else {

			if (NetworkHelper.isOnline()) {
				// The dialog is shown under the WaitDialog class name as its tag, so onLoginEvent
				// can still find it by that tag when this field is null.
				progressDialog = WaitDialog.newInstance(false);
				progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());

				LoginRequest loginRequest = new LoginRequest();
				// Both values are trimmed before sending, and the email field's text goes in as
				// the username.
				loginRequest.setPassword(pwEditText.getText().toString().trim());
				loginRequest.setUsername(emailEditText.getText().toString().trim());
				LoginManager.login(loginRequest);

			} else {
				// Offline: no request is made, and the snackbar plus the network dialog are shown
				// instead.
				networkSnackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
				NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false, false);
			}
			Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.sign_in_label));
		}
	}

	@OnClick(R.id.fragment_login_signup_text)
	public void onClickSignup() {
		replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
								 new RegistrationFragment(), RegistrationFragment.class.getSimpleName());
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.sign_up_label));
	}

	@OnClick(R.id.login_forgot_password_text)
	public void onClickForgotPw() {
		replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
								 new ForgotPasswordFragment(), ForgotPasswordFragment.class.getSimpleName());
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.forgot_password_label));
	}

	@OnCheckedChanged(R.id.fragment_login_sign_checkbox)
	public void onKeepSignedInChecked(boolean isChecked){
		// The preference is written on every toggle, not at sign-in. The analytics action differs
		// for check and uncheck, but the label is the same.
		KeepSignedInHelper.setKeepSignedIn(getActivity(), isChecked);
		int category = R.string.check_box_category;
		if (isChecked) {
			Analytics.getInstance().trackEventWithText(R.string.check_action, category, WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_label));
		} else {
			Analytics.getInstance().trackEventWithText(R.string.uncheck_action, category, WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_label));
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		// Removing the sticky event stops the next register in onResume from delivering the same
		// result again.
		EventBus.getDefault().removeStickyEvent(event);
		if (progressDialog == null) {
			// Fallback for when this instance never showed the dialog itself, for example after
			// the fragment was recreated while a login was pending.
			progressDialog = (WaitDialog) getFragmentManager().findFragmentByTag(WaitDialog.class.getSimpleName());
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Success needs both a non-null response and isType1(). Anything else, including a null
		// response, takes the error path.
		if(event.getResponse() != null && event.isType1()) {
			Intent intent = new Intent(getActivity(), DashboardActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		else {
			// errors..
			ErrorResponse response = ErrorMessages.parseErrorResponse(event.getResponse());

			// A parsed error with a detail and an error code shows a dialog only for the code
			// "bad-login-request". Other codes pass through with the wait dialog dismissed and no
			// message.
			if (response != null && response.getDetail() != null && ErrorMessages.getErrorCode(response) != null) {
				if (ErrorMessages.getErrorCode(response).equals("bad-login-request")) {
					String message = ErrorMessages.getErrorMessage(response, getString(R.string.please_try_again));
					LoginFailedDialog.newInstance(ErrorMessages.getErrorTitle(response, getString(R.string.registration_error)), message)
							.show(getFragmentManager(), TAG);
					emailEditText.requestFocus();
				}
			} else {
				// A null parse result or a missing detail or code falls back to a generic
				// login-error dialog. Its message defaults to the please-try-again text.
				String message = ErrorMessages.getErrorMessage(response, getString(R.string.please_try_again));
				MessageDialogFragment.newInstance(getString(R.string.login_error), message)
						.show(getFragmentManager(), RegistrationFragment.class.getSimpleName());
				emailEditText.requestFocus();
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onNetworkChangedEvent(NetworkChangedEvent event) {
		// Removed for the same reason as in onLoginEvent. The snackbar is only dismissed if the
		// device is actually online now.
		EventBus.getDefault().removeStickyEvent(event);
		if (NetworkHelper.isOnline()) {
			if (networkSnackbar != null) {
				networkSnackbar.dismiss();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with register in onResume, so an event that arrives while paused waits as a sticky
		// event instead of touching a hidden view.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The field validators are bound on each view creation, against the views bound for this
		// layout.
		FieldValidators.bindEmptyEditorAction(emailLayout, emailEditText, getString(R.string.please_enter_email));
		FieldValidators.bindClearErrorOnTextChange(emailLayout, emailEditText);
		FieldValidators.bindEmailFocusValidation(emailLayout, emailEditText, getString(R.string.please_enter_email));
		FieldValidators.bindRequiredFocusValidation(pwLayout, pwEditText, getString(R.string.empty_password));
		FieldValidators.bindClearOnNonEmptyText(pwLayout, pwEditText);

		// When hosted by LoginRegistrationActivity, that activity's back button is hidden while
		// this screen is shown.
		if (getActivity() instanceof LoginRegistrationActivity){
			((LoginRegistrationActivity)getActivity()).backButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering delivers any pending sticky LoginEvent or NetworkChangedEvent, so a login
		// result that finished while paused is handled here.
		EventBus.getDefault().register(this);
		networkSnackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
		Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.sign_in_screen));
	}
}
