/*
 * Copies data from the old preferences-based store, read through DataMigration, into the current
 * user profile, the workout database and shared preferences. startMigration runs the steps in a
 * fixed order: profile settings, custom circuits, exercise likes and dislikes, performance events,
 * then history items. After the last step it clears the legacy preferences and records the
 * migration as done. Each step marks what it creates or changes as needing sync and triggers the
 * matching sync component. History items go to the backend service asynchronously. Per-item
 * failures are caught and logged so one bad record does not stop the rest, but exceptions thrown
 * while parsing the legacy JSON are not caught here.
 */
package com.draledor.sevenminuteworkout.migration;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.migration.models.LegacyCircuit;
import com.draledor.sevenminuteworkout.migration.models.LegacyExercise;
import com.draledor.sevenminuteworkout.migration.models.LegacyHistoryItem;
import com.draledor.sevenminuteworkout.migration.models.LegacyPerformanceEvent;
import com.draledor.sevenminuteworkout.migration.models.LegacyReminder;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.JiffWorkoutData;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;

import schedulers.SchedulerProvider;

import app.country.LoginManager;
import app.country.ReminderFactory;
import app.country.ExerciseListUtils;
import app.country.RRuleUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Response;

public class MigrationService {
    private static final String TAG = MigrationService.class.getSimpleName();

    /**
     * Resolved from the app component when the object is constructed, so that component must
     * already exist before a MigrationService is created.
     */
    private UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
    private SharedPrefsHelper sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
    private WorkoutDbHelper workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();

    private DataMigration dataMigration;

    /**
     * Last id timestamp handed out by migrateCompletedCircuits; it keeps offline ids strictly
     * increasing within one service instance.
     */
    private long lastOfflineIdMillis;

    public MigrationService() {
        dataMigration = DataMigration.getInstance();
    }

    /**
     * Builds new circuits only for legacy circuits flagged custom; a circuit whose mapping throws
     * is logged and left out while the others continue.
     */
    private void migrateCustomCircuits() {
        List<LegacyCircuit> legacyCircuits = dataMigration.getCustomCircuitList();
        List<Circuit> circuits = new ArrayList<>();
        for (LegacyCircuit legacyCircuit : legacyCircuits) {
            if (legacyCircuit.isCustom()) {
                try {
                    List<Exercise> exerciseList = new ArrayList<>();
                    Circuit circuit = new Circuit();
                    circuit.setCycles(legacyCircuit.getCycles());
                    circuit.setName(legacyCircuit.getName());
                    circuit.setCustomWorkout(true);
                    // The legacy timestamp is in seconds, so it is scaled to milliseconds, e.g.
                    // 1500000000 becomes 1500000000000; the long literal forces long arithmetic,
                    // and now() contributes only the default time zone.
                    circuit.setDateCreated(DateTime.now().withMillis(legacyCircuit.getUnixTimeStamp() * 1000L));
                    circuit.setDifficulty(legacyCircuit.getOverallDifficulty());
                    circuit.setRest(legacyCircuit.getRest());
                    circuit.setSmartCircuit(false);
                    circuit.setType(1);
                    circuit.setUserProfile(userProfileDbHelper.getCurrentUserProfile());
                    circuit.setNeedSync(true);

                    // A circuit with a null exercise list is still saved, with whatever
                    // buildExerciseList makes of an empty list.
                    if (legacyCircuit.getExercises() != null) {
                        for (LegacyExercise exercise : legacyCircuit.getExercises()) {
                            exerciseList.add(exercise.getMappedExercise());
                        }
                    }

                    circuit.setExercises(ExerciseListUtils.buildExerciseList(exerciseList));
                    circuits.add(circuit);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            workoutDbHelper.saveCircuitsForUser(circuits);
        }

        // The sync runs after the circuits are saved, so it can pick up those marked needSync.
        WorkoutApp.requireDataComponent().circuitSync().sync();
    }

    private void migrateFormAudioSetting() {
        sharedPrefsHelper.setExerciseAudioMuted(dataMigration.getMuteExerciseAudio());
    }

    /**
     * Turns legacy history entries into backend workout records and sends them in one batch;
     * nothing is sent if no entry qualifies.
     */
    private void migrateHistoryItems() {
        List<LegacyHistoryItem> legacyHistoryItems = dataMigration.getHistoryItemList();
        List<JiffWorkoutData> jiffData = new ArrayList<>();

        for (LegacyHistoryItem legacyHistoryItem : legacyHistoryItems) {
            // The legacy sync flag is the same for every entry, so when it is true every item is
            // sent, not only the pending ones.
            if (legacyHistoryItem.isIsPending() || dataMigration.getJiffSync()) {
                // Add all history items that are set as pending or if jiff was synced
                DateTime currentTimestamp = DateTime.now();
                JiffWorkoutData jiffWorkoutData = new JiffWorkoutData();
                try {
                    jiffWorkoutData.setType(legacyHistoryItem.getType());
                    jiffWorkoutData.setMember_id(legacyHistoryItem.getMemberId());
                    // The legacy event time is taken as epoch milliseconds; Joda's toString gives
                    // an ISO 8601 string in the default zone.
                    jiffWorkoutData.setEvent_time(currentTimestamp.withMillis(legacyHistoryItem.getEventTime())
                                                                  .toString());
                    // If there is no current profile, this throws, and the catch below drops just
                    // this item.
                    jiffWorkoutData.setId(userProfileDbHelper.getCurrentUserProfile().getUid());
                    JiffWorkoutData.Data data =
                            new JiffWorkoutData.Data("7M Workout", legacyHistoryItem.getDuration());
                    jiffWorkoutData.setData(data);

                    jiffData.add(jiffWorkoutData);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        if (!jiffData.isEmpty()) {
            sendLegacyDataToJiff(jiffData);
        }
    }

    /**
     * Copies the decrypted legacy token and the sync flag onto the current profile; nothing
     * changes when the token is empty or there is no profile.
     */
    private void migrateJiffSettings() {
        String legacyToken = dataMigration.getJiffLegacyToken();
        UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();

        if (!TextUtils.isEmpty(legacyToken) && userProfile != null) {
            userProfile.setJiffToken(legacyToken);
            userProfile.setJiffConnected(dataMigration.getJiffSync());
            userProfile.setNeedSync(true);
            userProfileDbHelper.saveUserProfile(userProfile);
        }
    }

    /**
     * Records a legacy level change as a fitness-level performance entry dated at the event's
     * completion time; any failure is logged and that event is skipped.
     */
    private void migrateLevelSetEvents(LegacyPerformanceEvent performanceEvent) {
        try {
            PerformanceFitnessLevel performanceFitnessLevel = new PerformanceFitnessLevel();
            performanceFitnessLevel
                    .setLevel(performanceEvent.getConvertedFitnessLevel());
            performanceFitnessLevel.setUserProfile(userProfileDbHelper.getCurrentUserProfile());
            performanceFitnessLevel
                    .setDateStarted(DateTime.now().withMillis(performanceEvent.getCompletionDate()));
            performanceFitnessLevel.setNeedSync(true);

            workoutDbHelper.saveFitnessPerformanceItem(performanceFitnessLevel);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Only exercises with a non-neutral rating are carried over; null legacy entries and entries
     * that map to no current exercise are skipped before saving and syncing.
     */
    private void migrateLikeDislikeExercises() {
        List<LegacyExercise> legacyExercises = dataMigration
                .getExerciseList(WorkoutApp.requireAppComponent().getGson());
        List<Exercise> userExercises = new ArrayList<>();
        for (LegacyExercise legacyExercise : legacyExercises) {
            if (legacyExercise != null) {
                Exercise exercise = legacyExercise.getMappedExercise();
                if (exercise != null && legacyExercise.getRating() != Exercise.LikeDislike.NEUTRAL) {
                    exercise.setLikeDislike(legacyExercise.getRating());
                    exercise.setNeedSync(true);
                    userExercises.add(exercise);
                }
            }
        }

        workoutDbHelper.saveExercisesForUser(userExercises);

        WorkoutApp.requireDataComponent().exerciseFeedbackSync().sync();
    }

    /**
     * Copies the legacy motivation level, truncated to an int, into the profile; 0 (the getFloat
     * default) is treated as unset and changes nothing.
     */
    private void migrateMotivationLevel() {
        float motivationLevel = dataMigration.getLegacyMotivationLevel();
        // The float is widened to double and truncated toward zero, e.g. 3.0f gives 3 and 2.9f
        // gives 2.
        int temp = BigDecimal.valueOf(motivationLevel).intValue();
        if (temp != 0) {
            UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
            if (userProfile != null) {
                userProfile.setMotivationLevel(temp);
                userProfile.setNeedSync(true);
                userProfileDbHelper.saveUserProfile(userProfile);
            }
        }
    }

    /**
     * Dispatches each legacy event by type; events with a null type and types other than the two
     * handled are ignored.
     */
    private void migratePerformanceItems() {
        Gson gson = WorkoutApp.requireAppComponent().getGson();
        List<LegacyPerformanceEvent> eventList = dataMigration.getPerformanceEventList(gson);
        for (LegacyPerformanceEvent performanceEvent : eventList) {
            if (performanceEvent.getEventType() != null) {
                switch (performanceEvent.getEventType()) {
                    case WORKOUT_COMPLETED:
                        migrateCompletedCircuits(performanceEvent);
                        break;
                    case LEVEL_CHANGED:
                        migrateLevelSetEvents(performanceEvent);
                        break;
                    default:
                        // DO NOTHING
                        break;
                }
            }
        }

        // Both syncs run after all events are stored, so the new completed circuits and fitness
        // levels marked needSync are included.
        WorkoutApp.requireDataComponent().completedCircuitSync().sync();

        WorkoutApp.requireDataComponent().userProfileModule().sync();
    }

    /**
     * Migrates only an enabled legacy reminder into a daily reminder that fires on all days; a
     * missing or disabled reminder creates nothing.
     */
    private void migrateReminder() {
        LegacyReminder legacyReminder = dataMigration.getLegacyReminder();
        if (legacyReminder != null && legacyReminder.isEnabled()) {

            WorkoutReminder workoutReminder = new WorkoutReminder();
            workoutReminder.setBody(legacyReminder.getReminderAlertString());
            workoutReminder.setActive(legacyReminder.isEnabled());

            if (TextUtils.isEmpty(legacyReminder.getReminderTimeString())) {
                workoutReminder.setStartDate(DateTime.now());
            } else {
                String time = legacyReminder.getReminderTimeString();
                // 24-hour "HH:mm" is the default; a string containing AM or PM is parsed as
                // "hh:mma" with the US locale, e.g. "07:30PM".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                if (time.contains("AM") || time.contains("PM")) {
                    simpleDateFormat = new SimpleDateFormat("hh:mma", Locale.US);
                }

                // If parsing fails, the start date stays at the current time instead of the
                // reminder time.
                Date startDate = new Date();
                try {
                    startDate = simpleDateFormat.parse(legacyReminder.getReminderTimeString());
                } catch (ParseException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // A parsed time-only string carries the 1970-01-01 date, so only its time of day
                // comes from the legacy value.
                workoutReminder.setStartDate(new DateTime().withMillis(startDate.getTime()));
            }

            // The legacy lead time is narrowed to an int before it is stored.
            workoutReminder.setReminderTime((int) legacyReminder.getMinutesBefore());
            workoutReminder.setDaysToFire(RRuleUtils.getAllDays());
            workoutReminder.setRrule("RRULE:FREQ=DAILY");
            workoutReminder.setSummaryQuantityTitle(R.plurals.reminder_summary);
            workoutReminder.setTitle(WorkoutApp.getInstance().getString(R.string.seven_minute_workout));
            workoutReminder.setSummaryBundleId(1);
            WorkoutReminder reminder = ReminderFactory.applyReminderDefaults(workoutReminder);
            userProfileDbHelper.saveWorkoutReminderForUser(reminder);
        }
    }

    /**
     * Stores the legacy fitness level scaled by ten, e.g. 0.5f becomes 5; 0 is treated as unset
     * and leaves the profile unchanged.
     */
    private void migrateUserFitnessLevel() {
        float fitnessLevel = dataMigration.getLegacyFitnessLevel();
        // Going through Float.toString keeps the short decimal form: 0.7f gives "0.7" and so 7,
        // while its exact binary value, about 0.69999999, times ten would truncate to 6.
        int temp = new BigDecimal(Float.toString(fitnessLevel)).multiply(BigDecimal.TEN).intValue();
        if (temp != 0) {
            UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
            if (userProfile != null) {
                userProfile.setFitnessLevel(temp);
                userProfile.setNeedSync(true);
                userProfileDbHelper.saveUserProfile(userProfile);
            }
        }
    }

    /**
     * Runs all profile-level copies first, then a single profile sync to push them.
     */
    private void migrateUserProfileSettings() {
        migrateFormAudioSetting();
        migrateUserFitnessLevel();
        migrateMotivationLevel();
        migrateReminder();
        migrateJiffSettings();
        WorkoutApp.requireDataComponent().userProfileModule().sync();
    }

    @Deprecated
    private static void sendLegacyDataToJiff(List<JiffWorkoutData> jiffWorkoutData) {
        WorkoutApp.requireAppComponent().getBackendService().sendJiffData(jiffWorkoutData)
                   .observeOn(SchedulerProvider.getScheduler())
                   .subscribeOn(SchedulerProvider.getScheduler())
                   .subscribe(new Observer<Response<JiffWorkoutData>>() {
                       @Override
                       public void onError(Throwable e) {
                           Log.e(TAG, e.getMessage(), e);
                       }

                       @Override
                       public void onNext(Response<JiffWorkoutData> value) {
                           Log.d(TAG, "Successfully synced History Items");
                       }

                       @Override
                       public void onComplete() {

                       }

                       @Override
                       public void onSubscribe(Disposable d) {

                       }
                   });
    }

    /**
     * Stores one legacy completed workout as a completed circuit. It links the circuit by name
     * from the database, so custom circuits must already be saved. Any failure is logged and only
     * this event is skipped.
     */
    public void migrateCompletedCircuits(LegacyPerformanceEvent circuit) {
        try {
            CompletedCircuit completedCircuit = new CompletedCircuit();
            completedCircuit.setName(circuit.getName());
            completedCircuit.setDifficulty(circuit.getDifficulty());
            completedCircuit.setCycles(circuit.getCycles());
            completedCircuit.setFitnessLevel(circuit.getConvertedFitnessLevel());
            completedCircuit.setMotivationLevel(circuit.getConvertedMotivationLevel());
            completedCircuit.setUserProfile(userProfileDbHelper.getCurrentUserProfile());
            completedCircuit.setDateStarted(DateTime.now().withMillis(circuit.getCompletionDate()));
            completedCircuit.setNeedSync(true);
            // The legacy feedback value is shifted up by one, e.g. 0 becomes 1.
            completedCircuit.setFeedback(circuit.getUserFeedback() + 1);
            completedCircuit.setExercisesCompletedCount(circuit.getTotalWorkoutCount());
            completedCircuit.setJiffIsConnected(dataMigration.getJiffSync());
            completedCircuit.setJiffNeedSync(dataMigration.getJiffSync());
            // Two calls in the same millisecond still get distinct ids, e.g. now = 1000 twice
            // gives offlineId1000 then offlineId1001.
            long offlineIdMillis = Math.max(DateTime.now().getMillis(), lastOfflineIdMillis + 1);
            lastOfflineIdMillis = offlineIdMillis;
            completedCircuit.setId("offlineId" + offlineIdMillis);
            Circuit savedCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                             .getCircuitForName(circuit.getName());
            completedCircuit.setCircuit(savedCircuit);

            workoutDbHelper.updateCompletedCircuit(completedCircuit);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * With no current profile the login screen opens and nothing is migrated, so the completion
     * flag stays unset.
     */
    public void startMigration() {
        if (userProfileDbHelper.getCurrentUserProfile() == null) {
            LoginManager.openLoginScreen(false);
            return;
        }

        // Circuits are saved before performance events because completed circuits look up their
        // circuit by name.
        if (dataMigration != null) {
            migrateUserProfileSettings();
            migrateCustomCircuits();
            migrateLikeDislikeExercises();
            migratePerformanceItems();
            migrateHistoryItems();
            // The legacy file is wiped and the completion flag set only after every step has
            // returned; an exception thrown while parsing the legacy JSON skips both.
            dataMigration.clearAllLegacyPrefs();
            sharedPrefsHelper.setMigrationCompleted(true);
        }
    }
}
