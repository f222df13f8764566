/*
 * Robolectric tests of PreferencesActivity and the screens its rows open into fragment_container.
 * They cover row visibility for a signed-in and a local user, the offline dialog, audio muting
 * pushed to the server, a password change checked against the backend, the profile name refreshed
 * from the server, keep signed in, disconnecting a connection, the data sharing switches and the
 * events they send, and the about screen. Server-side settings are read from the test backend, and
 * the Summaries subscriber counts profile fetches, so a test can wait for them before editing. The
 * static helpers are package-visible and ReminderTest also uses them.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.DashboardTest.click;
import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draledor.sevenminuteworkout.activities.PreferencesActivity;
import com.draledor.sevenminuteworkout.fragments.AboutAppFragment;
import com.draledor.sevenminuteworkout.fragments.AudioPreferencesFragment;
import com.draledor.sevenminuteworkout.fragments.ConnectionCenterFragment;
import com.draledor.sevenminuteworkout.fragments.DataSharingFragment;
import com.draledor.sevenminuteworkout.fragments.InactivityReminderFragment;
import com.draledor.sevenminuteworkout.fragments.LikeDislikeFragment;
import com.draledor.sevenminuteworkout.fragments.PreferenceListFragment;
import com.draledor.sevenminuteworkout.fragments.SigningInFragment;
import com.draledor.sevenminuteworkout.fragments.UserProfileFragment;
import com.draledor.sevenminuteworkout.fragments.WorkoutReminderFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.MessageDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.fragments.login.PasswordConfirmationFragment;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.userSettings.ExternalID;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsAudio;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.result.ProfileRetrievedEvent;
import backend.BackendServer;

/** The settings list and its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /**
     * Whatever fragment the container holds is the screen currently shown.
     */
    static Fragment shown(PreferencesActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the settings as menu option 3 does and taps the row. */
    static PreferencesActivity openRow(int rowId) {
        PreferencesActivity settings = start(PreferencesActivity.class);
        click(settings.findViewById(rowId));
        return settings;
    }

    /** Counts the summary fetches that have come back, so that an edit is not undone by a late one. */
    public static class Summaries {
        /**
         * An AtomicInteger, because the event may be posted on another thread while waitFor reads
         * the count on the test thread.
         */
        final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();

        /**
         * EventBus calls this for each ProfileRetrievedEvent, and only on objects registered
         * through summaries().
         */
        @Subscribe
        public void onRetrieved(ProfileRetrievedEvent event) {
            count.incrementAndGet();
        }
    }

    static Summaries summaries() {
        Summaries summaries = new Summaries();
        // Counting starts at zero from this call, so a test waits for the fetches made after it
        // registers.
        EventBus.getDefault().register(summaries);
        return summaries;
    }

    static JsonObject serverSettings(String email) {
        try {
            // The IOException is rethrown as an AssertionError, so lambdas passed to waitFor can
            // call this without handling a checked exception.
            return TestSupport.backend().state(email).getAsJsonObject("settings");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSettingsListShowsItsRowsOpensEachScreenAndFetchesTheSummary() throws Exception {
        // The server is given country US, an external id guid-7 marked connected, the motivational
        // prompt off and the exercise form prompt on.
        TestSupport.signedInUser("list@example.com", "Passw0rd1");
        SettingsProfile settingsOnServer = new SettingsProfile();
        settingsOnServer.setCountry("US");
        settingsOnServer.setExternalID(new ExternalID());
        settingsOnServer.getExternalID().setJiffGuid("guid-7");
        settingsOnServer.getExternalID().setJiffIsConnected(true);
        SettingsAudio audio = new SettingsAudio();
        audio.setPromptMotivational(false);
        audio.setPromptExerciseForm(true);
        settingsOnServer.setSettingsAudio(audio);
        WorkoutApp.requireAppComponent().getBackendService().updateAppProfile(settingsOnServer).blockingFirst();

        PreferencesActivity settings = start(PreferencesActivity.class);
        assertTrue(shown(settings) instanceof PreferenceListFragment);
        // The first visit's fetch copies the guid into the profile's token and the muted
        // motivational prompt into the local preferences.
        waitFor(() -> "guid-7".equals(profiles().getCurrentUserProfile().getJiffToken()));
        assertTrue(prefs().isMotivationAudioMuted());
        // Row visibility is checked on a second visit, after the fetched profile has been stored.
        settings = start(PreferencesActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.preferences_connection_center).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.preferences_data_sharing).getVisibility());

        // rows and screens are parallel arrays of nine each; row i must open screen i.
        int[] rows = {R.id.preferences_about_this_app, R.id.preferences_audio, R.id.preferences_connection_center,
                R.id.preferences_data_sharing, R.id.preferences_exercises_liked, R.id.preferences_inactivity_reminder,
                R.id.preferences_workout_reminder, R.id.preferences_user_profile, R.id.preferences_signing_in};
        Class<?>[] screens = {AboutAppFragment.class, AudioPreferencesFragment.class, ConnectionCenterFragment.class,
                DataSharingFragment.class, LikeDislikeFragment.class, InactivityReminderFragment.class,
                WorkoutReminderFragment.class, UserProfileFragment.class, SigningInFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            assertEquals(screens[i], shown(settings).getClass());
            // Popping after each row puts the list back, so the next row can be clicked.
            settings.getSupportFragmentManager().popBackStackImmediate();
        }

        // The TAKE_ME_THERE_KEY extra opens the likes screen directly instead of the list.
        Intent takeMeThere = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class).putExtra("TAKE_ME_THERE_KEY", true);
        assertTrue(shown(start(PreferencesActivity.class, takeMeThere)) instanceof LikeDislikeFragment);

        // For the local CA user, the connection center and data sharing rows are hidden.
        localUser("CA");
        settings = start(PreferencesActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.preferences_connection_center).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.preferences_data_sharing).getVisibility());
    }

    @Test
    public void offlineAnOnlineCountryGetsTheOfflineDialogInsteadOfTheScreen() throws Exception {
        TestSupport.signedInUser("offline@example.com", "Passw0rd1");
        DashboardTest.goOffline();
        PreferencesActivity settings = openRow(R.id.preferences_audio);
        // Offline, the tap leaves the list in place and adds the OfflineDialog instead of the
        // audio screen.
        assertTrue(shown(settings) instanceof PreferenceListFragment);
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag(OfflineDialog.class.getSimpleName()));
    }

    @Test
    public void mutingAPromptIsSavedOnTheServerWhenTheScreenCloses() throws Exception {
        TestSupport.signedInUser("audio@example.com", "Passw0rd1");
        Summaries summaries = summaries();
        PreferencesActivity settings = openRow(R.id.preferences_audio);
        Switch motivational = settings.findViewById(R.id.fragment_audio_motivational_switch);
        assertTrue(motivational.isChecked());
        // Two fetches, the list's and the audio screen's, must be back before the click, so a late
        // fetch cannot reset the switch.
        waitFor(() -> summaries.count.get() == 2);
        click(motivational);
        // Muting applies locally at once; the server copy is checked only after the screen is
        // popped.
        assertTrue(prefs().isMotivationAudioMuted());
        settings.getSupportFragmentManager().popBackStackImmediate();

        waitFor(() -> serverSettings("audio@example.com").has("settingsAudio"));
        JsonObject audio = serverSettings("audio@example.com").getAsJsonObject("settingsAudio");
        assertFalse(audio.get("promptMotivational").getAsBoolean());
        // Only the motivational prompt changes; the exercise form prompt stays true on the server.
        assertTrue(audio.get("promptExerciseForm").getAsBoolean());
    }

    @Test
    public void theProfileShowsTheAccountAndChangesThePasswordOnTheServer() throws Exception {
        TestSupport.signedInUser("profile@example.com", "Passw0rd1");
        PreferencesActivity settings = openRow(R.id.preferences_user_profile);
        assertEquals("Pat", ((TextView) settings.findViewById(R.id.profile_firstname_text)).getText().toString());
        assertEquals("profile@example.com", ((TextView) settings.findViewById(R.id.profile_email_text)).getText().toString());

        click(settings.findViewById(R.id.profile_change_password_button));
        ((TextView) settings.findViewById(R.id.profile_old_password_edit)).setText("wrong1Pass");
        ((TextView) settings.findViewById(R.id.profile_new_password)).setText("Newpassw0rd");
        ((TextView) settings.findViewById(R.id.profile_reenter_password)).setText("Newpassw0rd");
        click(settings.findViewById(R.id.userprofile_update_password_save));
        waitFor(() -> settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));

        ((TextView) settings.findViewById(R.id.profile_old_password_edit)).setText("Passw0rd1");
        click(settings.findViewById(R.id.userprofile_update_password_save));
        waitFor(() -> shown(settings) instanceof PasswordConfirmationFragment);
        LoginRequest login = new LoginRequest();
        login.setUsername("profile@example.com");
        login.setPassword("Newpassw0rd");
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().login(login).blockingFirst().isSuccessful());

        // Confirming, then idling the main looper, returns to the profile screen.
        settings.onConfirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(settings) instanceof UserProfileFragment);
    }

    @Test
    public void theProfileShowsTheNameFetchedFromTheServer() throws Exception {
        TestSupport.signedInUser("fetched@example.com", "Passw0rd1");
        Summaries fetched = summaries();
        PreferencesActivity settings = start(PreferencesActivity.class);
        // The list's fetch is awaited first, so the stale name saved next is not overwritten by
        // that fetch.
        waitFor(() -> fetched.count.get() == 1);
        UserProfile stale = profiles().getCurrentUserProfile();
        stale.setFirstName("Old");
        profiles().saveUserProfile(stale);
        click(settings.findViewById(R.id.preferences_user_profile));
        // Opening the profile makes a second fetch, which replaces the locally saved "Old" with
        // the server's "Pat".
        waitFor(() -> fetched.count.get() == 2);
        assertEquals("Pat", ((TextView) settings.findViewById(R.id.profile_firstname_text)).getText().toString());
    }

    @Test
    public void keepSignedInIsSavedOnTheProfile() throws Exception {
        TestSupport.signedInUser("keep@example.com", "Passw0rd1");
        PreferencesActivity settings = openRow(R.id.preferences_signing_in);
        Switch keep = settings.findViewById(R.id.fragment_signing_keep_signed_in_switch);
        // The switch starts off for this user, and one click sets the flag on the stored profile
        // at once.
        assertFalse(keep.isChecked());
        click(keep);
        assertTrue(profiles().getCurrentUserProfile().getKeepSignedIn());
    }

    @Test
    public void disconnectingJiffIsSavedOnTheServer() throws Exception {
        UserProfile user = TestSupport.signedInUser("jiff@example.com", "Passw0rd1");
        // Connects the user locally with guid-9, so the card offers to disconnect.
        user.setJiffToken("guid-9");
        user.setJiffConnected(true);
        profiles().saveUserProfile(user);
        PreferencesActivity settings = openRow(R.id.preferences_connection_center);
        assertEquals(settings.getString(R.string.tap_to_disconnect),
                ((TextView) settings.findViewById(R.id.connection_center_connection_status_text_view)).getText().toString());
        click(settings.findViewById(R.id.connection_center_jiff_card_view));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog disconnects: the local flag clears and the status text switches to
        // tap_to_connect.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(profiles().getCurrentUserProfile().isJiffConnected());
        assertEquals(settings.getString(R.string.tap_to_connect),
                ((TextView) settings.findViewById(R.id.connection_center_connection_status_text_view)).getText().toString());
        waitFor(() -> serverSettings("jiff@example.com").has("externalID"));
        JsonObject externalId = serverSettings("jiff@example.com").getAsJsonObject("externalID");
        // The server keeps the guid and only marks it as not connected.
        assertEquals("guid-9", externalId.get("jiffGuid").getAsString());
        assertFalse(externalId.get("jiffIsConnected").getAsBoolean());
    }

    @Test
    public void theDataSharingSwitchesDecideWhatTheCollectorGets() throws Exception {
        TestSupport.signedInUser("sharing@example.com", "Passw0rd1");
        BackendServer server = TestSupport.backend();
        PreferencesActivity settings = openRow(R.id.preferences_data_sharing);
        Switch personalize = settings.findViewById(R.id.fragment_personalize_app_switch);
        Switch insights = settings.findViewById(R.id.fragment_share_insights_switch);
        // The four clicks turn personalize on, insights on, personalize off, insights off; each
        // switch is toggled twice and ends off, so each must have started off.
        click(personalize);
        click(insights);
        click(personalize);
        click(insights);
        assertFalse(prefs().getUserDidOptInBct());
        assertFalse(prefs().getUserDidOptInGa());
        // a toggle is tracked before the trackers follow it: only what is sent while personalizing is on arrives
        waitFor(() -> server.events().toString().contains("Personalize the app_Off"));
        assertTrue(server.events().toString().contains("Share my insights_On"));
        assertFalse(server.events().toString().contains("Share my insights_Off"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheDocuments() {
        localUser("CA");
        PreferencesActivity settings = openRow(R.id.preferences_about_this_app);
        // The version text is asserted as the full formatted string.
        assertEquals("Version 3.0.0 (513)", ((TextView) settings.findViewById(R.id.fragment_about_app_version)).getText().toString());
        click(settings.findViewById(R.id.about_privacy_policy));
        click(settings.findViewById(R.id.about_terms));
        click(settings.findViewById(R.id.about_app));
        // Each of the three document taps adds a fragment under its own tag.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("PRIVACY_POLICY_KEY"));
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("KEY_TERMS_USE"));
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("ABOUT_KEY"));
        // The personal information row opens an https page with ACTION_VIEW instead of a fragment.
        click(settings.findViewById(R.id.about_do_not_sell_my_personal_information));
        Intent browser = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
    }
}
