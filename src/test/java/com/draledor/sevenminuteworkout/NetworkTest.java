/*
 * Robolectric tests of the network layer against the backend server object returned by
 * TestSupport.backend(). The first test covers token refresh and sign-out. The second covers how
 * connectivity broadcasts change NetworkHelper and the login screen. The third covers the circuit,
 * feedback and profile syncs followed by the fetches that restore data after signing in again.
 * Each test resets shared state, takes a fresh server object into the static field, and drives the
 * backend through its expire and forbid controls. Results from background work are awaited with
 * waitFor before anything is asserted.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.AccountTest.click;
import static com.draledor.sevenminuteworkout.AccountTest.fragment;
import static com.draledor.sevenminuteworkout.AccountTest.openLogin;
import static com.draledor.sevenminuteworkout.AccountTest.registered;
import static com.draledor.sevenminuteworkout.AccountTest.type;
import static com.draledor.sevenminuteworkout.TestSupport.backend;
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

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.network.FeedbackSync;
import com.draledor.sevenminuteworkout.network.ProfileSync;
import com.draledor.sevenminuteworkout.network.WorkoutSync;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.country.LoginManager;
import app.country.NetworkHelper;
import app.country.ReminderFactory;

/** Tokens, network changes and the sync layer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Reassigned in every setUp after TestSupport.reset, so each test reads and controls the
     * server object handed out at that point.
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
    public void anExpiredTokenIsRefreshedElseTheUserIsSignedOut() throws Exception {
        String oldToken = signedInUser("token@example.com", "Passw0rd1").getAccessToken();
        // The stored access token is now stale, so the next summary fetch can only succeed after a
        // refresh.
        server.expireAccessToken("token@example.com");
        ProfileSync.fetchUserSummary();
        // A refresh is proven when the stored token is non-null and differs from the one issued at
        // sign-in.
        waitFor(() -> {
            String token = profiles().getCurrentUserProfile().getAccessToken();
            return token != null && !token.equals(oldToken);
        });
        TestSupport.finishWork(); // the summary lands before the profile is changed
        UserProfile user = profiles().getCurrentUserProfile();
        // The first name is changed only locally. The second fetch can bring back the server's
        // value only if it is accepted with the refreshed token.
        user.setFirstName("Old");
        profiles().saveUserProfile(user);
        ProfileSync.fetchUserSummary(); // with the new token
        waitFor(() -> "Pat".equals(profiles().getCurrentUserProfile().getFirstName()));
        TestSupport.finishWork();

        // a refresh token that the backend does not take: signed out
        user = profiles().getCurrentUserProfile();
        // With an unknown refresh token and an expired access token, the refresh itself fails,
        // which signs the user out.
        user.setRefreshToken("unknown");
        profiles().saveUserProfile(user);
        server.expireAccessToken("token@example.com");
        ProfileSync.fetchUserSummary();
        assertLoginScreenOpened();

        // an account the backend refuses: signed out
        signedInUser("forbidden@example.com", "Passw0rd1");
        // This account is refused outright, whatever tokens it holds, which should also end in a
        // sign-out.
        server.setForbidden("forbidden@example.com", true);
        ProfileSync.fetchUserSummary();
        assertLoginScreenOpened();
    }

    /** The logout on the network thread: the profile is gone and the login screen opened. */
    private static void assertLoginScreenOpened() {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from Robolectric's queue, so it cannot be fetched a second time.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent login = started[0];
        assertNull(profiles().getCurrentUserProfile());
        assertEquals(LoginRegistrationActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with HANDLE_ERROR_KEY set to true, which separates this
        // forced sign-out from an ordinary start.
        assertTrue(login.getBooleanExtra("HANDLE_ERROR_KEY", false));
    }

    @Test
    public void goingOfflineIsSeenAndSigningInWaitsForTheNetwork() throws Exception {
        registered("offline@example.com", "Passw0rd1");
        LoginRegistrationActivity activity = start(LoginRegistrationActivity.class);
        View login = openLogin(activity).getView();
        assertTrue(NetworkHelper.isOnline());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later. Setting it to null on the
        // shadow leaves no active network.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast makes the app's connectivity listeners look at the network again. Without
        // it, NetworkHelper would still report online.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(NetworkHelper.isOnline());
        // Going offline does not change whether the country is supported for online use.
        assertTrue(NetworkHelper.isCountrySupportedOnline());
        type(login, R.id.fragment_login_edit_email, "offline@example.com");
        type(login, R.id.fragment_login_edit_password, "Passw0rd1");
        click(login, R.id.fragment_login_button);
        // While offline, the login click shows OfflineDialog instead of signing in.
        assertNotNull(fragment(activity, OfflineDialog.class));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The same network info is restored and the broadcast is sent again, so the next click of
        // the same button goes through to sign-in.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(NetworkHelper.isOnline());
        click(login, R.id.fragment_login_button);
        waitFor(() -> profiles().getCurrentUserProfile() != null);
    }

    @Test
    public void theSyncsSendTheUsersDataAndTheFetchesBringItBack() throws Exception {
        UserProfile user = signedInUser("sync@example.com", "Passw0rd1");
        // Waits until the three non-custom circuits are stored, so the reads of circuit key 1 and
        // exercise key 2 below find data.
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        // a custom workout, a liked exercise and a fitness level, stored as the app stores them
        Circuit custom = new Circuit();
        custom.setName("Mine");
        custom.setRest(10);
        custom.setCycles(1);
        custom.setExercises(workouts().getAllExercisesForCircuit(workouts().getCircuitForKey(1)));
        custom.setCustomWorkout(true);
        custom.setType(1);
        custom.setDateCreated(DateTime.now());
        // The offlineId prefix marks a circuit the server has not yet assigned an id to. The wait
        // further down checks that the sync replaced it.
        custom.setId("offlineId1");
        custom.setUserProfile(user);
        custom.setNeedSync(true);
        workouts().saveCircuit(custom);
        Exercise liked = workouts().getExerciseForKey(2);
        liked.setLikeDislike(Exercise.LikeDislike.LIKE);
        workouts().updateExerciseFeedback(liked, true);
        // The level is set both on the profile and in the workout store, and the synced settings
        // are expected to carry 40.
        user.setFitnessLevel(40); // the profile carries the level, as the app's level screens save it
        workouts().saveFitnessLevelForUser(40, user, true);
        WorkoutReminder reminder = ReminderFactory.applyReminderDefaults(new WorkoutReminder());
        reminder.setDaysToFire(Arrays.asList(1, 3));
        profiles().saveWorkoutReminderForUser(reminder);
        user.setNeedSync(true);
        profiles().saveUserProfile(user);

        // The three syncs run separately, so the wait below polls until all four parts of the
        // server's state are present.
        WorkoutApp.requireDataComponent().circuitSync().sync();
        WorkoutApp.requireDataComponent().exerciseFeedbackSync().sync();
        WorkoutApp.requireDataComponent().userProfileModule().sync();
        waitFor(() -> server.state("sync@example.com").getAsJsonArray("circuits").size() == 1
                && server.state("sync@example.com").getAsJsonArray("feedback").size() == 1
                && server.state("sync@example.com").getAsJsonArray("performance").size() == 1
                && server.state("sync@example.com").getAsJsonObject("settings").has("settingsReminders"));
        assertEquals("Mine", server.state("sync@example.com").getAsJsonArray("circuits").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(40, server.state("sync@example.com").getAsJsonObject("settings").get("fitnessLevel").getAsInt());
        // The first entry of settingsReminders must be the workout reminder saved above,
        // identified by its type.
        JsonObject remindersSetting = server.state("sync@example.com").getAsJsonObject("settings").getAsJsonArray("settingsReminders").get(0).getAsJsonObject();
        assertEquals(WorkoutReminder.WORKOUT_REMINDER_TYPE, remindersSetting.get("type").getAsInt());
        waitFor(() -> !workouts().getCustomCircuits().get(0).getId().startsWith("offlineId"));

        // signed out and in again: the dashboard's fetches bring the workout and the like back
        TestSupport.finishWork();
        LoginManager.logout(false);
        // After logout(false), no custom circuits remain locally, so any circuit seen afterwards
        // must have come from the fetch.
        assertTrue(workouts().getCustomCircuits().isEmpty());
        LoginRequest again = new LoginRequest();
        again.setUsername("sync@example.com");
        again.setPassword("Passw0rd1");
        LoginManager.login(again);
        waitFor(() -> profiles().getCurrentUserProfile() != null);
        // Both fetches are called directly and run independently, so the wait covers the circuit
        // and the rating together.
        WorkoutSync.fetchCircuits();
        FeedbackSync.fetchFeedback();
        waitFor(() -> workouts().getCustomCircuits().size() == 1 && workouts().getAllRatedExercises().size() == 1);
        assertEquals("Mine", workouts().getCustomCircuits().get(0).getName());
        assertEquals(Exercise.LikeDislike.LIKE, workouts().getRatedExercise(2).getLikeDislike());
    }
}
