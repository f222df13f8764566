/*
 * Robolectric tests of the list of liked and disliked exercises, which PreferencesActivity shows
 * directly when started with TAKE_ME_THERE_KEY. Ratings are seeded either on the backend through
 * the app's backend service, using records built by feedback, or in the local workout store by
 * rate. open then builds the screen and waits until the list has the expected number of rows.
 * swipe drives the list's ItemTouchHelper callback by reflection, and the tests check the local
 * ratings, the empty state and the feedback stored on the server.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.activities.PreferencesActivity;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.userSettings.AdditionalFeedback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The list of liked and disliked exercises. */
@RunWith(RobolectricTestRunner.class)
public class LikeDislikeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /**
     * Builds one backend rating for an exercise key: objectId is the key as text, likeDislike is 1
     * for a like and -1 for a dislike as the tests use it, and the date is set one day back.
     */
    private static AdditionalFeedback feedback(int exerciseKey, int likeDislike) {
        AdditionalFeedback feedback = new AdditionalFeedback();
        feedback.setObjectId(Integer.toString(exerciseKey));
        feedback.setType("exercise");
        feedback.setLikeDislike(likeDislike);
        feedback.setDateTime(DateTime.now().minusDays(1));
        return feedback;
    }

    /** The settings screen opened straight on the liked and disliked exercises, once it lists the given number. */
    private static ActivityController<PreferencesActivity> open(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class).putExtra("TAKE_ME_THERE_KEY", true);
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.like_dislike_recycler_view);
        // The ratings arrive after setup, so the adapter is polled until it exists and holds count
        // rows; the layout that follows gives the rows their views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return controller;
    }

    private static RecyclerView list(ActivityController<PreferencesActivity> controller) {
        return controller.get().findViewById(R.id.like_dislike_recycler_view);
    }

    /** Swipes a row away, as ItemTouchHelper reports a finished swipe to the list's callback. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // The helper must be the list's first item decoration, or this cast fails.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // mCallback is ItemTouchHelper's private field, read by reflection so that onSwiped can be
        // called without a touch gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        waitFor(() -> true);
    }

    @Test
    public void ratingsAreFetchedChangedOrClearedAndPostedToTheBackend() throws Exception {
        String email = "likes@example.com";
        TestSupport.signedInUser(email, "Passw0rd1");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        List<AdditionalFeedback> saved = new ArrayList<>();
        saved.add(feedback(1, 1));
        saved.add(feedback(3, -1));
        // blockingFirst waits for the upload's response, so both ratings are on the server before
        // the screen fetches them.
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().setFeedbackForExercise(saved).blockingFirst().isSuccessful());

        // Two rows mean both ratings were fetched: key 1 liked and key 3 disliked.
        ActivityController<PreferencesActivity> likes = open(2);
        RecyclerView list = list(likes);
        View first = list.getChildAt(0);
        assertEquals("Jumping jacks", ((TextView) first.findViewById(R.id.card_view_like_dislike_exercise_name_text_view)).getText().toString());
        // Disliking the first row, Jumping jacks with key 1, turns its like into a dislike.
        first.findViewById(R.id.card_view_dislike_image_button).performClick();
        swipe(list, 1);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the undo snackbar closes
        // Key 3 was swiped and its removal was not undone, so its rating is cleared to NEUTRAL.
        assertEquals(Exercise.LikeDislike.NEUTRAL, workouts().getExerciseForKey(3).getLikeDislike());

        likes.pause();
        BackendServer server = TestSupport.backend();
        // The server state is polled until a cleared rating, like_dislike 0, appears in the
        // feedback.
        waitFor(() -> server.state(email).getAsJsonArray("feedback").toString().contains("\"like_dislike\":0"));
        JsonArray feedback = server.state(email).getAsJsonArray("feedback");
        for (JsonElement item : feedback) {
            // Key 1 must now be -1 after the dislike, and every other entry 0 after being cleared.
            assertEquals(item.getAsJsonObject().get("objectId").getAsString().equals("1") ? -1 : 0, item.getAsJsonObject().get("like_dislike").getAsInt());
        }
    }

    @Test
    public void ratingsFetchedWhileTheListIsEmptyAreShown() throws Exception {
        TestSupport.signedInUser("fetched@example.com", "Passw0rd1");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        List<AdditionalFeedback> saved = new ArrayList<>();
        saved.add(feedback(1, 1));
        assertTrue(WorkoutApp.requireAppComponent().getBackendService().setFeedbackForExercise(saved).blockingFirst().isSuccessful());

        ActivityController<PreferencesActivity> likes = open(1);
        // With one fetched rating, the list is shown and the empty-state view stays gone.
        assertEquals(View.VISIBLE, list(likes).getVisibility());
        assertEquals(View.GONE, likes.get().findViewById(R.id.like_dislike_not_found_include).getVisibility());
    }

    @Test
    public void aSwipeCanBeUndoneAndClearingTheLastRatingShowsTheEmptyState() throws Exception {
        TestSupport.localUser("CA");
        waitFor(() -> workouts().getNonCustomCircuits().size() == 3);
        rate(1, Exercise.LikeDislike.LIKE);
        rate(3, Exercise.LikeDislike.DISLIKE);
        ActivityController<PreferencesActivity> likes = open(2);
        RecyclerView list = list(likes);

        // A swipe removes the row at once, before the snackbar's undo could bring it back.
        swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // snackbar_action is the Material Snackbar's action button, which acts as the undo here.
        likes.get().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, list.getAdapter().getItemCount());
        // Undo restores both the row and key 1's LIKE in the store.
        assertEquals(Exercise.LikeDislike.LIKE, workouts().getExerciseForKey(1).getLikeDislike());

        // Each swipe is followed by four seconds so its snackbar closes and the clearing is kept.
        // After both swipes no rating remains, the list is hidden and the empty state shows.
        swipe(list, 0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        swipe(list, 0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, likes.get().findViewById(R.id.like_dislike_not_found_include).getVisibility());
        assertTrue(workouts().getAllRatedExercises().isEmpty());
    }

    private static void rate(int exerciseKey, Exercise.LikeDislike likeDislike) {
        Exercise exercise = workouts().getExerciseForKey(exerciseKey);
        exercise.setLikeDislike(likeDislike);
        workouts().updateExerciseFeedback(exercise, true);
    }
}
