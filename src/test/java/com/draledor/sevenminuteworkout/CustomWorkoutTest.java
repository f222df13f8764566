/*
 * Robolectric tests of custom workouts: building one through the library's second tab, saving it
 * locally or posting it to the backend, duplicate-name checks, the fetched list and its empty
 * state, and editing and deleting from the details screen. build walks the builder through its
 * steps in order: four exercise steps, then intensity, then naming. customTab and editDetails open
 * the list and a workout's details. Server-side results are read from server.state(email), the
 * JSON the backend keeps for the signed-in account. Many steps use waitFor(() -> true) so that
 * queued main-thread work runs before the next view or fragment lookup.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draledor.sevenminuteworkout.activities.CustomWorkoutSelectorActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutDetailsActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutLibraryActivity;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutsFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DeleteWorkoutDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DuplicateNameDialog;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** Create, edit, delete and list custom workouts. */
@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {
    /**
     * Static, so setUp does not reset it and every signIn in a run gets a fresh email.
     */
    private static int users;
    private String email;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /** A new US account on the stand-in, signed in, with the bundled content loaded. */
    private void signIn() throws IOException {
        email = "custom" + ++users + "@example.com";
        TestSupport.signedInUser(email, "Passw0rd1");
        server = TestSupport.backend();
        // The tests expect exactly three non-custom circuits once loading is done; waiting for
        // that count stops later workouts() reads from racing the load.
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
    }

    private static Fragment shown(FragmentActivity activity, int container) {
        // Lets a pending fragment transaction started by the last click commit before the
        // container is looked up.
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Clicks and runs the main looper, which re-enables ButterKnife's debounced clicks. */
    private static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // RecyclerView creates its child rows only after measure and layout; the 1000×4000 px
        // bounds leave room for the rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Creates a workout through the builder: the first three exercises of each step, two cycles of 10 s rest. */
    private static CustomWorkoutSelectorActivity build(String name) {
        return build(name, false);
    }

    /** As build(name); with backFromIntensity the intensity step is left with back and the fourth step saved again. */
    private static CustomWorkoutSelectorActivity build(String name, boolean backFromIntensity) {
        WorkoutLibraryActivity library = start(WorkoutLibraryActivity.class);
        ViewPager pager = library.findViewById(R.id.workout_library_view_pager);
        // Item 1 is the second tab, the one that holds the custom-workouts button.
        pager.setCurrentItem(1);
        waitFor(() -> true);
        click(library.findViewById(R.id.custom_workouts_fab));
        // Checks the intent the library fired and then starts the builder with that same intent,
        // so the builder gets the library's extras.
        Intent intent = nextStarted(library);
        assertEquals(CustomWorkoutSelectorActivity.class.getName(), intent.getComponent().getClassName());
        CustomWorkoutSelectorActivity builder = start(CustomWorkoutSelectorActivity.class, intent);
        int container = R.id.activity_custom_workout_selector_container;
        // Four steps with three exercises each give the 4 × 3 = 12 exercises the tests assert.
        for (int step = 1; step <= 4; step++) {
            RecyclerView exercises = list(shown(builder, container), R.id.custom_workouts_selector_recycler_view);
            for (int i = 0; i < 3; i++) {
                click(exercises.getChildAt(i).findViewById(R.id.workout_details_card_view));
            }
            // Saving a step moves on to the next one; after the fourth step the intensity step is
            // shown.
            click(shown(builder, container).getView().findViewById(R.id.save_custom_workout_save_continue_button));
        }
        if (backFromIntensity) {
            // Back returns to step 4, which is saved again.
            // goingBackFromTheIntensityStepKeepsEachCyclesExercisesOnce then expects 12 exercises,
            // not 15.
            builder.onBackPressed();
            click(shown(builder, container).getView().findViewById(R.id.save_custom_workout_save_continue_button));
        }
        Fragment intensity = shown(builder, container);
        // Two cycles and 10 s rest are the values read back as getCycles() == 2 and getRest() ==
        // 10.
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_two_cycle_button));
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_ten_rest_button));
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_save_button));
        Fragment naming = shown(builder, container);
        ((EditText) naming.getView().findViewById(R.id.custom_workout_name_edit_text)).setText(name);
        click(naming.getView().findViewById(R.id.custom_workout_name_save_button));
        return builder;
    }

    @Test
    public void aCustomWorkoutIsBuiltSavedLocallyAndPostedToTheBackend() throws Exception {
        signIn();
        CustomWorkoutSelectorActivity builder = build("Morning");
        // The builder finishes once its save is done, so the stored circuits are read only after
        // that.
        waitFor(builder::isFinishing);

        Circuit saved = workouts().getCustomCircuits().get(0);
        assertEquals("Morning", saved.getName());
        // 12 = four steps × three selected exercises.
        assertEquals(12, saved.getExercises().size());
        assertEquals(2, saved.getCycles());
        assertEquals(10, saved.getRest());
        assertEquals(2, saved.getDifficulty());
        JsonObject posted = serverCircuit();
        // The id stored on the device and the id the backend received must be the same.
        assertEquals(saved.getId(), posted.get("id").getAsString());
        assertEquals("Morning", posted.get("name").getAsString());
        assertEquals(12, posted.getAsJsonArray("exercises").size());
    }

    @Test
    public void aLocalUsersWorkoutIsKeptOnTheDeviceAndANameIsUsedOnce() {
        // A local user with country CA and no backend account, so the workout can only be saved on
        // the device.
        TestSupport.localUser("CA");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        assertTrue(build("Morning").isFinishing());
        // A circuit saved without the backend gets an id that starts with "offlineId".
        assertTrue(workouts().getCustomCircuits().get(0).getId().startsWith("offlineId"));

        // The same name a second time shows DuplicateNameDialog; the builder stays open and the
        // device still holds one circuit.
        CustomWorkoutSelectorActivity again = build("Morning");
        waitFor(() -> true);
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag(DuplicateNameDialog.class.getSimpleName()));
        assertFalse(again.isFinishing());
        assertEquals(1, workouts().getCustomCircuits().size());
    }

    @Test
    public void aNameWithAnApostropheIsAlsoUsedOnce() {
        TestSupport.localUser("CA");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        // The name contains a single quote; the duplicate check must still match it on the second
        // build.
        assertTrue(build("Mom's run").isFinishing());

        CustomWorkoutSelectorActivity again = build("Mom's run");
        waitFor(() -> true);
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag(DuplicateNameDialog.class.getSimpleName()));
        assertEquals(1, workouts().getCustomCircuits().size());
    }

    @Test
    public void goingBackFromTheIntensityStepKeepsEachCyclesExercisesOnce() {
        TestSupport.localUser("CA");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        assertTrue(build("Evening", true).isFinishing());
        assertEquals(12, workouts().getCustomCircuits().get(0).getExercises().size());
    }

    /** A custom circuit of the classic circuit's exercises, as another device of the user saved it on the stand-in. */
    private static void onServer(String name, DateTime created) {
        // Type 1, one cycle and 5 s rest, with a copy of circuit key 1's exercises in a new list.
        Circuit circuit = new Circuit();
        circuit.setName(name);
        circuit.setDateCreated(created);
        circuit.setCustomWorkout(true);
        circuit.setType(1);
        circuit.setCycles(1);
        circuit.setRest(5);
        circuit.setExercises(new ArrayList<>(workouts().getCircuitForKey(1).getExercises()));
        // Posted straight through the backend service without touching local storage, so the app
        // only learns about it by fetching.
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().sendNewCircuit(Collections.singletonList(circuit))
                .blockingFirst().isSuccessful());
    }

    /** The list of the library's second tab, once it shows the given number of the user's circuits. */
    private static RecyclerView customTab(WorkoutLibraryActivity library, int count) {
        ((ViewPager) library.findViewById(R.id.workout_library_view_pager)).setCurrentItem(1);
        waitFor(() -> true);
        // Pager fragments have no fixed id, so the fragment is found by type; get() throws if the
        // tab was never created.
        Fragment custom = library.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomWorkoutsFragment).findFirst().get();
        RecyclerView list = custom.getView().findViewById(R.id.custom_workouts_fragment_recycler_view);
        // The adapter may still be null before the fragment sets it and counts as zero items; the
        // list is laid out only once the count matches.
        waitFor(() -> (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) == count);
        return list(custom, R.id.custom_workouts_fragment_recycler_view);
    }

    @Test
    public void myCustomWorkoutsAreFetchedAndListedNewestFirstWithAnEmptyState() throws Exception {
        signIn();
        WorkoutLibraryActivity library = start(WorkoutLibraryActivity.class);
        // A new account has no custom circuits, so the empty-state view must be visible.
        customTab(library, 0);
        assertEquals(View.VISIBLE, library.findViewById(R.id.custom_workout_not_found).getVisibility());

        // The circuits are created oldest first, so the Newer-then-Older order asserted below is
        // not insertion order.
        onServer("Older", new DateTime(2024, 1, 1, 8, 0));
        onServer("Newer", new DateTime(2024, 6, 1, 8, 0));
        // A fresh library start, so the list is fetched again and now holds both circuits.
        library = start(WorkoutLibraryActivity.class);
        RecyclerView list = customTab(library, 2);
        assertEquals(View.GONE, library.findViewById(R.id.custom_workout_not_found).getVisibility());
        assertEquals("Newer", ((TextView) list.getChildAt(0).findViewById(R.id.workout_library_circuit_name_text_view)).getText().toString());
        assertEquals("Older", ((TextView) list.getChildAt(1).findViewById(R.id.workout_library_circuit_name_text_view)).getText().toString());
    }

    /** The details of the user's only custom workout, opened from the list, in edit mode. */
    private static WorkoutDetailsActivity editDetails() {
        WorkoutLibraryActivity library = start(WorkoutLibraryActivity.class);
        // customTab(library, 1) waits for exactly one circuit, so this helper assumes the user has
        // a single custom workout.
        click(customTab(library, 1).getChildAt(0).findViewById(R.id.workout_library_card_view));
        WorkoutDetailsActivity details = start(WorkoutDetailsActivity.class, nextStarted(library));
        // The edit menu item switches details into edit mode; the edit and delete buttons used
        // below rely on it.
        shadowOf(details).clickMenuItem(R.id.action_edit);
        waitFor(() -> true);
        return details;
    }

    private JsonObject serverCircuit() {
        // Reads the first circuit in the account's state; callers have only one.
        return server.state(email).getAsJsonArray("circuits").get(0).getAsJsonObject();
    }

    @Test
    public void editingTheIntensityAndSwappingAnExerciseIsPutOnTheBackend() throws Exception {
        signIn();
        onServer("Mine", DateTime.now());
        WorkoutDetailsActivity details = editDetails();
        int container = R.id.activity_workout_details_fragment_container;

        // Opens the intensity step; three cycles and 15 s rest are the values checked on the
        // backend at the end.
        click(details.findViewById(R.id.workout_details_edit_image_button));
        Fragment intensity = shown(details, container);
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_three_cycle_button));
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_fifteen_rest_button));
        click(intensity.getView().findViewById(R.id.custom_workout_intensity_save_button));

        RecyclerView rows = list(shown(details, container), R.id.workout_details_recycler_view);
        // The edit button on the first row opens the exercise selector for that exercise.
        click(rows.getChildAt(0).findViewById(R.id.workout_details_edit_image_button));
        RecyclerView choices = list(shown(details, container), R.id.custom_workouts_selector_recycler_view);
        String swapped = null;
        // Picks the first row whose selected mark is not visible, so the swap really changes the
        // exercise.
        for (int i = 0; swapped == null; i++) {
            View row = choices.getChildAt(i);
            if (row.findViewById(R.id.workout_details_selected_exercise_image_view).getVisibility() != View.VISIBLE) {
                swapped = ((TextView) row.findViewById(R.id.workout_details_exercise_text_view)).getText().toString();
                click(row.findViewById(R.id.workout_details_card_view));
            }
        }
        // Done saves the edits; the update reaches the backend asynchronously, so the wait is on
        // the first exercise's name there.
        shadowOf(details).clickMenuItem(R.id.action_done);
        // An effectively final copy, so the lambda below can use it.
        String name = swapped;
        waitFor(() -> name.equals(serverCircuit().getAsJsonArray("exercises").get(0).getAsJsonObject().get("name").getAsString()));

        JsonObject put = serverCircuit();
        assertEquals(3, put.get("cycles").getAsInt());
        assertEquals(15, put.get("rest").getAsInt());
    }

    @Test
    public void deletingACustomWorkoutDeletesItOnTheBackendAndArchivesIt() throws Exception {
        signIn();
        onServer("Mine", DateTime.now());
        WorkoutDetailsActivity details = editDetails();

        click(details.findViewById(R.id.workout_details_delete_workout_button));
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(DeleteWorkoutDialogFragment.class.getSimpleName());
        // The positive button confirms the delete. The activity finishes at once, while removal
        // from the device and from the backend are checked afterwards.
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(details.isFinishing());
        waitFor(() -> workouts().getCustomCircuits().isEmpty());
        assertEquals(0, server.state(email).getAsJsonArray("circuits").size());
    }
}
