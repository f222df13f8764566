/*
 * Uploads like/dislike feedback for the exercises the database returns as pending, in one
 * FeedbackSync.saveFeedback request per run. sync() runs only when no upload is running, a current
 * profile exists and the selected country is supported. It copies the batch into pendingExercises
 * and turns each exercise into an AdditionalFeedback. A single boolean guards the run because each
 * batch is one request, and the listener clears it when that request finishes.
 */
package app.sync;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.userSettings.AdditionalFeedback;
import com.draledor.sevenminuteworkout.network.FeedbackSync;

import app.country.CountryCheck;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

public class ExerciseFeedbackSync extends BaseSync {
    /**
     * Reused across runs, this list is cleared and refilled with the latest batch on each sync()
     * that finds pending exercises.
     */
    private List<Exercise> pendingExercises = new ArrayList<>();
    private boolean syncing = false;
    private SyncListener listener;

    //region : private methods
    private void uploadFeedback(List<Exercise> exercises) {
        ArrayList<AdditionalFeedback> feedbackList = new ArrayList<>();

        for(Exercise exercise : exercises) {
            AdditionalFeedback feedback = new AdditionalFeedback();
            feedback.setLikeDislike(exercise.getLikeDislike().getValue());
            // The object id is the exercise key as a decimal string, so key 12 is sent as "12".
            feedback.setObjectId(Integer.toString(exercise.getKey()));
            feedback.setType("exercise");
            if(exercise.getLikeDislikeDateTime() != null) {
                feedback.setDateTime(exercise.getLikeDislikeDateTime());
            }
            else {
                // Exercises with no recorded time are sent with the current time.
                feedback.setDateTime(DateTime.now());
            }

            feedbackList.add(feedback);
        }

        FeedbackSync.saveFeedback(feedbackList, listener);
    }

    private void syncExercises(List<Exercise> exercises) {
        // The flag is set before sending, so a sync() call made while the request is pending does
        // nothing.
        syncing = true;
        if(!exercises.isEmpty()) {
            uploadFeedback(exercises);
        }
    }
    //endregion

    //region : public methods
    public void createListener() {
        listener = new SyncListener() {
            @Override
            public void onSyncFinished() {
                // The flag is cleared on any finish callback, so the next sync() may send a new
                // batch.
                syncing = false;
            }
        };
    }

    @Singleton
    public ExerciseFeedbackSync create() {
        ExerciseFeedbackSync sync = new ExerciseFeedbackSync();
        sync.createListener();
        return sync;
    }

    public void sync() {
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        if(!syncing && userProfile != null && CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            List<Exercise> exercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getExercisesForSync();
            if(exercises != null && !exercises.isEmpty()) {
                pendingExercises.clear();
                pendingExercises.addAll(exercises);
                syncExercises(pendingExercises);
            }
        }
    }
    //endregion
}
