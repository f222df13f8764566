/*
 * Receives the result of the async data load. On success it ignores the data, has the repository
 * attach the user profile and then notifies the listener; on failure it only logs.
 */
package app.workout.data;

import android.util.Log;

import com.draledor.sevenminuteworkout.WorkoutApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class WorkoutLoadObserver implements SingleObserver<WorkoutData> {
    private static final String TAG = "c";

    private LoadListener listener;

    public WorkoutLoadObserver(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * The disposable is not stored, so this observer cannot cancel the load.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(WorkoutData workoutData) {
        WorkoutApp.requireAppComponent().getRepository().attachUserProfile();

        listener.onSuccess();
    }

    /**
     * The listener is not called when the load fails.
     */
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public interface LoadListener {
        void onSuccess();
    }
}
