/*
 * Uploads the current user's settings and any unsent fitness levels each time sync() runs, and
 * only when a user profile is stored and the selected country is supported. The settings go out as
 * one SettingsProfile, built from the profile, the preferences and the user's stored reminders,
 * while no earlier push is still open. The syncing flag is set before the push and cleared by the
 * listener when the request finishes. Fitness levels go out one request each, counted in
 * levelsSending. provide() calls createListener, so the push always gets its listener.
 */
package app.sync;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.models.AbstractPerformanceFeedItem;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.models.userSettings.ExternalID;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsAudio;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsReminders;
import com.draledor.sevenminuteworkout.network.ProfileSync;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import app.country.CountryCheck;
import app.country.ReminderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

/**
 * Uploads the user's settings (levels, audio prompts, reminders, legal terms, Jiff connection) when
 * the profile is marked for sync, and the fitness levels not sent yet.
 */
public class UserProfileModule extends BaseSync {
    private SyncListener listener;
    private boolean syncing = false;
    // Fitness levels on their way; none is sent again until all have been answered.
    private final AtomicInteger levelsSending = new AtomicInteger();
    /**
     * Counts answers whatever their outcome, so a failed send still frees the counter and the
     * level is picked up again on a later sync.
     */
    private final SyncListener levelSent = new SyncListener() {
        @Override
        public void onSyncFinished() {
            levelsSending.decrementAndGet();
        }
    };

    //region : private methods
    private SettingsProfile toSettingsProfile(UserProfile userProfile) {
        SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        SettingsProfile settings = new SettingsProfile();
        settings.setCountry(userProfile.getCountry());
        settings.setLocale(userProfile.getLocale());
        settings.setFitnessLevel(userProfile.getFitnessLevel());
        settings.setMotivationLevel(userProfile.getMotivationLevel());
        settings.setAcceptedLegalTermsVersions(prefs.getAcceptedLegalTermsVersionsList());

        // The preferences store whether prompts are muted, the server whether they are on.
        SettingsAudio audio = new SettingsAudio();
        audio.setPromptExerciseForm(!prefs.isExerciseAudioMuted());
        audio.setPromptMotivational(!prefs.isMotivationAudioMuted());
        settings.setSettingsAudio(audio);

        ExternalID externalID = new ExternalID();
        // The server receives the Jiff token as the guid, next to the connected flag.
        externalID.setJiffGuid(userProfile.getJiffToken());
        externalID.setJiffIsConnected(userProfile.isJiffConnected());
        settings.setExternalID(externalID);

        List<SettingsReminders> reminders = new ArrayList<>();
        // Collects the user's reminders of every type stored under the uid, so both the workout
        // and the inactivity reminder travel in the settings.
        for (WorkoutReminder reminder : WorkoutApp.requireAppComponent().getUserProfileDbHelper().getAllRemindersForUser(userProfile.getUid())) {
            reminders.add(ReminderFactory.toSettingsReminder(reminder));
        }
        settings.setSettingsReminders(reminders);
        return settings;
    }
    //endregion

    //region : public methods
    public void createListener() {
        listener = new SyncListener() {
            @Override
            public void onSyncFinished() {
                // Runs when the push finishes, success or failure, so the next sync() may push
                // again.
                syncing = false;
            }
        };
    }

    @Singleton
    public UserProfileModule provide() {
        UserProfileModule module = new UserProfileModule();
        module.createListener();
        return module;
    }

    public void sync() {
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        // An unsupported country stops both the settings push and the fitness level sends.
        if (userProfile == null || !CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            return;
        }
        // A call while a push is open skips the settings. This method does not clear the need-sync
        // mark, so a later call can push them once the listener has run.
        if (!syncing && userProfile.isNeedSync()) {
            syncing = true;
            ProfileSync.pushAppProfile(toSettingsProfile(userProfile), listener);
        }
        // For example, if three unsent levels come back, the counter goes to 3, and a sync while
        // it is at 1 sends nothing. Once all three have answered and it is 0 again, the query runs
        // afresh.
        if (levelsSending.get() == 0) {
            for (AbstractPerformanceFeedItem level : WorkoutApp.requireAppComponent().getWorkoutDbHelper().getPerformanceLevelsForSync()) {
                levelsSending.incrementAndGet();
                // The cast assumes every item from the query is a PerformanceFitnessLevel, and it
                // throws otherwise.
                WorkoutSync.sendFitnessLevel((PerformanceFitnessLevel) level, levelSent);
            }
        }
    }
    //endregion
}
