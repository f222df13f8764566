/*
 * Lets a user who signed in with a temporary password choose a new one. onViewCreated wires
 * editor-action handlers, requirement indicators and focus validators onto the two password
 * fields. onClickUpdatePw checks both fields, then sends the new password, the stored temporary
 * password and the user id through the API service on an io thread. The RxJava observer turns the
 * outcome into a PasswordUpdateResult posted on the EventBus. onLoginEvent, which receives events
 * only between onResume and onPause, then clears the temporary password, saves the profile and
 * shows PasswordConfirmationFragment, or shows an error snackbar.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.ForgotPassword;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

import app.country.ErrorMessages;
import app.country.FieldValidators;
import app.country.NetworkHelper;
import app.result.NetworkChangedEvent;
import app.result.PasswordUpdateResult;

import analytics.Analytics;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class UpdatePasswordFragment extends BaseFragment {
  /**
   * Log tag used when the update call fails with an exception.
   */
  private static final String TAG = UpdatePasswordFragment.class.getSimpleName();
  @BindView(R.id.fragment_update_password_edit_text)
  protected TextInputEditText pwEditText;
  @BindView(R.id.fragment_update_password_layout)
  protected CustomTextInputLayout pwLayout;
  @BindView(R.id.fragment_update_reenter_password)
  protected TextInputEditText reenterEditText;
  @BindView(R.id.fragment_update_reenter_password_layout)
  protected CustomTextInputLayout reenterLayout;
  @BindView(R.id.fragment_update_password_requirements)
  protected TextView pwRequirements;
  @BindView(R.id.fragment_update_password_requirements_strong)
  protected FrameLayout strongPwLayout;
  @BindView(R.id.fragment_update_password_requirements_match)
  protected FrameLayout matchPwLayout;
  private WaitDialog progressDialog;
  private Snackbar snackbar;
  /**
   * Resolved once, when the fragment object is constructed, so it is read before any view exists.
   */
  private final UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();

  /**
   * The confirm validator receives both edit texts so it can check the re-entered text against the
   * new password.
   */
  private void attachReenterValidators() {
    FieldValidators.bindNewPasswordFocusValidation(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));
    FieldValidators.bindConfirmFocusValidation(reenterLayout, pwEditText, reenterEditText, getString(R.string.please_re_enter_password));
  }

  /**
   * Gives FieldValidators both fields, both layouts, the requirements text and the two indicator
   * frames, so those views are kept in step with what is typed.
   */
  private void attachRequirementIndicators() {
    FieldValidators.bindPasswordMatchWatcher(pwLayout,
        reenterLayout, pwEditText, reenterEditText, pwRequirements,
        strongPwLayout, matchPwLayout);
    FieldValidators.bindConfirmMatchWatcher(reenterLayout, pwEditText, reenterEditText, getString(R.string.please_re_enter_password),matchPwLayout);
  }

  /**
   * Both fields are always checked, even when the first is empty, so both can be flagged in one
   * tap. The method returns true if either field is empty.
   */
  private boolean checkFieldsEmpty() {
    boolean didError = false;
    if (TextUtils.isEmpty(pwEditText.getText().toString())) {
      // Focus moves into the field and back out so its focus-change listener runs; focus then ends
      // on the layout.
      pwEditText.requestFocus();
      pwEditText.clearFocus();
      pwLayout.requestFocus();
      didError = true;
    }
    if (TextUtils.isEmpty(reenterEditText.getText().toString())) {
      reenterEditText.requestFocus();
      reenterEditText.clearFocus();
      reenterLayout.requestFocus();
      didError = true;
    }
    return didError;
  }

  /**
   * Like checkFieldsEmpty, this flags each field whose layout or edit text holds an error, and
   * returns true if any does.
   */
  private boolean hasValidationErrors() {
    boolean didError = false;
    if (pwLayout.getError() != null || pwEditText.getError() != null) {
      pwEditText.requestFocus();
      pwEditText.clearFocus();
      pwLayout.requestFocus();
      didError = true;
    }
    if (reenterLayout.getError() != null || reenterEditText.getError() != null) {
      reenterEditText.requestFocus();
      reenterEditText.clearFocus();
      reenterLayout.requestFocus();
      didError = true;
    }
    return didError;
  }

  /**
   * Binds the keyboard editor actions for both fields; the confirm handler is also given the first
   * field.
   */
  private void attachPasswordValidators() {
    FieldValidators.bindPasswordEditorAction(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));
    FieldValidators.bindConfirmEditorAction(reenterLayout, pwEditText, reenterEditText, getString(R.string.please_re_enter_password));
  }

  @OnClick(R.id.fragment_update_password_submit_button)
  public void onClickUpdatePw(final View view) {
    // The && short-circuits, so hasValidationErrors is skipped when a field is empty. Empty fields
    // are therefore flagged before existing error states are inspected.
    if (!checkFieldsEmpty() && !hasValidationErrors()) {
      if (!NetworkHelper.isOnline()) {
        snackbar = NetworkHelper.showNoInternetSnackbar(view);
        NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false,false);
      } else {
        progressDialog = WaitDialog.newInstance(false);
        progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
        // ForgotPassword is the request body for the update call.
        ForgotPassword password = new ForgotPassword();
        password.setPassword(pwEditText.getText().toString().trim());
        // The old password is the temporary password that TempPasswordFragment saved on the
        // current profile. The profile is read from the database once for each value.
        password.setOldPassword(userProfileDbHelper.getCurrentUserProfile().getTempPassword());
        password.setUuid(userProfileDbHelper.getCurrentUserProfile().getUid());
        // The call runs on the io scheduler, and results are observed on the main thread, so the
        // EventBus posts below happen there.
        WorkoutApp.requireAppComponent()
            .getBackendService().updatePassword(password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<ForgotPassword>>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onNext(Response<ForgotPassword> response) {
                // Success and failure use the same event type. The failure path keeps the response
                // so onLoginEvent can read an error message from it.
                if (response.isSuccessful()) {
                  EventBus.getDefault().postSticky(new PasswordUpdateResult(1, response));
                } else {
                  EventBus.getDefault().postSticky(new PasswordUpdateResult(2, response));
                }
              }

              @Override
              public void onError(Throwable e) {
                // An exception means there is no HTTP response, so the failure event carries a
                // null response.
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().postSticky(new PasswordUpdateResult(2, null));
              }

              @Override
              public void onComplete() {

              }
            });
        // Analytics is recorded as soon as the request is subscribed, whatever its later outcome.
        Analytics.getInstance().trackEventWithText(R.string.select_action,R.string.button_category,
            WorkoutApp.getInstance().getString(R.string.save_new_password_label));
      }
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onLoginEvent(PasswordUpdateResult event) {
    // The sticky copy is removed so the result is not handled again after the next onResume.
    EventBus.getDefault().removeStickyEvent(event);
    if (null != progressDialog) progressDialog.dismiss();
    if (event.isType1()) {
      // clear the temp password
      UserProfile updatedUser = userProfileDbHelper.getCurrentUserProfile();
      updatedUser.setTempPassword(null);
      WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(updatedUser);
      userProfileDbHelper.saveUserProfile(updatedUser);
      replaceFragmentWithBackStack (R.id.fragment_container, (AppCompatActivity) getActivity(), new PasswordConfirmationFragment(), PasswordConfirmationFragment.class.getSimpleName());
    } else {
      // The failure message falls back to please_try_again. It appears in a short snackbar on
      // pwLayout, and the user stays on this screen to try again.
      String errorMessage = ErrorMessages.getErrorMessageFromResponse(event.getResponse(), getString(R.string.please_try_again));
      Snackbar.make(pwLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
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
    // Unregistering stops password-update results from being handled while the fragment is paused.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // subscribe to events
    EventBus.getDefault().register(this);
    // On every resume, a no-internet snackbar is requested on the activity content view, and the
    // result replaces the stored reference.
    snackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // All three groups of bindings are attached again on each view creation, because the edit
    // texts are new each time.
    attachPasswordValidators();
    attachRequirementIndicators();
    attachReenterValidators();
    Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.update_password_screen));
  }

  @Override
  protected int getLayoutResId() {
    // The layout must contain every view id that UpdatePasswordFragment_ViewBinding looks up.
    return R.layout.fragment_update_password;
  }
}
