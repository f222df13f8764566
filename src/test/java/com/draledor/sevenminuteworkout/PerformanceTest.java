/*
 * Robolectric tests of the performance screen. Completed circuits are pushed to the test backend
 * through the app's BackendService, then PerformanceActivity is started and its RecyclerView is
 * polled until it holds the expected number of rows. One test replays and shares a circuit from
 * its card, one checks that a long history is fetched in full and stored locally, and one drives
 * the rating dialog through its three buttons and checks what each leaves in the preferences. Each
 * test starts from TestSupport.reset(), and the static users counter gives every signed-in test
 * its own email address.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.activities.PerformanceActivity;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.RateAppDialogFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.network.BackendService;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The performance history and the rate-the-app prompt. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
    /**
     * Static, so it keeps counting across the test instances of one run; each ++users gives a new
     * address such as perf1, then perf2.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, even a failing one, so work that a test started has
        // landed before the next reset.
        TestSupport.finishWork();
    }

    /** A custom circuit the user synced from this device: stored here under the server's id. */
    private static Circuit syncedCircuit(String id, String name) {
        // Built with the server's id, so completed entries that carry "circuit-1" on the backend
        // match this local circuit when the feed renders them.
        Circuit circuit = new Circuit();
        circuit.setId(id);
        circuit.setName(name);
        circuit.setCustomWorkout(true);
        circuit.setType(1);
        circuit.setCycles(2);
        // The exercises of built-in circuit 1 are copied into a new list, so the custom circuit
        // does not hold the same list object as the built-in one.
        circuit.setExercises(new ArrayList<>(workouts().getCircuitForKey(1).getExercises()));
        circuit.setUserProfile(profiles().getCurrentUserProfile());
        workouts().saveCircuit(circuit);
        return circuit;
    }

    /**
     * Every entry gets the same duration and fitness level; only the circuit id and the start time
     * vary between calls.
     */
    private static CompletedCircuit completed(String circuitId, DateTime started) {
        CompletedCircuit completed = new CompletedCircuit();
        completed.setCircuitId(circuitId);
        completed.setDateStarted(started);
        completed.setDuration(420);
        completed.setFitnessLevel(30);
        return completed;
    }

    /**
     * Polls until the adapter exists and reports exactly count items, then measures and lays the
     * list out into a 1000 by 10000 box; without a layout pass the RecyclerView has no child
     * views, and findViewByPosition would return null.
     */
    static RecyclerView feed(PerformanceActivity activity, int count) {
        RecyclerView feed = activity.findViewById(R.id.list_performance_items);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == count);
        feed.measure(0, 0);
        feed.layout(0, 0, 1000, 10000);
        return feed;
    }

    @Test
    public void theFeedShowsTheBackendsHistoryAndReplaysOrSharesACircuit() throws Exception {
        String email = "perf" + ++users + "@example.com";
        TestSupport.signedInUser(email, "Passw0rd1");
        // Waits for the three built-in circuits to be seeded, so they exist before the custom
        // circuit copies exercises from circuit 1.
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        Circuit mine = syncedCircuit("circuit-1", "Mine");
        BackendService backend = WorkoutApp.requireAppComponent().getBackendService();
        DateTime now = DateTime.now();
        // Saving a fitness level and syncing the profile gives the server one performance entry,
        // which the wait below confirms before the history is sent.
        workouts().saveFitnessLevelForUser(30, profiles().getCurrentUserProfile(), true);
        WorkoutApp.requireDataComponent().userProfileModule().sync();
        BackendServer server = TestSupport.backend();
        waitFor(() -> server.state(email).getAsJsonArray("performance").size() == 1);
        List<CompletedCircuit> history = new ArrayList<>();
        history.add(completed("circuit-1", now.minusDays(3)));
        history.add(completed("circuit-1", now.minusDays(2)));
        // The two entries, three and two days old, go straight to the backend, not into the local
        // store, so the feed can only show them by fetching them.
        assertTrue(backend.sendNewCompletedCircuit(history).blockingFirst().isSuccessful());

        // the start row, the level, the two circuits; a second visit fetches the same history again
        feed(start(PerformanceActivity.class), 4);
        // The second visit is the one inspected; finishing work first makes sure its fetches do
        // not change the list after it is laid out.
        PerformanceActivity performance = start(PerformanceActivity.class);
        TestSupport.finishWork(); // the second visit's fetches have landed
        RecyclerView feed = feed(performance, 4);
        // Position 2 is the first circuit card, after the start row at 0 and the level row at 1.
        View circuit = feed.getLayoutManager().findViewByPosition(2);
        assertEquals("Mine", ((TextView) circuit.findViewById(R.id.card_performance_title_text_view)).getText().toString());

        circuit.findViewById(R.id.workout_replay_button).performClick();
        // An always-true condition makes waitFor a single flush, so the fragment added by the
        // replay click is in place before it is looked up.
        waitFor(() -> true);
        Fragment prompt = performance.getSupportFragmentManager().findFragmentByTag(WarmUpPromptFragment.class.getSimpleName());
        // The prompt is keyed by the local key of the synced circuit, not by its server id
        // "circuit-1".
        assertEquals(mine.getKey(), prompt.getArguments().getInt("WORKOUT_CIRCUIT_KEY"));
        circuit.findViewById(R.id.facebook_button).performClick();
        // The share button must start an activity whose data is the share URL string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_share_url), nextStarted(performance).getDataString());
    }

    @Test
    public void aHistoryLongerThanAPageIsFetchedPageByPage() throws Exception {
        TestSupport.signedInUser("perf" + ++users + "@example.com", "Passw0rd1");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        syncedCircuit("circuit-1", "Mine");
        List<CompletedCircuit> history = new ArrayList<>();
        // Runs from day 60 down to day 1, oldest first, which gives 60 entries.
        for (int day = 60; day > 0; day--) {
            history.add(completed("circuit-1", DateTime.now().minusDays(day)));
        }
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().sendNewCompletedCircuit(history).blockingFirst().isSuccessful());

        // 61 rows are the 60 circuits plus one more row; no fitness level was saved here, so no
        // level row is counted.
        feed(start(PerformanceActivity.class), 61);
        // Every fetched page is also stored locally, so all 60 entries must be in the local store.
        assertEquals(60, workouts().getCompletedCircuitsForUser(profiles().getCurrentUserProfile()).size());
    }

    /** The rating prompt that a visit of the performance screen shows, or null. */
    private static AlertDialog ratingPrompt(PerformanceActivity activity) {
        // The dialog fragment is found by its simple class name as tag, and null means this visit
        // showed no prompt.
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateAppDialogFragment.class.getSimpleName());
        return prompt == null ? null : (AlertDialog) prompt.getDialog();
    }

    /**
     * Clicks the given button and then flushes, so the preference writes triggered by the click
     * are done before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor(() -> true);
    }

    @Test
    public void theRatingPromptFollowsAWorkoutTodayAndRemembersLaterNoAndRate() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // DateUtils.isToday reads Robolectric's clock
        TestSupport.localUser("CA");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        Circuit classic = workouts().getCircuitForKey(1);
        // A workout from yesterday alone must not bring up the prompt, so the first visit expects
        // null.
        workouts().saveAndReturnNewCompletedCircuit(classic, 0, DateTime.now().minusDays(1));
        assertNull(ratingPrompt(start(PerformanceActivity.class)));

        workouts().saveAndReturnNewCompletedCircuit(classic, 0, DateTime.now());
        // After today's workout the prompt appears; the negative button sets the asked count to 1
        // and pushes the next date more than a day ahead.
        press(ratingPrompt(start(PerformanceActivity.class)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, prefs().getAppRatingAskedNumber());
        assertTrue(prefs().getAppRatingDate().isAfter(DateTime.now().plusDays(1)));
        // While that date lies in the future, a new visit shows no prompt.
        assertNull(ratingPrompt(start(PerformanceActivity.class)));

        // Moving the date one minute into the past makes the prompt due again.
        prefs().setAppRatingDate(DateTime.now().minusMinutes(1));
        press(ratingPrompt(start(PerformanceActivity.class)), DialogInterface.BUTTON_NEUTRAL);
        // The neutral button raises the asked count from 1 to 3, and the next visit shows nothing.
        assertEquals(3, prefs().getAppRatingAskedNumber());
        assertNull(ratingPrompt(start(PerformanceActivity.class)));

        // Setting the count back to 2 brings the prompt back; the positive button then opens the
        // store listing and leaves the count at 3.
        prefs().setAppRatingAskedNumber(2);
        PerformanceActivity performance = start(PerformanceActivity.class);
        press(ratingPrompt(performance), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.draledor.sevenminuteworkout", nextStarted(performance).getDataString());
        assertEquals(3, prefs().getAppRatingAskedNumber());
    }
}
