/*
 * Robolectric tests of DashboardActivity: how it routes on start, the consent and terms screens,
 * its buttons, the offline banner, and the global menu, including the same menu inside a running
 * WorkoutActivity. Users come from TestSupport: localUser for a country-only user, signedInUser
 * for one with a backend account. started() turns the next intent Robolectric recorded into a
 * class name, an action or null, and most checks rest on it. click and choose idle the main looper
 * after every click, so the debounced next click is accepted.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LearnExercisesActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.activities.PerformanceActivity;
import com.draledor.sevenminuteworkout.activities.PreferencesActivity;
import com.draledor.sevenminuteworkout.activities.SmartWorkoutActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutLibraryActivity;
import com.draledor.sevenminuteworkout.fragments.AcceptDocumentFragment;
import com.draledor.sevenminuteworkout.fragments.DashboardFragment;
import com.draledor.sevenminuteworkout.fragments.ExitWorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.UserConsentFragment;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.BackendService;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The dashboard home and the global menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    static void acceptTerms() {
        // Marks the disclaimer as seen and accepts the terms version taken from resources, so the
        // terms screen is not shown again.
        prefs().setSeenDisclaimer();
        prefs().setAcceptedLegalTermsVersionsList(new ArrayList<>(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.terms_version))));
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the ConnectivityManager reports no connection, which brings
        // up the offline banner and the offline dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String started(android.app.Activity activity) {
        Intent next = nextStarted(activity);
        // Explicit intents give their class name, implicit ones such as Wi-Fi settings give their
        // action, and null means nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void onCreateSendsAUserWithoutCountryToLoginAndGivesACountryWithoutProfileAnAnonymousOne() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // No country is selected yet, so the dashboard sends the user to login.
        assertEquals(LoginRegistrationActivity.class.getName(), started(dashboard));

        // With a country but no profile, starting the dashboard creates an anonymous profile that
        // has this country and a uid.
        prefs().setSelectedCountry("DE");
        start(DashboardActivity.class);
        UserProfile anonymous = profiles().getCurrentUserProfile();
        assertEquals("DE", anonymous.getCountry());
        assertNotNull(anonymous.getUid());
    }

    @Test
    public void aSignedInUserGetsTheServerDataAndTheJiffLinkOnStart() throws Exception {
        TestSupport.signedInUser("dashboard@example.com", "Passw0rd1");
        BackendService backend = WorkoutApp.requireAppComponent().getBackendService();
        Circuit circuit = new Circuit();
        circuit.setName("Lunch break");
        circuit.setCustomWorkout(true);
        // The circuit is posted first so that its server id can link the completed circuit below.
        String circuitId = backend.sendNewCircuit(Collections.singletonList(circuit)).blockingFirst().body().get(0).getId();
        CompletedCircuit done = new CompletedCircuit();
        done.setCircuitId(circuitId);
        done.setDateStarted(new DateTime(2024, 5, 6, 7, 8));
        backend.sendNewCompletedCircuit(Collections.singletonList(done)).blockingFirst();
        // Set before start; starting the dashboard is expected to push it to
        // settings.externalID.jiffGuid on the backend and clear the pref.
        prefs().setTempJiffGUID("guid-42");

        start(DashboardActivity.class);

        // Server data arrives asynchronously after start, so the test waits for both the circuit
        // and the completed circuit.
        waitFor(() -> workouts().getCircuitForID(circuitId) != null);
        waitFor(() -> workouts().getCompletedCircuitForDate(done.getDateStarted()) != null);
        assertEquals(circuitId, workouts().getCompletedCircuitForDate(done.getDateStarted()).getCircuitId());
        BackendServer server = TestSupport.backend();
        // the GUID is cleared after its push is started: wait for both
        waitFor(() -> server.state("dashboard@example.com").getAsJsonObject("settings").has("externalID") && prefs().getTempJiffGUID() == null);
        assertEquals("guid-42", server.state("dashboard@example.com").getAsJsonObject("settings")
                .getAsJsonObject("externalID").get("jiffGuid").getAsString());
        assertNull(prefs().getTempJiffGUID());
    }

    @Test
    public void eachResumeShowsTheConsentAndTermsUntilAcceptedThenTheDashboard() {
        // A DE user with no accepted terms gets the consent and terms fragments and no dashboard;
        // the CA user below, with terms accepted, gets only the dashboard.
        localUser("DE");
        DashboardActivity dashboard = start(DashboardActivity.class);
        // The background image is set even while the consent screens are shown.
        assertNotNull(((ImageView) dashboard.findViewById(R.id.activity_dashboard_background)).getDrawable());
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag(UserConsentFragment.class.getSimpleName()));
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag(AcceptDocumentFragment.class.getSimpleName()));
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getSimpleName()));

        localUser("CA");
        acceptTerms();
        dashboard = start(DashboardActivity.class);
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(UserConsentFragment.class.getSimpleName()));
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(AcceptDocumentFragment.class.getSimpleName()));
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getSimpleName()));
    }

    @Test
    public void theDashboardButtonsFooterAndOfflineBanner() throws Exception {
        localUser("CA");
        acceptTerms();
        DashboardActivity dashboard = start(DashboardActivity.class);
        View banner = dashboard.findViewById(R.id.dashboard_no_internet_linear_layout);
        // The local user has a connection, so the banner starts hidden.
        assertEquals(View.GONE, banner.getVisibility());

        click(dashboard.findViewById(R.id.dashboard_smart_workout_button));
        assertEquals(SmartWorkoutActivity.class.getName(), started(dashboard));
        click(dashboard.findViewById(R.id.dashboard_workout_library_button));
        assertEquals(WorkoutLibraryActivity.class.getName(), started(dashboard));
        click(dashboard.findViewById(R.id.dashboard_smw_button));
        // This button shows the warm-up prompt as a fragment under a tag taken from resources,
        // instead of starting an activity.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag(dashboard.getString(R.string.warm_up_prompt_tag)) instanceof WarmUpPromptFragment);
        click(dashboard.findViewById(R.id.dashboard_privacy_policy));
        click(dashboard.findViewById(R.id.dashboard_terms_of_use));
        // Both documents are fragments found by these literal tags.
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag("PRIVACY_POLICY_KEY"));
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag("KEY_TERMS_USE"));

        // Signs in and then goes offline before a new dashboard starts, so the banner is shown;
        // clicking it opens Wi-Fi settings through an action.
        TestSupport.signedInUser("banner@example.com", "Passw0rd1");
        goOffline();
        dashboard = start(DashboardActivity.class);
        banner = dashboard.findViewById(R.id.dashboard_no_internet_linear_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(banner);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started(dashboard));
    }

    /** A click as ButterKnife takes it: its next click counts only after the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DialogFragment dialog(FragmentActivity activity, Class<?> cls) {
        // Returns the first fragment of the class; get() throws NoSuchElementException when there
        // is none.
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    /** Clicks the menu button, then the group (and child) of the menu list. */
    static void choose(FragmentActivity activity, int buttonId, int group, int child) {
        click(activity.findViewById(buttonId));
        ExpandableListView list = dialog(activity, DashboardMenuDialogFragment.class).getDialog().findViewById(R.id.dashboard_menu_list);
        // Groups are clicked at their flat position. This is only correct while no earlier group
        // is expanded.
        list.performItemClick(null, group, group);
        shadowOf(Looper.getMainLooper()).idle();
        if (child >= 0) {
            // After group 0 expands, its children sit at flat positions 1 + child; choose is only
            // called with a child for group 0.
            list.performItemClick(null, 1 + child, child);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachMenuOptionOpensItsScreenAndOfflineTheOfflineDialog() throws Exception {
        localUser("CA");
        acceptTerms();
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Group 1 opens Performance, group 2 Learn Exercises, group 3 Preferences, and children 1
        // and 2 of group 0 open Smart Workout and the Workout Library.
        choose(dashboard, R.id.dashboard_global_menu_button, 1, -1);
        assertEquals(PerformanceActivity.class.getName(), started(dashboard));
        choose(dashboard, R.id.dashboard_global_menu_button, 2, -1);
        assertEquals(LearnExercisesActivity.class.getName(), started(dashboard));
        choose(dashboard, R.id.dashboard_global_menu_button, 3, -1);
        assertEquals(PreferencesActivity.class.getName(), started(dashboard));
        choose(dashboard, R.id.dashboard_global_menu_button, 0, 1);
        assertEquals(SmartWorkoutActivity.class.getName(), started(dashboard));
        choose(dashboard, R.id.dashboard_global_menu_button, 0, 2);
        assertEquals(WorkoutLibraryActivity.class.getName(), started(dashboard));

        TestSupport.signedInUser("menu@example.com", "Passw0rd1");
        goOffline();
        // Same dashboard, now signed in and offline: Preferences starts nothing and shows the
        // OfflineDialog.
        choose(dashboard, R.id.dashboard_global_menu_button, 3, -1);
        assertNull(started(dashboard));
        assertNotNull(dashboard.getSupportFragmentManager().findFragmentByTag(OfflineDialog.class.getSimpleName()));
    }

    @Test
    public void aMenuChoiceDuringAWorkoutExitsThroughTheExitDialog() {
        localUser("CA");
        acceptTerms();
        // Waits for circuit key 1 to load before the workout is started with WORKOUT_CIRCUIT_KEY
        // 1.
        waitFor(() -> workouts().getCircuitForKey(1) != null);
        WorkoutActivity workout = start(WorkoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class)
                .putExtra("WORKOUT_CIRCUIT_KEY", 1));
        // During a workout, a menu choice opens the exit dialog instead of starting the chosen
        // screen.
        choose(workout, R.id.workout_menu_button, 3, -1);
        assertNull(started(workout));
        click(dialog(workout, ExitWorkoutFragment.class).getDialog().findViewById(R.id.exit_workout_dialog_exit_button));
        assertEquals(DashboardActivity.class.getName(), started(workout));

        // The dashboard the exit leads to starts PreferencesActivity, so the menu choice made
        // during the workout is carried through the exit.
        DashboardActivity dashboard = start(DashboardActivity.class);
        assertEquals(PreferencesActivity.class.getName(), started(dashboard));
    }
}
