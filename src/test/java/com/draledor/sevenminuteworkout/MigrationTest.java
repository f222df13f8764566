/*
 * Robolectric tests that write data the way the older app's LocalStorage and Reminder classes save
 * it, then open the splash, country and dashboard screens and check that the data has moved into
 * the current profile and workout stores. Each test first wipes shared state through TestSupport
 * and clears the older classes' self-typed static fields. That way, every getInstance call in a
 * test starts from nothing left by an earlier test. The migration flag in prefs() shows progress:
 * it is still false after the splash screen when older data exists, and it becomes true once the
 * dashboard has done the move.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.SplashActivity;
import com.draledor.sevenminuteworkout.migration.DataMigration;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the older app kept in its preferences moves into the new database and profile. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Any field whose type is its own class is set to null on the class itself. This drops the
        // instance an earlier test left in DataMigration, LocalStorage or Reminder.
        for (Class<?> cls : new Class<?>[] {DataMigration.class, LocalStorage.class, Reminder.class}) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones, so work a test started cannot
        // spill into the next test.
        TestSupport.finishWork();
    }

    @Test
    public void theOlderAppsDataMovesIntoTheNewDatabaseOnTheFirstDashboard() {
        Context app = RuntimeEnvironment.getApplication();
        // the older app as its screens leave it: terms accepted, settings, a rating, a custom circuit done once, a reminder
        MainActivity.activity = Robolectric.buildActivity(MainActivity.class).get();
        LocalStorage legacy = LocalStorage.getInstance(app);
        legacy.acceptTerms();
        legacy.setMuteExerciseAudio(true);
        // The older level is a float and the new profile stores it multiplied by ten: 2.5 becomes
        // the fitness level 25 asserted below.
        legacy.setExerciseLevel(2.5f);
        legacy.setMotivationLevel(3);
        // Index 2 of the older list is the exercise the new store later returns for key 3, which
        // is why key 3 is expected LIKE and key 1 NEUTRAL.
        legacy.getExerciseDataList().get(2).setRating(Exercise.ExerciseRating.EXERCISE_LIKE);
        // The rating was changed on the in-memory list. This call writes the list back to the
        // older storage so the migration can read it.
        legacy.saveExerciseDataList();
        // The sublist is copied into a new ArrayList, so the circuit does not hold a view backed
        // by the storage's own exercise list.
        Circuit mine = new Circuit(legacy.getAutogenId(), "My circuit", "", 2, 15,
                new ArrayList<>(legacy.getExerciseDataList().subList(0, 3)), 2);
        legacy.saveCircuit(mine);
        // One completed workout is recorded, which should give one history entry and one
        // performance level after the migration.
        legacy.saveCircuitPerformance(PerformanceEvent.PerformanceEventType.WORKOUT_COMPLETED, mine, 2, 1);
        Reminder reminder = Reminder.getInstance(app);
        reminder.setEnabled(true);
        legacy.saveReminderData(reminder);

        start(SplashActivity.class);
        // Older data exists because the terms were accepted, so the splash screen alone must not
        // mark the migration as done.
        assertFalse(prefs().getMigrationCompleted());
        localUser("GB"); // the country screen, which opens the dashboard
        start(DashboardActivity.class);
        // The flag is polled rather than read once, because it only turns true after the dashboard
        // has finished the migration.
        waitFor(() -> prefs().getMigrationCompleted());

        UserProfile user = profiles().getCurrentUserProfile();
        assertEquals(25, user.getFitnessLevel());
        assertEquals(3, user.getMotivationLevel());
        assertTrue(prefs().isExerciseAudioMuted());
        WorkoutReminder migrated = profiles().getWorkoutReminderForUser(user.getUid());
        assertTrue(migrated.isActive());
        assertEquals("Time for your workout!", migrated.getBody());
        Circuit circuit = workouts().getCustomCircuits().get(0);
        assertEquals("My circuit", circuit.getName());
        assertEquals(3, circuit.getExercises().size());
        assertEquals(Exercise.LikeDislike.LIKE, workouts().getExerciseForKey(3).getLikeDislike());
        assertEquals(Exercise.LikeDislike.NEUTRAL, workouts().getExerciseForKey(1).getLikeDislike());
        List<CompletedCircuit> history = workouts().getCompletedCircuitsForUser(user);
        assertEquals(1, history.size());
        assertEquals(circuit.getCircuitID(), history.get(0).getCircuit().getCircuitID());
        assertEquals(1, workouts().getPerformanceLevelsForUser(user).size());
        // After the move, the older preferences file must hold no keys at all.
        assertTrue(app.getSharedPreferences("workout_user_no_user", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void anOlderLevelWithATenthMovesOverUnchanged() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity.activity = Robolectric.buildActivity(MainActivity.class).get();
        LocalStorage legacy = LocalStorage.getInstance(app);
        legacy.acceptTerms();
        // A level with one decimal, 2.1, should become exactly 21, with no rounding up or down.
        legacy.setExerciseLevel(2.1f);

        start(SplashActivity.class);
        localUser("GB");
        start(DashboardActivity.class);
        waitFor(() -> prefs().getMigrationCompleted());

        assertEquals(21, profiles().getCurrentUserProfile().getFitnessLevel());
    }

    @Test
    public void anInstallWithoutTheOlderAppsTermsHasNothingToMigrate() {
        // With no accepted terms there is nothing to move, so the splash screen marks the
        // migration complete at once.
        start(SplashActivity.class);
        assertTrue(prefs().getMigrationCompleted());
    }
}
