/*
 * Runs a sign-up screen: it collects name, date of birth, email and password, checks them, sends a
 * registration request and handles the reply. Field checks come from FieldValidators listeners
 * bound in onViewCreated. On submit, hasEmptyFields and then validateFields decide whether the
 * shared registerRequest is filled and handed to CountryCheck.submitRegistration. The reply comes
 * back as a sticky LoginEvent on the EventBus, which is only received between onResume and
 * onPause. A successful reply stores the profile, runs a migration, opens SetFitnessLevelActivity
 * and, once that returns, always continues to DashboardActivity and finishes the host activity.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.ViewDocumentFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DatePickerFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.MessageDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.SignInPromptDialog;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.migration.MigrationService;
import com.draledor.sevenminuteworkout.models.ErrorResponse;
import com.draledor.sevenminuteworkout.models.RegisterRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;
import com.draledor.sevenminuteworkout.fragments.dialogs.KeepSignedInHelper;

import analytics.Analytics;
import app.country.CountryCheck;
import app.country.DateOfBirthValidator;
import app.country.ErrorMessages;
import app.country.FieldValidators;
import app.country.LoginManager;
import app.country.NetworkHelper;
import reminder.DateFormatting;
import compat.ColorResolver;
import app.result.LoginEvent;
import app.result.NetworkChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Fragment that builds a RegisterRequest from the form fields and the date picker, submits it, and
 * turns the LoginEvent reply into stored user data or an error dialog.
 */
public class RegistrationFragment extends BaseFragment {
    /**
     * Shown in onClickSubmit while the request is in flight and dismissed when the LoginEvent
     * arrives.
     */
    private WaitDialog progressDialog;
    /**
     * The no-internet snackbar from onResume or onClickSubmit; it is dismissed once a
     * NetworkChangedEvent reports the device online again.
     */
    private Snackbar snackbar;

    @BindView(R.id.fragment_registration_tou_consent_text_view)
    protected TextView touConsentTextView;

    @BindView(R.id.fragment_register_email)
    protected TextInputEditText emailEditText;

    @BindView(R.id.fragment_register_password)
    protected TextInputEditText pwEditText;

    @BindView(R.id.fragment_register_reenter_password)
    protected TextInputEditText reenterPwEditText;

    @BindView(R.id.fragment_register_email_layout)
    protected CustomTextInputLayout emailLayout;

    @BindView(R.id.fragment_register_password_layout)
    protected CustomTextInputLayout pwLayout;

    @BindView(R.id.fragment_register_reenter_password_layout)
    protected CustomTextInputLayout reenterPwLayout;

    @BindView(R.id.fragment_register_dob_layout)
    protected TextInputLayout dobTextLayout;

    @BindView(R.id.fragment_register_dob)
    protected TextInputEditText dobEditText;

    @BindView(R.id.fragment_register_dob_parent_layout)
    protected TextView dobParentLayout;

    @BindView(R.id.fragment_register_confirm_checkbox)
    protected AppCompatCheckBox confirmCheckBox;

    @BindView(R.id.fragment_register_sign_checkbox)
    protected AppCompatCheckBox signCheckBox;

    @BindView(R.id.fragment_register_password_requirements)
    protected TextView pwRequirements;

    @BindView(R.id.fragment_register_password_requirements_strong)
    protected FrameLayout strongPwLayout;

    @BindView(R.id.fragment_register_last_name)
    protected TextInputEditText lastNameEditText;

    @BindView(R.id.fragment_register_first_name)
    protected TextInputEditText firstNameEditText;

    @BindView(R.id.fragment_register_last_name_layout)
    protected CustomTextInputLayout lastNameLayout;

    @BindView(R.id.fragment_register_first_name_layout)
    protected CustomTextInputLayout firstNameLayout;

    @BindView(R.id.fragment_register_password_requirements_match)
    protected FrameLayout matchPwLayout;

    @BindView(R.id.fragment_register_confirm_checkbox_text)
    protected TextView termsText;

    @BindView(R.id.registration_scroll_view)
    protected ScrollView registrationScrollView;

    /**
     * Holds only the most recently opened legal document dialog; each link tap replaces it.
     */
    private ViewDocumentFragment documentFragment;

    /**
     * Created in onViewCreated and filled in two stages: the date of birth is set by the picker or
     * by a stored lock, and the remaining fields are set at submit time.
     */
    private RegisterRequest registerRequest;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_registration;
    }

    /**
     * Because the subscription is sticky, a reply posted while the fragment was paused is still
     * delivered when onResume registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(LoginEvent event) {
        // Removing the sticky event keeps a later register call from delivering the same reply a
        // second time.
        EventBus.getDefault().removeStickyEvent(event);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Success path: the profile from the response body is completed from the form and local
        // settings before anything is stored.
        if (event.isType1()) {
            SharedPrefsHelper sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
            UserProfile responseUserProfile = event.getResponse().body();
            // The trimmed form email is used as both email and username, which matches what
            // onClickSubmit sent.
            responseUserProfile.setEmail(emailEditText.getText().toString().trim());
            responseUserProfile.setUsername(emailEditText.getText().toString().trim());
            responseUserProfile.setCountry(sharedPrefsHelper.getSelectedCountry());
            // Marking the profile for sync makes the locally saved copy eligible for a later
            // upload.
            responseUserProfile.setNeedSync(true);

            // Shared preferences are updated first, and then the same profile object is written to
            // the database.
            sharedPrefsHelper.setAcceptedLegalTermsVersionsList(responseUserProfile.getAcceptedLegalTermsVersions());
            sharedPrefsHelper.setCurrentUser(responseUserProfile);

            WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(responseUserProfile);
            sharedPrefsHelper.setCurrentUser(responseUserProfile);

            MigrationService migrationService = new MigrationService();
            migrationService.startMigration();
            // The completion flag is set right after startMigration returns.
            sharedPrefsHelper.setMigrationCompleted(true);

            Intent onboardingRegIntent = new Intent(getActivity(), SetFitnessLevelActivity.class);
            // Request code 1 is not checked in onActivityResult, so whatever that activity returns
            // leads on to the dashboard.
            startActivityForResult(onboardingRegIntent, 1);

            Analytics.getInstance().updateUserId();
        } else {
            // Failure path: the error body is parsed, and the dialog chosen depends on whether it
            // carries a detail text.
            ErrorResponse errorResponse = ErrorMessages.parseErrorResponse(event.getResponse());

            if (errorResponse != null && errorResponse.getDetail() != null) {
                // With a detail, the message and title come from the parsed response, falling back
                // to generic strings, and a sign-in prompt dialog is offered.
                String errorMessage = ErrorMessages.getErrorMessage(errorResponse, getString(R.string.please_try_again));

                SignInPromptDialog signInPromptDialog = SignInPromptDialog.newInstance(
                        ErrorMessages.getErrorTitle(errorResponse, getString(R.string.registration_error)),
                        errorMessage);

                signInPromptDialog.show(getFragmentManager(), RegistrationFragment.class.getSimpleName());
                emailEditText.requestFocus();
            } else {
                // Without a usable parsed error, which includes a null errorResponse, a plain
                // message dialog shows the generic registration error title. In both cases focus
                // goes back to the email field.
                String errorMessage = ErrorMessages.getErrorMessage(errorResponse, getString(R.string.please_try_again));

                MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
                        getString(R.string.registration_error),
                        errorMessage);

                messageDialog.show(getFragmentManager(), RegistrationFragment.class.getSimpleName());
                emailEditText.requestFocus();
            }
        }
    }

    @OnCheckedChanged(R.id.fragment_register_confirm_checkbox)
    public void confirmCheckBoxClick(boolean isChecked){
        // Checking the box hides the consent warning that validateFields shows for an unchecked
        // box.
        if (isChecked){
            if (touConsentTextView.getVisibility() == View.VISIBLE) {
                touConsentTextView.setVisibility(View.GONE);
            }

            Analytics.getInstance().trackEventWithText(R.string.check_action, R.string.check_box_category,
                    WorkoutApp.getInstance().getString(R.string.agree_terms_of_use_privacy_policy_label));

        } else {
            Analytics.getInstance().trackEventWithText(R.string.uncheck_action, R.string.check_box_category,
                    WorkoutApp.getInstance().getString(R.string.agree_terms_of_use_privacy_policy_label));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The terms text is built first so its links work as soon as the view appears.
        setupTermsText();

        // The back button is only shown when the host is LoginRegistrationActivity, and other
        // hosts are left untouched.
        if (getActivity() instanceof LoginRegistrationActivity) {
            ((LoginRegistrationActivity) getActivity()).backButton.setVisibility(View.VISIBLE);
        }

        signCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The keep-signed-in choice is saved on every toggle, not at submit time, so it
                // persists even if registration is never completed.
                KeepSignedInHelper.setKeepSignedIn(getActivity(), isChecked);
                if (isChecked) {
                    Analytics.getInstance().trackEventWithText(R.string.check_action, R.string.check_box_category,
                            WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_label));
                } else {
                    Analytics.getInstance().trackEventWithText(R.string.uncheck_action, R.string.check_box_category,
                            WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_label));
                }
            }
        });

        // Validators, text listeners and editor-action handlers are bound once per view creation,
        // before any input is typed.
        setupFieldValidators();
        setupFieldListeners();
        setupFieldErrorHandlers();
        registerRequest = new RegisterRequest();
        // A non-empty stored lock means an earlier attempt in validateFields failed the age check.
        // That date is restored and the date-of-birth field is disabled, so the user cannot simply
        // pick another date.
        String dobLocked = WorkoutApp.requireAppComponent().getSharedPrefsHelper().isDobLocked();
        if (!TextUtils.isEmpty(dobLocked)) {
            DateTime dob = new DateTime(dobLocked);
            // The request holds the date as an ISO string, which is later parsed back by
            // LocalDate.parse in validateFields and by the DateTime constructor in onClickDob.
            registerRequest.setDateOfBirth(dob.toLocalDate().toString());

            // The error is set before the field is disabled, so validateFields still sees a
            // date-of-birth error and blocks submission.
            dobTextLayout.setError(getString(R.string.must_be_thirteen));
            dobTextLayout.setEnabled(false);
            dobEditText.setText(DateFormatting.formatDate(getContext(), dob));
            dobEditText.setEnabled(false);
            dobTextLayout.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so LoginEvent and
        // NetworkChangedEvent are only handled while the fragment is resumed.
        EventBus.getDefault().register(this);
        // The snackbar is requested on every resume, and the returned instance replaces the stored
        // one.
        snackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.create_new_account_screen));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Only a change to online dismisses the snackbar; going offline here does nothing.
        if (NetworkHelper.isOnline()) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only RESULT_OK with a level between 1 and 5 changes stored data. Any other result, or a
        // missing extra that defaults to 0, skips straight to the dashboard.
        if (resultCode == Activity.RESULT_OK) {
            int selectedLevel = data.getIntExtra("SELECTED_LEVEL_KEY", 0);
            if (selectedLevel > 0 && selectedLevel <= 5) {
                // The chosen level is stored in tens. For example, level 3 is saved as 30, and
                // level 5 as 50.
                selectedLevel *= 10;
                UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
                UserProfile localUserProfile = userProfileDbHelper.getCurrentUserProfile();
                localUserProfile.setFitnessLevel(selectedLevel);
                // The updated profile is saved first, so the workout helper and the following sync
                // read the profile that already holds the new level.
                userProfileDbHelper.saveUserProfile(localUserProfile);
                WorkoutApp.requireAppComponent().getWorkoutDbHelper().saveFitnessLevelForUser(selectedLevel, userProfileDbHelper.getCurrentUserProfile(), true);
                WorkoutApp.requireDataComponent().userProfileModule().sync();
            }
        }
        // Runs for every result, including a cancelled one, so the registration screen is always
        // left for the dashboard.
        Intent dashboardRegIntent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(dashboardRegIntent);
        getActivity().finish();
    }

    //region [ Validation ]

    private boolean validateFields() {
        // Returns true when any problem is found; the name follows hasEmptyFields. Every check
        // runs without returning early, so each faulty field gets its focus handling in one pass.
        boolean missingField = false;

        // A field counts as invalid if either the layout or the edit text carries an error set by
        // the bound validators.
        if (firstNameLayout.getError() != null || firstNameEditText.getError() != null) {
            // Focus is cycled on the edit text and then moved to its layout. Later checks do the
            // same, so the last failing field in the order of the form ends up focused.
            firstNameEditText.requestFocus();
            firstNameEditText.clearFocus();
            firstNameLayout.requestFocus();
            missingField = true;
        }

        if (lastNameLayout.getError() != null || lastNameEditText.getError() != null) {
            lastNameEditText.requestFocus();
            lastNameEditText.clearFocus();
            lastNameLayout.requestFocus();
            missingField = true;
        }

        if (dobTextLayout.getError() != null || dobEditText.getError() != null) {
            // The view scrolls to the date-of-birth field only when no field above it failed,
            // which keeps the scroll from jumping past an earlier error.
            if (!missingField) {
                int dobTop = dobTextLayout.getBottom();
                this.registrationScrollView.smoothScrollTo(0, dobTop);
            }
            dobParentLayout.requestFocus();
            dobParentLayout.clearFocus();
            dobTextLayout.requestFocus();
            missingField = true;
        }

        // Age check on the stored ISO date. For example, a value of "2015-06-01" is parsed to a
        // LocalDate and passed to DateOfBirthValidator.isValid.
        if (!TextUtils.isEmpty(registerRequest.getDateOfBirth()) &&
                !DateOfBirthValidator.isValid(LocalDate.parse(registerRequest.getDateOfBirth()))) {
            if (!missingField) {
                int dobTop = dobTextLayout.getBottom();
                this.registrationScrollView.smoothScrollTo(0, dobTop);
            }
            // A failed age check is stored, and onViewCreated reads it back to lock the field on
            // later visits.
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().setDobLocked(registerRequest.getDateOfBirth());
            dobTextLayout.setError(getString(R.string.must_be_thirteen));
            dobTextLayout.setEnabled(false);
            dobEditText.setEnabled(false);
            dobTextLayout.setClickable(false);
            missingField = true;
        }

        if (emailLayout.getError() != null || emailEditText.getError() != null) {
            emailEditText.requestFocus();
            emailEditText.clearFocus();
            emailLayout.requestFocus();
            missingField = true;
        }

        if (pwLayout.getError() != null || pwEditText.getError() != null) {
            pwEditText.requestFocus();
            pwEditText.clearFocus();
            pwLayout.requestFocus();
            missingField = true;
        }

        if (reenterPwLayout.getError() != null || reenterPwEditText.getError() != null) {
            reenterPwEditText.requestFocus();
            reenterPwEditText.clearFocus();
            reenterPwLayout.requestFocus();
            missingField = true;
        }

        // An unchecked consent box tints the checkbox red for the enabled state and shows the
        // consent text. confirmCheckBoxClick hides that text again when the box is checked.
        if (!confirmCheckBox.isChecked()) {
            CompoundButtonCompat.setButtonTintList(this.confirmCheckBox, new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled}  // enabled
                    },
                    new int[]{
                            ColorResolver.resolveColor(this.getContext(),R.color.red_primary)   // enabled
                    }
            ));
            touConsentTextView.setVisibility(View.VISIBLE);
            missingField = true;
        }

        return missingField;
    }

    private void setupTermsText() {

        // The formatted text inserts the terms-of-use and privacy-policy titles into the sentence
        // template.
        SpannableString formattedString = new SpannableString(getString(R.string.creating_account_conf,
                getString(R.string.terms_of_use),
                getString(R.string.privacy_policy)));

        // Both links are attached at fixed character offsets, so they only cover the titles while
        // those offsets match where the titles fall in the formatted text for the active
        // resources.
        formattedString.setSpan(createDocumentLinkSpan("KEY_TERMS_USE"), 39, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        formattedString.setSpan(createDocumentLinkSpan("PRIVACY_POLICY_KEY"), 56, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(formattedString);
        // LinkMovementMethod is needed for the ClickableSpan links to receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds checks that run when each field changes focus, each with its own error message. The
     * confirm check also gets the password field so it can compare the two.
     */
    private void setupFieldValidators() {
        FieldValidators.bindEmailFocusValidation(emailLayout, emailEditText, getString(R.string.please_enter_email));
        FieldValidators.bindNewPasswordFocusValidation(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));
        FieldValidators.bindNameFocusValidation(lastNameLayout, lastNameEditText, getString(R.string.please_enter_last_name));
        FieldValidators.bindNameFocusValidation(firstNameLayout, firstNameEditText, getString(R.string.please_enter_first_name));
        FieldValidators.bindConfirmFocusValidation(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password));
    }

    /**
     * Binds the same kinds of checks to each field's keyboard editor action, so pressing the
     * action key validates the field as well.
     */
    private void setupFieldErrorHandlers() {
        FieldValidators.bindEmailEditorAction(emailLayout, emailEditText, getString(R.string.please_enter_email));
        FieldValidators.bindPasswordEditorAction(pwLayout, pwEditText, getString(R.string.please_enter_strong_password));
        FieldValidators.bindEditorActionValidation(lastNameLayout, lastNameEditText, getString(R.string.please_enter_last_name));
        FieldValidators.bindEditorActionValidation(firstNameLayout, firstNameEditText, getString(R.string.please_enter_first_name));
        FieldValidators.bindConfirmEditorAction(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password));
    }

    /**
     * Binds text-change listeners that clear errors and update the strong-password and match
     * indicators as the user types.
     */
    private void setupFieldListeners() {
        FieldValidators.bindClearErrorOnTextChange(emailLayout, emailEditText);
        FieldValidators.bindPasswordMatchWatcher(pwLayout, reenterPwLayout, pwEditText, reenterPwEditText, pwRequirements, strongPwLayout, matchPwLayout);
        FieldValidators.bindClearErrorOnValid(lastNameLayout, lastNameEditText);
        FieldValidators.bindClearErrorOnValid(firstNameLayout, firstNameEditText);
        FieldValidators.bindConfirmMatchWatcher(reenterPwLayout, pwEditText, reenterPwEditText, getString(R.string.please_re_enter_password), matchPwLayout);
    }

    //endregion [ Validation ]

    //region [ Buttons ]

    @OnClick(R.id.fragment_register_already_registered)
    public void onClickAlreadyRegistered() {
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category,
                getString(R.string.already_sign_in_now_label));
        // The false argument is passed through unchanged to LoginManager.openLoginScreen.
        LoginManager.openLoginScreen(false);
    }

    @OnClick(R.id.fragment_register_dob_layout)
    public void onClickDob() {
        // registerRequest is created in onViewCreated, so this only guards clicks arriving before
        // that; a null date of birth is passed on to the DateTime constructor unchanged.
        if (registerRequest != null) {
            // Joda's DateTime treats a null instant as the current time, so the picker opens on
            // today until a date has been chosen.
            showDobPicker(new DateTime(registerRequest.getDateOfBirth()));
        }
        // The edit event is tracked on every click, even when registerRequest is still null and no
        // picker opens.
        Analytics.getInstance().trackEventWithText(R.string.edit_action, R.string.text_field_category,
                WorkoutApp.getInstance().getString(R.string.date_of_birth_label));
    }

    @OnClick(R.id.fragment_register_submit_button)
    public void onClickSubmit(View view) {
        // field errors are only checked once no field is empty
        if (!hasEmptyFields() && !validateFields()) {
            // Offline submission shows both the snackbar and a network dialog and stops before the
            // request is filled or sent.
            if (!NetworkHelper.isOnline()) {
                snackbar = NetworkHelper.showNoInternetSnackbar(view);
                NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false, false);
                return;
            }

            // Text values are trimmed before they go into the request, and the password is trimmed
            // too. For example, "  pass1234 " is sent as "pass1234".
            registerRequest.setEmail(emailEditText.getText().toString().trim());
            registerRequest.setUsername(emailEditText.getText().toString().trim());
            registerRequest.setPassword(pwEditText.getText().toString().trim());
            registerRequest.setFirstName(firstNameEditText.getText().toString().trim());
            registerRequest.setLastName(lastNameEditText.getText().toString().trim());
            // The device's default locale string and the country kept in shared preferences are
            // sent with the request.
            registerRequest.setLocale(Locale.getDefault().toString());
            registerRequest.setCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry());
            // Accepting the form counts as accepting exactly one legal terms version, taken from
            // the terms_version string.
            List<String> legalTerms = new ArrayList<>();
            legalTerms.add((WorkoutApp.getInstance().getString(R.string.terms_version)));
            registerRequest.setAcceptedLegalTermsVersions(legalTerms);
            // The wait dialog is shown before submitting, and onRegisterEvent dismisses it when
            // the reply arrives.
            progressDialog = WaitDialog.newInstance(false);
            progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
            CountryCheck.submitRegistration(registerRequest);
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                    WorkoutApp.getInstance().getString(R.string.submit_label));
        }
    }

    //endregion [ Buttons ]

    //region [ Helpers ]

    private ClickableSpan createDocumentLinkSpan(final String documentId) {
        // Each span opens the document dialog tagged with its document id, then records an
        // analytics event labelled for that document.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                documentFragment = ViewDocumentFragment.newInstance(documentId);
                documentFragment.show(getFragmentManager(), documentId);
                String label = "";

                // Only the two ids used in setupTermsText have labels; any other id is tracked
                // with an empty label.
                switch (documentId) {
                    case "PRIVACY_POLICY_KEY":
                        label = WorkoutApp.getInstance().getString(R.string.privacy_policy_label);
                        break;
                    case "KEY_TERMS_USE":
                        label = WorkoutApp.getInstance().getString(R.string.terms_of_use_label);
                        break;
                }
                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, label);
            }
        };
    }

    private void showDobPicker(DateTime localDate) {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime localDate) {
                // Any earlier date-of-birth error is cleared first, so a valid new pick removes
                // the error that blocked submission.
                dobTextLayout.setError(null);
                dobEditText.setText(DateFormatting.formatDate(getContext(), localDate));
                // A future date is shown in the field but not copied into registerRequest, so the
                // request keeps its earlier date. The error stays on the layout, and
                // validateFields will refuse to submit.
                if (localDate.isAfter(DateTime.now())) {
                    dobTextLayout.setError(getString(R.string.future_dob));
                    dobEditText.setBackgroundColor(
                            ColorResolver.resolveColor(
                                    WorkoutApp.getInstance(),
                                    R.color.reg_background));
                } else {
                    // Only past or current dates reach the request. They are stored as an ISO
                    // local date such as "1990-04-15", the form that validateFields and onClickDob
                    // parse.
                    registerRequest.setDateOfBirth(localDate.toLocalDate().toString());

                }
            }
        }, localDate);
        datePickerFragment.show(getFragmentManager(), DatePickerFragment.class.getSimpleName());
    }


    /**
     * Returns true when any field is empty. Like validateFields, it checks every field without
     * stopping, so focus ends on the last empty field in the order of the form.
     */
    private boolean hasEmptyFields() {
        boolean missingField = false;

        // Emptiness is tested on the raw text, so a value of only spaces passes here even though
        // onClickSubmit would trim it to an empty string.
        if (TextUtils.isEmpty(firstNameEditText.getText().toString())) {
            firstNameEditText.requestFocus();
            firstNameEditText.clearFocus();
            firstNameLayout.requestFocus();
            missingField = true;
        }

        if (TextUtils.isEmpty(lastNameEditText.getText().toString())) {
            lastNameEditText.requestFocus();
            lastNameEditText.clearFocus();
            lastNameLayout.requestFocus();
            missingField = true;
        }

        // Only the date-of-birth field gets an error set here, because the bound text validators
        // only react to fields the user has typed in.
        if (TextUtils.isEmpty(dobEditText.getText().toString())) {
            // Scrolls to the date of birth only when neither name field above it was empty.
            if (!missingField) {
                int dobTop = dobTextLayout.getBottom();
                this.registrationScrollView.smoothScrollTo(0, dobTop);
            }
            dobTextLayout.setError(getString(R.string.please_select_dob));
            dobParentLayout.requestFocus();
            dobParentLayout.clearFocus();
            dobTextLayout.requestFocus();
            missingField = true;
        }

        if (TextUtils.isEmpty(emailEditText.getText().toString())) {
            emailEditText.requestFocus();
            emailEditText.clearFocus();
            emailLayout.requestFocus();
            missingField = true;
        }

        if (TextUtils.isEmpty(pwEditText.getText().toString())) {
            pwEditText.requestFocus();
            pwEditText.clearFocus();
            pwLayout.requestFocus();
            missingField = true;
        }

        // An empty confirmation field counts as missing even when the password field holds a
        // value.
        if (TextUtils.isEmpty(reenterPwEditText.getText().toString())) {
            reenterPwEditText.requestFocus();
            reenterPwEditText.clearFocus();
            reenterPwLayout.requestFocus();
            missingField = true;
        }

        return missingField;
    }

    //endregion [ Helpers ]

}
