/*
 * Robolectric tests of the workout library, the science video download, the workout details screen
 * and the learn-exercises flow. Each runs against the backend started by TestSupport.backend after
 * TestSupport.reset. Screens are chained by clicking a view, reading the intent the activity
 * started with nextStarted and starting the target with start. Lists go through laidOut before
 * their rows are read, so getChildAt indexes rows from the top.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LearnExercisesActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutDetailsActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutLibraryActivity;
import com.draledor.sevenminuteworkout.fragments.MuscleGroupExerciseListFragment;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;
import com.draledor.sevenminuteworkout.fragments.WatchLearnExerciseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;

import app.country.VideoFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The workout library, the science video, the workout details, learning the exercises. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.backend();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /**
     * Prepares a local user, marks the disclaimer as seen and the current terms version as
     * accepted, then waits until the store holds three non-custom circuits before building the
     * dashboard.
     */
    private static DashboardActivity dashboard() {
        localUser("CA");
        prefs().setSeenDisclaimer();
        prefs().setAcceptedLegalTermsVersionsList(Collections.singletonList(RuntimeEnvironment.getApplication().getString(R.string.terms_version)));
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        return start(DashboardActivity.class);
    }

    @Test
    public void theLibraryListsTheCuratedCircuitsAndOpensTheDetails() {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.dashboard_workout_library_button).performClick();
        Intent intent = nextStarted(dashboard);
        assertEquals(WorkoutLibraryActivity.class.getName(), intent.getComponent().getClassName());
        WorkoutLibraryActivity library = start(WorkoutLibraryActivity.class, intent);
        RecyclerView list = laidOut(library.findViewById(R.id.workout_library_fragment_recycler_view));
        // One row for each of the three curated circuits the dashboard helper waited for.
        assertEquals(3, list.getAdapter().getItemCount());
        // The second card's name is read before the click so the details screen's title can be
        // compared with it.
        View row = list.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.workout_library_circuit_name_text_view)).getText().toString();
        row.findViewById(R.id.workout_library_card_view).performClick();
        Intent details = nextStarted(library);
        assertEquals(WorkoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        WorkoutDetailsActivity activity = start(WorkoutDetailsActivity.class, details);
        // The details screen shows the chosen circuit's name as its action bar title.
        assertEquals(name, activity.getSupportActionBar().getTitle());
    }

    /**
     * A RecyclerView creates its row views only during layout, so without this getChildAt returns
     * null. measure(0, 0) passes UNSPECIFIED specs, and 1000x4000 is tall enough for the rows
     * these tests read.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void aFailedScienceVideoDownloadShowsTheOfflineDialogAndASavedOneOpensThroughTheFileProvider() {
        WorkoutLibraryActivity library = start(WorkoutLibraryActivity.class);
        // a download that cannot be saved ends in the offline dialog
        File blocked = new File(VideoFiles.getVideoFile().getPath() + ".part");
        // mkdir must succeed, because the directory at the .part path is what keeps the download
        // from writing; the final file must then not exist.
        assertTrue(blocked.mkdir());
        library.findViewById(R.id.activity_workout_library_science_video).performClick();
        waitFor(() -> library.getSupportFragmentManager().findFragmentByTag(OfflineDialog.class.getSimpleName()) != null);
        assertFalse(VideoFiles.getVideoFile().exists());

        // Removing the directory lets the second click's download complete.
        assertTrue(blocked.delete());
        library.findViewById(R.id.activity_workout_library_science_video).performClick();
        waitFor(() -> VideoFiles.getVideoFile().exists());
        // The started intent is read only once the file exists and the wait dialog is gone.
        waitFor(() -> library.getSupportFragmentManager().findFragmentByTag(WaitDialog.class.getSimpleName()) == null);
        Intent view = nextStarted(library);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The video opens through a content URI under the app's FileProvider authority, not a file
        // path, and the saved file must not be empty.
        assertEquals("content://com.draledor.sevenminuteworkout/files/science_video.mp4", view.getDataString());
        assertTrue(VideoFiles.getVideoFile().length() > 0);
    }

    @Test
    public void theDetailsShowTheExercisesTheirVideosAndStartTheWorkout() {
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        // Circuit key 1 goes in the WORKOUT_CIRCUIT_KEY extra; the warm-up prompt must later
        // receive the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutDetailsActivity.class).putExtra("WORKOUT_CIRCUIT_KEY", 1);
        WorkoutDetailsActivity details = start(WorkoutDetailsActivity.class, intent);
        RecyclerView list = laidOut(details.findViewById(R.id.workout_details_recycler_view));
        assertEquals(12, list.getAdapter().getItemCount());
        // The second row's button puts a WatchLearnExerciseFragment in the container and titles
        // the screen with that exercise, here Wall sit.
        list.getChildAt(1).findViewById(R.id.workout_details_start_view_image_button).performClick();
        waitFor(() -> true);
        Fragment watch = details.getSupportFragmentManager().findFragmentById(R.id.activity_workout_details_fragment_container);
        assertTrue(watch instanceof WatchLearnExerciseFragment);
        assertEquals("Wall sit", details.getSupportActionBar().getTitle());
        details.onBackPressed();
        waitFor(() -> true);
        details.findViewById(R.id.workout_details_start_workout_button).performClick();
        waitFor(() -> true);
        Fragment prompt = details.getSupportFragmentManager().findFragmentByTag(WarmUpPromptFragment.class.getSimpleName());
        // The prompt reads the circuit key from its arguments, and it must be the 1 the details
        // screen was started with.
        assertEquals(1, prompt.getArguments().getInt("WORKOUT_CIRCUIT_KEY"));
    }

    @Test
    public void theExercisesAreLearnedByMuscleGroupWithTheirVideos() {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.dashboard_global_menu_button).performClick();
        waitFor(() -> true);
        ExpandableListView menu = ((DashboardMenuDialogFragment) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DashboardMenuDialogFragment).findFirst().get()).getDialog().findViewById(R.id.dashboard_menu_list);
        // Item 2 of the menu list opens the learn-exercises screen; performItemClick takes the row
        // view, its position and its id.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        waitFor(() -> true);
        LearnExercisesActivity learn = start(LearnExercisesActivity.class, nextStarted(dashboard));
        int container = R.id.activity_learn_exercises_fragment_container;

        learn.findViewById(R.id.learn_exercises_browse_button).performClick();
        waitFor(() -> true);
        RecyclerView groups = laidOut(learn.findViewById(R.id.muscle_group_list_rv));
        // There are five muscle groups; the second is opened, and its title is kept for the header
        // check.
        assertEquals(5, groups.getAdapter().getItemCount());
        String group = ((TextView) groups.getChildAt(1).findViewById(R.id.muscle_group_item_title)).getText().toString();
        groups.getChildAt(1).findViewById(R.id.card_view_muscle_group).performClick();
        waitFor(() -> true);
        RecyclerView exercises = laidOut(learn.findViewById(R.id.exercise_list_rv));
        // Row 0 of the exercise list is the group header with the same title, and row 1 is the
        // first exercise.
        assertEquals(group, ((TextView) exercises.getChildAt(0).findViewById(R.id.card_view_muscle_group_header_title)).getText().toString());
        String exercise = ((TextView) exercises.getChildAt(1).findViewById(R.id.card_exercise_title)).getText().toString();
        exercises.getChildAt(1).findViewById(R.id.card_exercise_info_button).performClick();
        waitFor(() -> true);

        assertTrue(learn.getSupportFragmentManager().findFragmentById(container) instanceof WatchLearnExerciseFragment);
        assertEquals(exercise, learn.getSupportActionBar().getTitle());
        // 200 simulated milliseconds let posted main-thread work run before the video view's URI
        // is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        VideoView video = learn.findViewById(R.id.exercise_video_view);
        // The video must play the training URL of the exercise found by name in the workout store.
        assertEquals(workouts().getAllExercises().stream().filter(e -> e.getName().equals(exercise))
                .findFirst().get().getTrainingUrl(), shadowOf(video).getVideoURIString());

        learn.onBackPressed();
        waitFor(() -> true);
        // Back returns from the video to the muscle group's exercise list.
        assertTrue(learn.getSupportFragmentManager().findFragmentById(container) instanceof MuscleGroupExerciseListFragment);
    }
}
