/*
 * Robolectric tests that drive the account screens from start to finish: sign-in, registration and
 * its field rules, password reset through a temporary password, logout, the keep-signed-in
 * setting, legal terms, analytics consent and the legal documents. Each test begins with
 * TestSupport.reset and the server that TestSupport.backend returns, kept in a static field so
 * that helpers and assertions can read the server's stored account JSON. Tests start activities,
 * type into and click views found by id, wait for asynchronous results with waitFor, and then
 * assert on the profile store, preferences, the server state and the activities that were started.
 * The helpers at the end find fragments by using their class's simple name as the tag, and read
 * TextInputLayout errors as plain strings.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.backend;
import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.signedInUser;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draledor.jnjnotificationsmodule.utility.AlarmManagerUtil;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.activities.PreferencesActivity;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.activities.SplashActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.fragments.AcceptDocumentFragment;
import com.draledor.sevenminuteworkout.fragments.DashboardFragment;
import com.draledor.sevenminuteworkout.fragments.NewAppFeaturesFragment;
import com.draledor.sevenminuteworkout.fragments.NewRegFeaturesFragment;
import com.draledor.sevenminuteworkout.fragments.PreferenceListFragment;
import com.draledor.sevenminuteworkout.fragments.SetFitnessLevelFragment;
import com.draledor.sevenminuteworkout.fragments.SigningInFragment;
import com.draledor.sevenminuteworkout.fragments.UserConsentFragment;
import com.draledor.sevenminuteworkout.fragments.login.EmailConfirmationFragment;
import com.draledor.sevenminuteworkout.fragments.login.ForgotPasswordFragment;
import com.draledor.sevenminuteworkout.fragments.login.LoginFragment;
import com.draledor.sevenminuteworkout.fragments.login.PasswordConfirmationFragment;
import com.draledor.sevenminuteworkout.fragments.login.RegistrationFragment;
import com.draledor.sevenminuteworkout.fragments.login.TempPasswordFragment;
import com.draledor.sevenminuteworkout.fragments.login.UpdatePasswordFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.country.DateOfBirthValidator;
import app.country.LoginManager;
import app.country.PasswordValidator;
import app.country.ReminderFactory;
import reminder.ReminderScheduler;
import reminder.ReminderStorage;

/** The account, logout included, from the login and registration screen or the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reassigned in setUp before every test, so each test reads the server from its own setup
     * rather than one left by an earlier test.
     */
    static backend.BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = backend();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    @Test
    public void aSignedInUserWhoHasNotSeenTheDisclaimerIsSignedOutAndWarned() throws Exception {
        signedInUser("warned@example.com", "Passw0rd1");
        // Removing SEEN_DISCLAIMER, with commit writing synchronously, makes the signed-in user
        // look like one who has never seen the disclaimer. This is the case the splash screen
        // reacts to.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefsHelper.SHARED_PREFS, 0).edit().remove("SEEN_DISCLAIMER").commit();
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted(splash);
        // The splash screen can start more than one activity. Intents are read in order and
        // skipped until one carries FORCE_USER_LOGOUT.
        while (!next.hasExtra("FORCE_USER_LOGOUT")) {
            next = nextStarted(splash);
        }
        // By the time the logout intent has been started, the current profile is already gone.
        assertNull(profiles().getCurrentUserProfile());

        // Starting the login screen with the logout intent brings up the warning dialog. The
        // what's-new fragment does not appear until the warning is confirmed.
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class, next);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.warning_message), shadowOf(warning).getMessage());
        assertNull(fragment(activity, NewAppFeaturesFragment.class));
        // Confirming the warning both records the disclaimer as seen and lets the what's-new
        // fragment appear, as the next assertions check.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(prefs().hasSeenDisclaimer());
        assertNotNull(fragment(activity, NewAppFeaturesFragment.class));
    }

    @Test
    public void whatIsNewLeadsAUsUserToRegisterOrSignIn() {
        // With the country set to US, the what's-new list holds the US-only keys as well as the
        // general ones.
        prefs().setSelectedCountry("US");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        NewAppFeaturesFragment features = fragment(activity, NewAppFeaturesFragment.class);
        RecyclerView list = features.getDialog().findViewById(R.id.new_features_recycler_view);
        // The expected row count is the sum of both string arrays. For example, 4 US keys and 6
        // general keys would give 10 rows.
        assertEquals(activity.getResources().getStringArray(R.array.USNewFeaturesKeys).length
                + activity.getResources().getStringArray(R.array.newFeaturesKeys).length, list.getAdapter().getItemCount());
        click(features.getDialog(), R.id.new_features_exit_button);

        click(fragment(activity, NewRegFeaturesFragment.class).getView(), R.id.new_reg_features_register_button);
        assertNotNull(fragment(activity, RegistrationFragment.class));
        // Going back from registration returns to the register-or-sign-in fragment, which must
        // still be found for the second click.
        activity.onBackPressed();
        waitFor(() -> true);
        click(fragment(activity, NewRegFeaturesFragment.class).getView(), R.id.new_reg_sign_in_now_bottom);
        assertNotNull(fragment(activity, LoginFragment.class));
    }

    @Test
    public void turningTheDeviceOnWhatIsNewKeepsTheWayToRegistration() {
        prefs().setSelectedCountry("US");
        // setup takes the activity through create, start and resume, so the what's-new fragment
        // can appear before recreate.
        ActivityController<LoginRegistrationActivity> controller = Robolectric.buildActivity(LoginRegistrationActivity.class).setup();
        waitFor(() -> fragment(controller.get(), NewAppFeaturesFragment.class) != null);
        controller.recreate(); // the dialog goes away with the activity
        LoginRegistrationActivity activity = controller.get();
        // After recreate, controller.get returns the new activity instance. What's-new comes back
        // first, and the register-or-sign-in fragment appears only after it is exited.
        waitFor(() -> fragment(activity, NewAppFeaturesFragment.class) != null);
        assertNull(fragment(activity, NewRegFeaturesFragment.class));
        click(fragment(activity, NewAppFeaturesFragment.class).getDialog(), R.id.new_features_exit_button);
        waitFor(() -> fragment(activity, NewRegFeaturesFragment.class) != null);
    }

    @Test
    public void signingInStoresTheAccountAndOpensTheDashboard() throws Exception {
        // The account exists on the server, but the device is signed out, so the login screen
        // starts from what's-new.
        registered("login@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        View login = openLogin(activity).getView();
        type(login, R.id.fragment_login_edit_email, "login@example.com");
        type(login, R.id.fragment_login_edit_password, "Passw0rd1");
        click(login, R.id.fragment_login_button);

        // Sign-in completes asynchronously, so the test polls the started intents until the
        // dashboard appears.
        waitFor(() -> started(activity, DashboardActivity.class) != null);
        UserProfile profile = profiles().getCurrentUserProfile();
        assertEquals("login@example.com", profile.getEmail());
        assertNotNull(profile.getAccessToken());
    }

    @Test
    public void signInShowsFieldErrorsAndAWrongPassword() throws Exception {
        registered("wrong@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        View login = openLogin(activity).getView();
        // A malformed email is rejected on the email field before the password is looked at.
        type(login, R.id.fragment_login_edit_email, "not-an-email");
        click(login, R.id.fragment_login_button);
        assertEquals(str(R.string.please_enter_email), error(login, R.id.fragment_login_email_layout));

        type(login, R.id.fragment_login_edit_email, "wrong@example.com");
        // Typing a valid address clears the email error at once, without another click.
        assertNull(error(login, R.id.fragment_login_email_layout));
        // With a valid email and an empty password, the error moves to the password field.
        click(login, R.id.fragment_login_button);
        assertEquals(str(R.string.empty_password), error(login, R.id.fragment_login_edit_password_layout));

        type(login, R.id.fragment_login_edit_password, "Wrong1234");
        click(login, R.id.fragment_login_button);
        // The wait needs the login fragment still in place and the latest dialog to be a showing
        // AlertDialog. A dialog that was dismissed earlier does not end the wait.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign in failed", shadowOf(failed).getTitle());
        assertEquals("The email address or password is incorrect.", shadowOf(failed).getMessage());
        // A failed sign-in stores no profile and starts no dashboard.
        assertNull(profiles().getCurrentUserProfile());
        assertNull(started(activity, DashboardActivity.class));
    }

    @Test
    public void registeringCreatesTheAccountThenAsksForTheFitnessLevel() throws Exception {
        prefs().setSelectedCountry("US");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        Fragment registration = openRegistration(activity);
        View form = registration.getView();
        fill(activity, form, "new@example.com", "Passw0rd1", 1990);
        ((CompoundButton) form.findViewById(R.id.fragment_register_confirm_checkbox)).setChecked(true);
        click(form, R.id.fragment_register_submit_button);

        // Onboarding is started for a result, so it is read from the for-result queue rather than
        // the plain started list.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent onboarding = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SetFitnessLevelActivity.class.getName(), onboarding.getComponent().getClassName());
        JsonObject account = server.state("new@example.com").getAsJsonObject("profile");
        assertEquals("Pat", account.get("firstName").getAsString());
        // pickDob sets April 2 of the given year, because DatePicker months count from zero and
        // month 3 is April. A birth year of 1990 is therefore stored as 1990-04-02.
        assertEquals("1990-04-02", account.get("dateOfBirth").getAsString());
        assertEquals("new@example.com", profiles().getCurrentUserProfile().getEmail());

        // the onboarding: level 3, confirmed, and the screen closes itself three seconds later
        SetFitnessLevelActivity fitness = start(SetFitnessLevelActivity.class, onboarding);
        View levels = fragment(fitness, SetFitnessLevelFragment.class).getView();
        ((ViewPager) levels.findViewById(R.id.set_fitness_level_viewpager)).setCurrentItem(2);
        click(levels, R.id.set_fitness_level_save);
        // idleFor moves the main looper's clock forward three seconds, which runs the delayed
        // close of the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(fitness.isFinishing());
        // Robolectric does not hand the result back by itself. The test passes the finished
        // activity's result code and intent to the registration activity, which then opens the
        // dashboard.
        shadowOf(activity).receiveResult(onboarding, shadowOf(fitness).getResultCode(), shadowOf(fitness).getResultIntent());
        waitFor(() -> started(activity, DashboardActivity.class) != null);
        assertEquals(30, profiles().getCurrentUserProfile().getFitnessLevel());
        // The server copy changes after the local profile does, so it is polled rather than read
        // once.
        waitFor(() -> server.state("new@example.com").getAsJsonObject("settings").get("fitnessLevel").getAsInt() == 30);
    }

    @Test
    public void registrationRulesAndErrors() throws Exception {
        registered("taken@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        View form = openRegistration(activity).getView();
        // Submitting an empty form reports both the missing date of birth and the missing first
        // name in one pass.
        click(form, R.id.fragment_register_submit_button);
        assertEquals(str(R.string.please_select_dob), error(form, R.id.fragment_register_dob_layout));
        assertEquals(str(R.string.please_enter_first_name), error(form, R.id.fragment_register_first_name_layout));

        // the password hints, a mismatch, no consent
        type(form, R.id.fragment_register_password, "short");
        // The requirement text updates as the password is typed and names the rules still unmet.
        // "short" has fewer than eight characters and no uppercase letter.
        TextView hints = form.findViewById(R.id.fragment_register_password_requirements);
        assertTrue(hints.getText().toString().contains(str(R.string.min_eight_char)));
        assertTrue(hints.getText().toString().contains(str(R.string.min_uppercase_letter)));
        fill(activity, form, "taken@example.com", "Passw0rd1", 1990);
        type(form, R.id.fragment_register_reenter_password, "Passw0rd2");
        // The mismatch error appears as soon as the re-entered password is typed, before any
        // submit.
        assertEquals(str(R.string.please_re_enter_password), error(form, R.id.fragment_register_reenter_password_layout));
        type(form, R.id.fragment_register_reenter_password, "Passw0rd1");
        click(form, R.id.fragment_register_submit_button);
        // With the consent box unticked, submitting makes the consent text visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.fragment_registration_tou_consent_text_view).getVisibility());

        // an account that exists already: the stand-in's message, with a way to sign in
        ((CompoundButton) form.findViewById(R.id.fragment_register_confirm_checkbox)).setChecked(true);
        click(form, R.id.fragment_register_submit_button);
        // The account already exists on the server, so submitting ends in an error dialog. It is
        // dismissed so that the later waits and lookups do not find it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("An account with this email address already exists. Please sign in.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // under 13: the date of birth is locked, also when the screen opens again
        pickDob(activity, form, org.joda.time.LocalDate.now().getYear() - 10);
        // April 2 of a year ten years back gives an age of nine or ten, which is under thirteen on
        // any day the test runs.
        click(form, R.id.fragment_register_submit_button);
        assertEquals(str(R.string.must_be_thirteen), error(form, R.id.fragment_register_dob_layout));
        assertNotNull(prefs().isDobLocked());
        // A new activity shows the field disabled with the same error, so the lock lasts beyond
        // the screen that set it.
        View again = openRegistration(start(LoginRegistrationActivity.class)).getView();
        assertFalse(again.findViewById(R.id.fragment_register_dob).isEnabled());
        assertEquals(str(R.string.must_be_thirteen), error(again, R.id.fragment_register_dob_layout));
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughATemporaryOne() throws Exception {
        registered("forgot@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        click(openLogin(activity).getView(), R.id.login_forgot_password_text);
        View forgot = fragment(activity, ForgotPasswordFragment.class).getView();
        type(forgot, R.id.fragment_forgot_password_edit_email, "forgot@example.com");
        click(forgot, R.id.fragment_forgot_password_button);
        waitFor(() -> fragment(activity, EmailConfirmationFragment.class) != null);
        click(fragment(activity, EmailConfirmationFragment.class).getView(), R.id.fragment_email_conf_button);

        View temp = fragment(activity, TempPasswordFragment.class).getView();
        type(temp, R.id.fragment_temp_password_edit_email, "forgot@example.com");
        // The temporary password is read from the server's record for this account and typed in as
        // the user would type it.
        type(temp, R.id.fragment_temp_password_edit_password, server.temporaryPassword("forgot@example.com"));
        click(temp, R.id.fragment_temp_password_button);
        waitFor(() -> fragment(activity, UpdatePasswordFragment.class) != null);

        View update = fragment(activity, UpdatePasswordFragment.class).getView();
        type(update, R.id.fragment_update_password_edit_text, "Newpassw0rd");
        type(update, R.id.fragment_update_reenter_password, "Newpassw0rd");
        click(update, R.id.fragment_update_password_submit_button);
        waitFor(() -> fragment(activity, PasswordConfirmationFragment.class) != null);
        click(fragment(activity, PasswordConfirmationFragment.class).getView(), R.id.fragment_password_conf_button);

        // Finishing the reset opens the dashboard and leaves no temporary password in the stored
        // profile.
        assertNotNull(started(activity, DashboardActivity.class));
        assertNull(profiles().getCurrentUserProfile().getTempPassword());
        LoginRequest login = new LoginRequest();
        login.setUsername("forgot@example.com");
        login.setPassword("Newpassw0rd");
        // A direct login call with the new password, made through the app component's backend
        // service, checks that the server took the change. blockingFirst waits for the first
        // response.
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().login(login).blockingFirst().isSuccessful());
    }

    @Test
    public void passwordResetErrors() throws Exception {
        registered("reset@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        click(openLogin(activity).getView(), R.id.login_forgot_password_text);
        View forgot = fragment(activity, ForgotPasswordFragment.class).getView();
        type(forgot, R.id.fragment_forgot_password_edit_email, "nobody@example.com");
        click(forgot, R.id.fragment_forgot_password_button);
        // An unknown address comes back as an email-field error. The check is asynchronous, so it
        // is waited for.
        waitFor(() -> str(R.string.please_enter_email).equals(error(forgot, R.id.fragment_forgot_password_email_layout)));

        // "resend" goes back to the address, which is sent again
        type(forgot, R.id.fragment_forgot_password_edit_email, "reset@example.com");
        click(forgot, R.id.fragment_forgot_password_button);
        waitFor(() -> fragment(activity, EmailConfirmationFragment.class) != null);
        // Resend returns to the forgot-password screen with the address still in its field. That
        // is why the next click sends it again without any typing.
        click(fragment(activity, EmailConfirmationFragment.class).getView(), R.id.fragment_email_conf_resend_text);
        click(fragment(activity, ForgotPasswordFragment.class).getView(), R.id.fragment_forgot_password_button);
        waitFor(() -> fragment(activity, EmailConfirmationFragment.class) != null);
        click(fragment(activity, EmailConfirmationFragment.class).getView(), R.id.fragment_email_conf_button);

        View temp = fragment(activity, TempPasswordFragment.class).getView();
        type(temp, R.id.fragment_temp_password_edit_email, "reset@example.com");
        type(temp, R.id.fragment_temp_password_edit_password, "NotTheOne");
        click(temp, R.id.fragment_temp_password_button);
        // A wrong temporary password ends in an error dialog and leaves no profile stored.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The email address or password is incorrect.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertNull(profiles().getCurrentUserProfile());
    }

    @Test
    public void theAccountFieldRules() {
        // "Passw0rd" passes with eight characters, an uppercase letter and a digit. "Passw0r" has
        // seven characters, "passw0rd" has no uppercase letter, "Password" has no digit, and "Pass
        // w0rd" contains a space.
        assertTrue(PasswordValidator.isValidPassword("Passw0rd"));
        assertFalse(PasswordValidator.isValidPassword("Passw0r"));
        assertFalse(PasswordValidator.isValidPassword("passw0rd"));
        assertFalse(PasswordValidator.isValidPassword("Password"));
        assertFalse(PasswordValidator.isValidPassword("Pass w0rd"));
        // "P1" plus 127 letters is 129 characters and meets the other rules, so its rejection
        // shows there is an upper length limit below 129.
        assertFalse(PasswordValidator.isValidPassword("P1" + "a".repeat(127)));
        assertTrue(PasswordValidator.isValidEmail("pat.lee@example.com"));
        // An address with no top-level domain after the host is rejected.
        assertFalse(PasswordValidator.isValidEmail("pat@example"));
        assertFalse(PasswordValidator.isValidName(" "));
        // A birth date exactly thirteen years ago today is valid, while one day later is not, so
        // thirteen is reached on the birthday itself.
        LocalDate thirteen = LocalDate.now().minusYears(13);
        assertTrue(DateOfBirthValidator.isValid(thirteen));
        assertFalse(DateOfBirthValidator.isValid(thirteen.plusDays(1)));
    }

    @Test
    public void logoutClearsTheUsersDataButNotALocalUsers() throws Exception {
        // A local user set up with country DE keeps their profile through logout.
        localUser("DE");
        LoginManager.logout(false);
        assertNotNull(profiles().getCurrentUserProfile());

        signedInUser("logout@example.com", "Passw0rd1");
        // The signed-in user's three non-custom circuits must be loaded before the test adds its
        // own data on top.
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        // A custom circuit, a liked exercise, global mute and a scheduled reminder give logout
        // something to clear in each store.
        Circuit custom = new Circuit();
        custom.setName("Mine");
        custom.setType(1);
        custom.setCustomWorkout(true);
        workouts().saveCircuit(custom);
        Exercise liked = workouts().getExerciseForKey(1);
        liked.setLikeDislike(Exercise.LikeDislike.LIKE);
        workouts().updateExerciseFeedback(liked, false);
        prefs().setGlobalMute(true);
        WorkoutReminder reminder = ReminderFactory.applyReminderDefaults(new WorkoutReminder());
        reminder.setActive(true);
        reminder.setStartDate(DateTime.now().plusHours(1));
        ReminderScheduler.scheduleReminders(RuntimeEnvironment.getApplication(), Collections.singletonList(reminder));
        // Scheduling leaves an alarm PendingIntent, which alarm() finds without creating one.
        assertNotNull(alarm());

        TestSupport.finishWork();
        LoginManager.logout(false);
        // After logout the custom data, ratings, mute flag, stored reminders and alarm are all
        // gone, and the country falls back to US.
        assertNull(profiles().getCurrentUserProfile());
        assertTrue(workouts().getCustomCircuits().isEmpty());
        assertTrue(workouts().getAllRatedExercises().isEmpty());
        assertFalse(prefs().isGlobalMuted());
        assertEquals("US", prefs().getSelectedCountry());
        assertTrue(ReminderStorage.getPrefs(RuntimeEnvironment.getApplication()).getAll().isEmpty());
        assertNull(alarm());
        // Logout itself starts the login screen, which is read from the application's started
        // list.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegistrationActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void keepMeSignedInIsSavedOnTheDashboardAndChangedInSettings() throws Exception {
        registered("keep@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        View login = openLogin(activity).getView();
        ((CompoundButton) login.findViewById(R.id.fragment_login_sign_checkbox)).setChecked(true);
        assertEquals(str(R.string.keep_signed_subtext),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        type(login, R.id.fragment_login_edit_email, "keep@example.com");
        type(login, R.id.fragment_login_edit_password, "Passw0rd1");
        click(login, R.id.fragment_login_button);
        waitFor(() -> started(activity, DashboardActivity.class) != null);
        // Right after sign-in the flag is still false. It is saved only once the dashboard starts,
        // as the next two lines show.
        assertFalse(profiles().getCurrentUserProfile().getKeepSignedIn());

        start(DashboardActivity.class);
        assertTrue(profiles().getCurrentUserProfile().getKeepSignedIn());

        PreferencesActivity settings = start(PreferencesActivity.class);
        // Settings reach the keep-signed-in switch through the signing-in entry. Clicking the
        // switch turns the stored flag off again.
        click(fragment(settings, PreferenceListFragment.class).getView(), R.id.preferences_signing_in);
        CompoundButton keep = fragment(settings, SigningInFragment.class).getView().findViewById(R.id.fragment_signing_keep_signed_in_switch);
        assertTrue(keep.isChecked());
        keep.performClick();
        assertFalse(profiles().getCurrentUserProfile().getKeepSignedIn());
    }

    @Test
    public void termsAreAcceptedBeforeTheDashboardAndTheAcceptanceIsSynced() throws Exception {
        localUser("DE");
        DashboardActivity dashboard = start(DashboardActivity.class);
        AcceptDocumentFragment terms = fragment(dashboard, AcceptDocumentFragment.class);
        WebView page = terms.getDialog().findViewById(R.id.accept_document_webview);
        // A local DE user is shown the combined privacy-and-terms page, and the dashboard content
        // stays absent until it is accepted.
        assertEquals("file:///android_asset/combined-privacy-terms.html", shadowOf(page).getLastLoadedUrl());
        assertNull(fragment(dashboard, DashboardFragment.class));
        click(terms.getDialog(), R.id.button_accept);
        // Accepting records the current terms version and the privacy-policy acceptance in
        // preferences.
        assertTrue(prefs().getAcceptedLegalTermsVersionsList().contains(str(R.string.terms_version)));
        assertTrue(prefs().getEuUserAcceptedGdprPp());
        assertNotNull(fragment(dashboard, DashboardFragment.class));

        // a US account: the acceptance goes to the backend with the settings
        signedInUser("terms@example.com", "Passw0rd1");
        // Clearing the accepted versions makes the terms dialog appear again for the US account.
        prefs().setAcceptedLegalTermsVersionsList(new ArrayList<>());
        DashboardActivity us = start(DashboardActivity.class);
        click(fragment(us, AcceptDocumentFragment.class).getDialog(), R.id.button_accept);
        // The wait ends when the server's settings contain settingsAudio. The accepted version is
        // then read from the same settings object.
        waitFor(() -> server.state("terms@example.com").getAsJsonObject("settings").has("settingsAudio"));
        assertEquals(str(R.string.terms_version), server.state("terms@example.com").getAsJsonObject("settings")
                .getAsJsonArray("acceptedLegalTermsVersions").get(0).getAsString());
    }

    @Test
    public void anEuUserChoosesWhichAnalyticsToAllow() {
        localUser("FR");
        // Terms already accepted and the privacy policy already acknowledged leave the consent
        // dialog as the one that shows.
        prefs().setAcceptedLegalTermsVersionsList(Collections.singletonList(str(R.string.terms_version)));
        prefs().setEuUserAcceptedGdprPp(true);
        DashboardActivity dashboard = start(DashboardActivity.class);
        UserConsentFragment consent = fragment(dashboard, UserConsentFragment.class);
        Dialog dialog = consent.getDialog();
        // Save stays disabled until both questions are answered, and one answer alone does not
        // enable it.
        assertFalse(dialog.findViewById(R.id.fragment_user_consent_save_button).isEnabled());
        click(dialog, R.id.radio_ga_yes);
        assertFalse(dialog.findViewById(R.id.fragment_user_consent_save_button).isEnabled());
        click(dialog, R.id.radio_bct_no);
        click(dialog, R.id.fragment_user_consent_save_button);

        assertTrue(prefs().getUserAcceptConsent());
        assertTrue(prefs().getUserDidOptInGa());
        assertFalse(prefs().getUserDidOptInBct());
        // Saving closes the consent dialog and lets the dashboard content appear.
        assertNull(fragment(dashboard, UserConsentFragment.class));
        assertNotNull(fragment(dashboard, DashboardFragment.class));
    }

    @Test
    public void theLegalDocumentsOpenFromTheDashboardFooter() throws Exception {
        signedInUser("docs@example.com", "Passw0rd1");
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Each footer link opens its document in a dialog fragment tagged with the key that
        // documentUrl looks up.
        click(dashboard.findViewById(android.R.id.content), R.id.dashboard_privacy_policy);
        assertEquals("file:///android_asset/privacy_policy.html", documentUrl(dashboard, "PRIVACY_POLICY_KEY"));
        assertEquals(str(R.string.privacy_policy), dashboard.getSupportActionBar().getTitle());
        click(dashboard.findViewById(android.R.id.content), R.id.dashboard_terms_of_use);
        assertEquals("file:///android_asset/terms.html", documentUrl(dashboard, "KEY_TERMS_USE"));
    }

    /** The reminder alarm's PendingIntent as ReminderScheduler sets it, or null once it is cancelled. */
    private static PendingIntent alarm() {
        // For getBroadcast to find the alarm, the intent must match ReminderScheduler's own in
        // class and action, and the request code of 0 must match as well. FLAG_NO_CREATE makes the
        // call return null instead of creating a PendingIntent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmManagerUtil.class).setAction("SET_NOTIFICATION");
        return PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    private static String documentUrl(FragmentActivity activity, String key) {
        // The returned URL is the last one loaded into the document dialog's web view.
        DialogFragment document = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(key);
        return shadowOf((WebView) document.getDialog().findViewById(R.id.view_document_webview)).getLastLoadedUrl();
    }

    /** The screens of earlier tests stay resumed and subscribed: each test gets a new default bus. */
    /** An account on the stand-in that this device has signed out of (a US user who has seen the disclaimer). */
    static void registered(String email, String password) throws Exception {
        // Signing in and then out leaves the account on the server while the device holds no
        // profile.
        signedInUser(email, password);
        LoginManager.logout(false);
        // Marking the disclaimer as seen keeps the logout warning from appearing when the login
        // screen opens.
        prefs().setSeenDisclaimer();
        // Clearing the started activities drops the login intent that logout started, so started()
        // and nextStarted do not find it later.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** What's new, then sign in: the path a US user without an account takes to the login screen. */
    static Fragment openLogin(LoginRegistrationActivity activity) {
        // What's-new is a dialog and must be exited before the register-or-sign-in fragment can be
        // clicked.
        click(fragment(activity, NewAppFeaturesFragment.class).getDialog(), R.id.new_features_exit_button);
        click(fragment(activity, NewRegFeaturesFragment.class).getView(), R.id.new_reg_sign_in_now_bottom);
        return fragment(activity, LoginFragment.class);
    }

    private static Fragment openRegistration(LoginRegistrationActivity activity) {
        click(fragment(activity, NewAppFeaturesFragment.class).getDialog(), R.id.new_features_exit_button);
        click(fragment(activity, NewRegFeaturesFragment.class).getView(), R.id.new_reg_features_register_button);
        return fragment(activity, RegistrationFragment.class);
    }

    private static void fill(FragmentActivity activity, View form, String email, String password, int birthYear) {
        type(form, R.id.fragment_register_first_name, "Pat");
        type(form, R.id.fragment_register_last_name, "Lee");
        type(form, R.id.fragment_register_email, email);
        type(form, R.id.fragment_register_password, password);
        type(form, R.id.fragment_register_reenter_password, password);
        pickDob(activity, form, birthYear);
    }

    /** The date of birth through the date picker that the field opens: April 2 of the year. */
    private static void pickDob(FragmentActivity activity, View form, int year) {
        // Clicking the field opens the picker dialog, which is then the latest dialog.
        click(form, R.id.fragment_register_dob);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The DatePicker is found by searching the dialog's view tree. Its month argument counts
        // from zero, so 3 is April.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, 3, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static <T> T find(View view, Class<T> type) {
        // The search is depth-first: it checks the view itself, then each child in order. The
        // first match wins, and a leaf that does not match yields null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Fragments are looked up by their class's simple name as the tag, so a fragment added
        // under another tag is not found and the result is null. The cast is unchecked, so a
        // different fragment class under that tag would fail only when it is used.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    static void click(View parent, int id) {
        // Every click is followed by waitFor with a condition that is always true, before the
        // caller's next step.
        parent.findViewById(id).performClick();
        waitFor(() -> true);
    }

    static void click(Dialog dialog, int id) {
        // Dialog views sit in the dialog's own window, so the search starts from its decor view.
        click(dialog.getWindow().getDecorView(), id);
    }

    static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    private static String error(View parent, int id) {
        // The error is turned into a String so it can be compared with resource strings by text. A
        // null result means the field shows no error.
        CharSequence error = ((TextInputLayout) parent.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The started activity of the given class, looking through what the activity and the app have started. */
    static Intent started(Activity activity, Class<?> type) {
        // Intents are read in the order nextStarted returns them until one names the class or a
        // null ends the search. An intent with no component is skipped.
        for (Intent intent = nextStarted(activity); intent != null; intent = nextStarted(activity)) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }
}
