/*
 * Keeps the like and dislike state of locally stored exercises in step with the backend.
 * fetchFeedback downloads the stored feedback, clears all local likes and dislikes, and writes
 * each entry back through applyFeedback, which maps the numeric value with toLikeDislike.
 * saveFeedback uploads a list, applies the server's reply the same way and, once the request
 * stream completes, fetches again. Each outcome is posted as a ProfileEvent on the default
 * EventBus, with 1 on success and 2 on failure.
 */
package com.draledor.sevenminuteworkout.network;

import android.util.Log;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.userSettings.AdditionalFeedback;

import app.result.ProfileEvent;

import app.sync.SyncCallbacks;

import app.country.ErrorMessages;
import app.country.CountryCheck;

import schedulers.SchedulerProvider;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Response;

public abstract class FeedbackSync {

	public static final String TAG = "c";

	/**
	 * Returns at once for an unsupported selected country. Otherwise the request is subscribed,
	 * and its callbacks run on the io scheduler rather than on the caller's thread.
	 */
	public static void fetchFeedback() {

		if (!CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
			return;
		}
		ResponseObserver.Callback callback = new ResponseObserver.Callback() {

			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					List<AdditionalFeedback> result = (List<AdditionalFeedback>) response.body();
					// A null or empty list leaves the local likes untouched, but the call still
					// counts as a success below.
					if (result != null && !result.isEmpty()) {
						// Reset likes and dislikes, then apply the retrieved feedback.
						WorkoutApp.requireAppComponent().getWorkoutDbHelper().resetLikeDislikes();
						applyFeedback(result);
					}
					EventBus.getDefault().post(new ProfileEvent(1));
				} else {
					EventBus.getDefault().post(new ProfileEvent(2));
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileEvent(2));
			}

			@Override
			public void onComplete() {

			}
		};
		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().getFeedbackForExercises()
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);
	}

	/**
	 * Maps the server value to the enum: -1 gives DISLIKE, 1 gives LIKE, and anything else, such
	 * as 0 or 2, gives NEUTRAL.
	 */
	protected static Exercise.LikeDislike toLikeDislike(AdditionalFeedback additionalFeedback) {
		Exercise.LikeDislike likeDislike;
		switch (additionalFeedback.getLikeDislike()) {
			case -1:
				likeDislike = Exercise.LikeDislike.DISLIKE;
				break;
			case 1:
				likeDislike = Exercise.LikeDislike.LIKE;
				break;
			default:
				likeDislike = Exercise.LikeDislike.NEUTRAL;
		}
		return likeDislike;
	}

	/**
	 * There is no country check here, unlike fetchFeedback. The listener must be non-null; it is
	 * called after the success, failure or error event, before any refetch.
	 */
	public static void saveFeedback(List<AdditionalFeedback> result, SyncCallbacks.SyncListener listener) {

		ResponseObserver.Callback callback = new ResponseObserver.Callback() {
			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					List<AdditionalFeedback> result = (List<AdditionalFeedback>) response.body();
					applyFeedback(result);
					EventBus.getDefault().post(new ProfileEvent(1));
				} else {
					Log.e(ErrorMessages.getErrorMessageFromResponse(response, WorkoutApp.getInstance().getString(R.string.please_try_again)), "Could not update Feedback");
					EventBus.getDefault().post(new ProfileEvent(2));
				}
				listener.onComplete();

			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileEvent(2));
				listener.onComplete();
			}

			// Runs only when the stream completes normally and not after onError, so a failed
			// upload starts no refetch.
			@Override
			public void onComplete() {
				// Fetch the feedback again
				fetchFeedback();
			}
		};
		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().setFeedbackForExercise(result)
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);
	}

	/**
	 * Each exercise is looked up by its numeric objectId, and entries with no local exercise are
	 * skipped. A non-numeric id makes parseInt throw, and ResponseObserver turns that into the
	 * callback's onError and a failure event.
	 */
	protected static void applyFeedback(List<AdditionalFeedback> result) {
		WorkoutDbHelper workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
		for (AdditionalFeedback additionalFeedback : result) {
			Exercise exercise = workoutDbHelper.getExerciseForKey(Integer.parseInt(additionalFeedback.getObjectId()));
			if (exercise != null) {
				exercise.setLikeDislike(toLikeDislike(additionalFeedback));
				exercise.setLikeDislikeDateTime(additionalFeedback.getDateTime());
				workoutDbHelper.saveExercise(exercise, false);
			}
		}
	}

}
