/*
 * Robolectric tests of the fitness and motivation level pickers reached from the performance
 * screen. Each test presses the screen's button, takes the intent it started, starts the picker
 * with that intent and works the picker. It then lets three simulated seconds pass so the picker
 * finishes with a result, and hands that result back through returnResult. Finally it checks the
 * current user profile and, for a signed-in user, the backend server's stored state.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.backend;
import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.WorkoutTest.click;
import static com.draledor.sevenminuteworkout.WorkoutTest.screen;
import static com.draledor.sevenminuteworkout.WorkoutTest.secs;
import static com.draledor.sevenminuteworkout.WorkoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draledor.sevenminuteworkout.activities.PerformanceActivity;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.activities.SetMotivationLevelActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Setting the fitness and the motivation level from the performance screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /**
     * TestSupport.reset and WorkoutTest.enableClicks run before every test, and
     * TestSupport.finishWork runs after it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        WorkoutTest.enableClicks();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /** Hands the picker's result back to the screen that asked for it, as the system does when the picker finishes. */
    private static void returnResult(Activity from, Intent request, Activity picker) {
        // receiveResult needs a finished picker, so asserting this first fails clearly when the
        // picker never closed.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the onActivityResult of from, matched to
        // the original request.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aFitnessLevelPickedOnThePerformanceScreenIsSavedAndSentToTheBackend() throws Exception {
        TestSupport.signedInUser("fit@example.com", "Passw0rd1");
        BackendServer server = backend();
        WorkoutTest.contentLoaded();
        PerformanceActivity performance = start(PerformanceActivity.class);
        click(screen(performance), R.id.set_level_button);
        Intent request = nextStarted(performance);
        SetFitnessLevelActivity picker = start(SetFitnessLevelActivity.class, request);
        // Three presses of the right arrow must bring the pager to Level 4, as the confirmation
        // label checks.
        for (int i = 0; i < 3; i++) {
            click(screen(picker), R.id.right_swipe_arrow);
        }
        click(screen(picker), R.id.set_fitness_level_save);
        assertEquals("Level 4", text(screen(picker), R.id.confirm_fitness_level_label));
        // Three simulated seconds let the confirmation end and finish the picker, which
        // returnResult then asserts.
        secs(3);
        returnResult(performance, request, picker);

        // The profile keeps ten times the shown level: Level 4 is stored as 40, and Level 3 in the
        // next tests as 30.
        assertEquals(40, profiles().getCurrentUserProfile().getFitnessLevel());
        assertEquals("Level 4", text(screen(performance), R.id.fitness_level_text));
        // The upload runs apart from the test thread, so the server state is polled until its
        // settings show 40.
        waitFor(() -> server.state("fit@example.com").getAsJsonObject("settings").get("fitnessLevel").getAsInt() == 40);
        boolean sent = false;
        // At least one performance entry must carry level 40; |= stays true once any entry
        // matches.
        for (JsonElement level : server.state("fit@example.com").getAsJsonArray("performance")) {
            sent |= level.getAsJsonObject().get("level").getAsInt() == 40;
        }
        assertTrue(sent);
    }

    @Test
    public void aSetLevelIsOfferedForUpdateFromItsOwnPageAndCancellingKeepsIt() {
        localUser("GB");
        profiles().saveFitnessLevel(30);
        SetFitnessLevelActivity picker = start(SetFitnessLevelActivity.class);
        assertEquals("Level 3", text(screen(picker), R.id.fitness_level_label));
        click(screen(picker), R.id.set_fitness_level_cancel);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // The -1 default proves that the cancel result still carries SELECTED_LEVEL_KEY, and that
        // its value is 0.
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_LEVEL_KEY", -1));

        picker = start(SetFitnessLevelActivity.class);
        // Pressing save without moving the pager confirms the level that is already saved.
        click(screen(picker), R.id.set_fitness_level_update);
        click(screen(picker), R.id.set_fitness_level_save); // the pager opens on the current level
        assertEquals("Level 3", text(screen(picker), R.id.confirm_fitness_level_label));
        secs(3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result extra holds the shown level number, 3, not the stored 30.
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_LEVEL_KEY", 0));
    }

    @Test
    public void theConfirmedLevelIsStillReturnedAfterLeavingTheScreenAndComingBack() {
        localUser("GB");
        profiles().saveFitnessLevel(30);
        // A controller is kept instead of calling start(), so the test can pause, stop, restart
        // and resume the same picker.
        ActivityController<SetFitnessLevelActivity> controller = Robolectric.buildActivity(SetFitnessLevelActivity.class).setup();
        SetFitnessLevelActivity picker = controller.get();
        click(screen(picker), R.id.set_fitness_level_update);
        click(screen(picker), R.id.set_fitness_level_save);
        assertEquals("Level 3", text(screen(picker), R.id.confirm_fitness_level_label));
        controller.pause().stop();
        // After leaving and coming back, the pending confirmation must still finish the picker
        // with level 3.
        controller.restart().resume();
        secs(3);
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_LEVEL_KEY", 0));
    }

    @Test
    public void aMotivationLevelPickedOnThePerformanceScreenIsSavedAndSentToTheBackend() throws Exception {
        TestSupport.signedInUser("motivation@example.com", "Passw0rd1");
        BackendServer server = backend();
        WorkoutTest.contentLoaded();
        PerformanceActivity performance = start(PerformanceActivity.class);
        click(screen(performance), R.id.set_motivation_button);
        Intent request = nextStarted(performance);
        SetMotivationLevelActivity picker = start(SetMotivationLevelActivity.class, request);
        click(screen(picker), R.id.motivation_position_two);
        // The second position's tooltip confirms which motivation level is selected before it is
        // saved.
        assertEquals("I work out now and then.", text(screen(picker), R.id.motivation_tooltip_text));
        click(screen(picker), R.id.update_motivation_level_button);
        secs(3);
        returnResult(performance, request, picker);

        // The motivation level is stored as picked: position two becomes 2.
        assertEquals(2, profiles().getCurrentUserProfile().getMotivationLevel());
        waitFor(() -> server.state("motivation@example.com").getAsJsonObject("settings").get("motivationLevel").getAsInt() == 2);
    }
}
