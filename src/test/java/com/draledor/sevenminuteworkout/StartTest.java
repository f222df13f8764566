/*
 * Checks what happens when the app starts and how its first screen is chosen, under Robolectric
 * with a fresh application for each test. Before each test, TestSupport.reset clears the app's
 * static state. After it, finishWork waits until Rx tasks, AsyncTasks and main-looper posts are
 * done, so nothing from one test lands in the next. Tests read and write state through prefs,
 * profiles and workouts, which all go to the current app component. They drive screens with start
 * and nextStarted. routeFromSplash is the shared step for the launch tests: it starts the splash
 * and reads the activity it hands over to.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.activities.SplashActivity;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.fragments.SelectCountryFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.country.CountryCheck;
import app.result.NetworkChangedEvent;

/** Process start, launch routing, the jiff link, the bundled content, choosing a country. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Must come first, or a test could see the previous test's current user, analytics
        // instance, event bus or database password preferences.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Background work still running would write into the next test's database or post to its
        // looper.
        TestSupport.finishWork();
    }

    @Test
    public void processStartBuildsBothComponentsAndListensForNetworkChanges() {
        // The components must already exist by the time a test body runs. The null isDobLocked
        // shows that a fresh install has never stored that flag.
        assertNotNull(WorkoutApp.requireAppComponent().getDatabaseHelper());
        assertNotNull(WorkoutApp.requireDataComponent().circuitSync());
        assertNull(prefs().isDobLocked());

        // waitFor keeps running the main looper until a sticky NetworkChangedEvent appears, which
        // needs a receiver registered during start.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> EventBus.getDefault().getStickyEvent(NetworkChangedEvent.class) != null);
    }

    @Test
    public void aDatabaseThatTheStoredPasswordCannotOpenIsDeletedWithItsPassword() {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getString(R.string.databaseName);
        // Creates and opens the database with the helper's own password, so an encrypted file
        // exists on disk.
        DatabaseHelper helper = new DatabaseHelper(app, name);
        helper.getWritableDatabase(helper.getPassword());
        helper.close();
        // With a different stored password, the next start cannot open that file.
        app.getSharedPreferences(SharedPrefsHelper.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString(SharedPrefsHelper.DB_PW_KEY, "another password").commit();

        ((WorkoutAppProd) app).onCreate();

        // Both the file and the password key are gone, so a new database with a new password can
        // be built.
        assertFalse(app.getDatabasePath(name).exists());
        assertFalse(app.getSharedPreferences(SharedPrefsHelper.SHARED_PREFS, Context.MODE_PRIVATE).contains(SharedPrefsHelper.DB_PW_KEY));
    }

    @Test
    public void theBundledContentIsLoadedIntoTheDatabase() {
        // The bundled content loads in the background; three non-custom circuits mark that the
        // load has finished.
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        // Key 1 is the classic circuit; its twelve exercises come back in stored order, from
        // jumping jacks to side plank.
        Circuit classic = workouts().getCircuitForKey(1);
        List<Exercise> exercises = workouts().getAllExercisesForCircuit(classic);
        assertEquals(12, exercises.size());
        assertEquals("Jumping jacks", exercises.get(0).getName());
        assertEquals("Side plank", exercises.get(11).getName());
        assertEquals(5, workouts().getMuscleGroups().size());
        // Fitness level 30 must map to a smart circuit in the bundled data.
        assertNotNull(workouts().getSmartCircuitForFitnessLevel(30));
    }

    @Test
    public void launchRoutesByCountryProfileAndDisclaimer() {
        // no country
        assertEquals(LoginRegistrationActivity.class.getName(), routeFromSplash().getComponent().getClassName());

        // a country, no profile yet
        prefs().setSelectedCountry("DE");
        // A stored country alone is not enough: without a current profile the splash still opens
        // the login and registration screen.
        assertEquals(LoginRegistrationActivity.class.getName(), routeFromSplash().getComponent().getClassName());

        // a signed-in US user who has not seen the disclaimer is logged out first
        UserProfile user = localUser("US");
        // The access token makes this a signed-in online user, which the splash logs out because
        // the disclaimer is unseen.
        user.setAccessToken("token");
        profiles().saveUserProfile(user);
        Intent forced = routeFromSplash();
        assertEquals(LoginRegistrationActivity.class.getName(), forced.getComponent().getClassName());
        // FORCE_USER_LOGOUT tells the login screen that a forced logout opened it.
        assertTrue(forced.getBooleanExtra("FORCE_USER_LOGOUT", false));

        // a local user who has seen it goes to the dashboard
        localUser("DE");
        // With the disclaimer seen and a DE local profile current, the splash goes straight to the
        // dashboard.
        prefs().setSeenDisclaimer();
        assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    private Intent routeFromSplash() {
        // start runs the whole create-start-resume cycle and idles the main looper, so the splash
        // has already picked its next screen and finished.
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        Intent next = nextStarted(splash);
        // A logout can open a login screen on its own, carrying HANDLE_ERROR_KEY without
        // FORCE_USER_LOGOUT. Such intents are skipped, so the splash's own choice is returned, or
        // null once none are left.
        while (next != null && next.getComponent().getClassName().equals(LoginRegistrationActivity.class.getName())
                && !next.hasExtra("FORCE_USER_LOGOUT") && next.hasExtra("HANDLE_ERROR_KEY")) {
            next = nextStarted(splash); // the login screen that a logout opens on its own
        }
        return next;
    }

    @Test
    public void theJiffLinkSelectsTheUsAndKeepsTheGuidForTheProfile() {
        // The link's last path segment is the GUID.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sevenminuteworkout://jiff/guid-123"));
        start(SplashActivity.class, link);
        // The link sets the US as the country, and the GUID waits in preferences for a profile to
        // take it.
        assertEquals("US", prefs().getSelectedCountry());
        assertEquals("guid-123", prefs().getTempJiffGUID());
    }

    @Test
    public void choosingACountryMakesALocalProfileAndOpensTheDashboard() {
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        // The country picker is found by its class's simple name, the tag it is added under.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(SelectCountryFragment.class.getSimpleName());
        Spinner spinner = fragment.getView().findViewById(R.id.fragment_select_country_spinner);
        // There is no break, so a repeated "Germany" would leave the last match selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Germany".equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        fragment.getView().findViewById(R.id.fragment_select_country_confirm_button).performClick();

        // The country goes both into preferences and onto the new current profile.
        assertEquals("DE", prefs().getSelectedCountry());
        assertEquals("DE", profiles().getCurrentUserProfile().getCountry());
        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The login screen finishes, so back from the dashboard does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUsUserWhoHasSeenTheDisclaimerReachesTheDashboard() throws Exception {
        // signedInUser registers on the test backend, stores the tokens, marks the disclaimer seen
        // and accepts the terms, so no forced logout follows.
        TestSupport.signedInUser("start@example.com", "Passw0rd1");
        assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void countryRules() {
        // Of the codes checked here, only US is online. DE is an EU country that is supported but
        // not online, FR is restricted, JP is unsupported, and XX or null is invalid.
        assertTrue(CountryCheck.isOnlineCountry("US"));
        assertFalse(CountryCheck.isOnlineCountry("DE"));
        assertTrue(CountryCheck.isEuCountry("DE"));
        assertTrue(CountryCheck.isRestricted("FR"));
        assertFalse(CountryCheck.isRestricted("US"));
        assertTrue(CountryCheck.isSupportedCountry("DE") && CountryCheck.isSupportedCountry("US"));
        assertFalse(CountryCheck.isSupportedCountry("JP"));
        assertTrue(CountryCheck.isCountryValid("GB"));
        assertFalse(CountryCheck.isCountryValid("XX"));
        assertFalse(CountryCheck.isCountryValid(null));
    }
}
