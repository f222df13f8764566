/*
 * Lets a signed-in user change their password from the profile screen. onViewCreated attaches
 * FieldValidators listeners to the old, new and re-entered password fields. A save click first
 * runs the empty-field check and then the error check. If both pass, it either shows the offline
 * snackbar and dialog, or shows a wait dialog and sends the new and old passwords with the current
 * profile's uid and email to the backend. The reply is observed on the main thread and handed to
 * handleUpdateResult, which either shows a confirmation screen or an error dialog. EventBus
 * registration lasts from onResume to onPause so that network-change events can dismiss the stored
 * snackbar.
 */
package com.draledor.sevenminuteworkout.fragments;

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
import com.draledor.sevenminuteworkout.fragments.dialogs.MessageDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.fragments.login.ForgotPasswordFragment;
import com.draledor.sevenminuteworkout.fragments.login.PasswordConfirmationFragment;
import com.draledor.sevenminuteworkout.models.ForgotPassword;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

import analytics.Analytics;
import app.country.ErrorMessages;
import app.country.FieldValidators;
import app.country.NetworkHelper;

import app.result.NetworkChangedEvent;
import app.result.PasswordUpdateResult;

import schedulers.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import mainthread.MainSchedulerProvider;

public class UserProfileUpdatePasswordFragment extends BaseFragment {
    /**
     * Used both as the log tag and as the fragment-manager tag of the error dialog.
     */
    private static final String TAG = UserProfileUpdatePasswordFragment.class.getSimpleName();

    /**
     * This field and the other view fields below are assigned by
     * UserProfileUpdatePasswordFragment_ViewBinding and set back to null by its unbind, so they
     * are only usable while the view is bound.
     */
    @BindView(R.id.profile_old_password_edit)
    protected TextInputEditText oldPwEditText;

    @BindView(R.id.profile_old_password_edit_layout)
    protected CustomTextInputLayout oldPwEditTextLayout;

    @BindView(R.id.profile_new_password)
    protected TextInputEditText pwEditText;

    @BindView(R.id.profile_update_password_new_layout)
    protected CustomTextInputLayout pwLayout;

    @BindView(R.id.fragment_update_password_requirements)
    protected TextView pwRequirements;

    @BindView(R.id.profile_new_password_requirements_strong)
    protected FrameLayout strongPwLayout;

    @BindView(R.id.profile_new_password_requirements_match)
    protected FrameLayout matchPwLayout;

    @BindView(R.id.profile_reenter_password)
    protected TextInputEditText reenterPwEditText;

    @BindView(R.id.profile_update_password_reenter_password_layout)
    protected CustomTextInputLayout reenterPwLayout;

    /**
     * Created anew on each online save; dismissProgressDialog checks for null because no dialog
     * exists until the first save request.
     */
    private WaitDialog progressDialog;

    private UserProfileDbHelper userProfileDbHelper;

    /**
     * Holds the most recent no-internet snackbar, whether it came from onResume or from an offline
     * save, so that onNetworkChangedEvent can dismiss it.
     */
    private Snackbar snackbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_userprofile_update_password;
    }

    public UserProfileUpdatePasswordFragment() {
        // The helper is fetched at construction, so the app component must already be available
        // whenever this fragment is instantiated, including when the framework recreates it.
        userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        // Assumes the host is an AppCompatActivity; the title is set only when that activity has a
        // support action bar.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setTitle(R.string.profile);
        }

        // The order matters: focus validators go first, then the requirement indicators, then the
        // editor-action validators. All of them attach listeners to the same fields.
        setupFocusValidation();
        setupPasswordRequirements();
        setupTextValidation();

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.change_password_screen));
    }

    private void setupFocusValidation() {
        // validate password
        FieldValidators.bindNewPasswordFocusValidation(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));

        // Validate that passwords match on second input box
        FieldValidators.bindConfirmFocusValidation(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password));

        FieldValidators.bindOldPasswordFocusValidation(oldPwEditTextLayout, oldPwEditText, getString(R.string.please_enter_old_password));
    }

    private void setupTextValidation() {
        FieldValidators.bindEmptyEditorAction(oldPwEditTextLayout, oldPwEditText, getString(R.string.please_enter_old_password));

        FieldValidators.bindPasswordEditorAction(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));

        FieldValidators.bindConfirmEditorAction(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password));
    }

    private void setupPasswordRequirements() {
        FieldValidators.bindPasswordMatchWatcher(pwLayout, reenterPwLayout, pwEditText, reenterPwEditText, pwRequirements, strongPwLayout, matchPwLayout);

        FieldValidators.bindConfirmMatchWatcher(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password), matchPwLayout);

        FieldValidators.bindClearErrorOnChange(oldPwEditTextLayout, oldPwEditText);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        // Removing the sticky event right away stops the same, possibly stale, network state from
        // being delivered again on the next register in onResume.
        EventBus.getDefault().removeStickyEvent(event);
        // dismiss the snackbar once the connection is back
        if (NetworkHelper.isOnline() && snackbar != null) {
            snackbar.dismiss();
        }
    }

    @OnClick(R.id.userprofile_email_reset_button)
    public void onClickResetEmail() {
        // Added with a back-stack entry, so Back returns to this password form.
        replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(), new ForgotPasswordFragment(), ForgotPasswordFragment.class.getSimpleName());

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category,
                WorkoutApp.getInstance().getString(R.string.send_an_email_to_reset_label));
    }

    @OnClick(R.id.userprofile_update_password_save)
    public void onClickSavePassword(View fragmentView) {
        // The && short-circuits: if, say, the old password is empty, validateEmptyFields returns
        // true, hasValidationErrors never runs, and no request is sent.
        if (!validateEmptyFields() && !hasValidationErrors()) {
            if (!NetworkHelper.isOnline()) {
                // The reference is kept so that a later network-change event can dismiss this
                // snackbar.
                snackbar = NetworkHelper.showNoInternetSnackbar(fragmentView);
                NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false, false);
            } else {
                // The wait dialog is shown before the request starts; handleUpdateResult dismisses
                // it when either callback path reports back.
                progressDialog = WaitDialog.newInstance(false);
                progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
                submitPasswordUpdate();

                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                        WorkoutApp.getInstance().getString(R.string.save_new_password_label));
            }
        }
    }

    private void submitPasswordUpdate() {
        ForgotPassword forgotPassword = new ForgotPassword();
        // Both passwords are trimmed before sending, so "  secret1 " goes out as "secret1".
        forgotPassword.setPassword(pwEditText.getText().toString().trim());
        forgotPassword.setOldPassword(oldPwEditText.getText().toString().trim());
        // The account is identified by the uid and email of the profile stored in the local
        // database, not by anything the user types.
        UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        forgotPassword.setUuid(userProfile.getUid());
        forgotPassword.setEmail(userProfile.getEmail());

        // The request runs on the background scheduler and its callbacks are delivered on the main
        // thread, so they can touch views and the fragment manager.
        WorkoutApp.requireAppComponent().getBackendService().updatePassword(forgotPassword).subscribeOn(SchedulerProvider.background()).observeOn(MainSchedulerProvider.mainThread()).subscribe(
                new Observer<Response<ForgotPassword>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ForgotPassword> response) {
                        // Retrofit delivers non-2xx HTTP replies through onNext rather than
                        // onError, so both outcomes are wrapped here with different result codes.
                        if (response.isSuccessful()) {
                            handleUpdateResult(new PasswordUpdateResult(1, response));
                        } else {
                            handleUpdateResult(new PasswordUpdateResult(2, response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures produce no Response, so null is passed on and the
                        // error dialog relies on the please_try_again fallback that
                        // showUpdateError supplies.
                        Log.e(TAG, e.getMessage(), e);
                        handleUpdateResult(new PasswordUpdateResult(2, null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true when any of the password fields is empty. Requesting and then clearing focus on
     * the edit text triggers the focus-change validators, which puts the error on the layout.
     */
    private boolean validateEmptyFields() {
        // The three fields are checked independently so that every empty field gets its error in
        // one pass instead of stopping at the first.
        boolean hasValidationErrors = false;
        if (TextUtils.isEmpty(oldPwEditText.getText().toString())) {
            oldPwEditText.requestFocus();
            oldPwEditText.clearFocus();
            oldPwEditTextLayout.requestFocus();
            hasValidationErrors = true;
        }
        if (TextUtils.isEmpty(pwEditText.getText().toString())) {
            pwEditText.requestFocus();
            pwEditText.clearFocus();
            pwLayout.requestFocus();
            hasValidationErrors = true;
        }
        if (TextUtils.isEmpty(reenterPwEditText.getText().toString())) {
            reenterPwEditText.requestFocus();
            reenterPwEditText.clearFocus();
            reenterPwLayout.requestFocus();
            hasValidationErrors = true;
        }
        return hasValidationErrors;
    }

    /**
     * Returns true if the old, new or re-entered password shows an error on either its layout or
     * its edit text. The same focus trick refreshes that error.
     */
    private boolean hasValidationErrors() {
        boolean hasValidationErrors = false;
        // The error is checked on both the layout and the edit text because the validators may set
        // it on either one.
        if (oldPwEditTextLayout.getError() != null || oldPwEditText.getError() != null) {
            oldPwEditText.requestFocus();
            oldPwEditText.clearFocus();
            oldPwEditTextLayout.requestFocus();
            hasValidationErrors = true;
        }
        if (pwLayout.getError() != null || pwEditText.getError() != null) {
            //set new password focus
            pwEditText.requestFocus();
            pwEditText.clearFocus();
            pwLayout.requestFocus();
            hasValidationErrors = true;
        }
        if (reenterPwLayout.getError() != null || reenterPwEditText.getError() != null) {
            //set re-enter password focus
            reenterPwEditText.requestFocus();
            reenterPwEditText.clearFocus();
            reenterPwLayout.requestFocus();
            hasValidationErrors = true;
        }

        return hasValidationErrors;
    }

    private void handleUpdateResult(PasswordUpdateResult result) {
        // The reply can arrive after the fragment has been detached; returning here avoids using a
        // null activity and its fragment manager.
        if (getActivity() == null) {
            return;
        }
        dismissProgressDialog();
        if (result.isType1()) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // The top back-stack entry is popped synchronously before the confirmation fragment is
            // added, so the confirmation takes that entry's place instead of stacking on top of
            // it.
            activity.getSupportFragmentManager().popBackStackImmediate();
            replaceFragmentWithBackStack(R.id.fragment_container, activity, new PasswordConfirmationFragment(),
                    PasswordConfirmationFragment.class.getSimpleName());
        } else {
            showUpdateError(result.getResponse());
        }
    }

    private void showUpdateError(Response response) {
        dismissProgressDialog();
        String errorMessage = ErrorMessages.getErrorMessageFromResponse(response, getString(R.string.please_try_again));
        MessageDialogFragment.newInstance(getString(R.string.password_error), errorMessage).show(getFragmentManager(), TAG);
        // Focus goes back to the old password field after the dialog, ready for the user to retype
        // it.
        oldPwEditText.requestFocus();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with register in onResume; EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The snackbar is anchored to the activity's content view and stored so that
        // onNetworkChangedEvent can dismiss it.
        snackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
    }
}
