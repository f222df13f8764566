package app.workout.player;

import android.util.Log;

import app.result.MediaPreparedEvent;
import app.result.TypedResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes the playback events of MediaPlaybackService on to the event bus, the prepared event as a
 * sticky one. It keeps one subscription: a new one replaces the last, and onComplete drops it.
 */
public class PlayerQueue implements Observer<TypedResult> {
    private static final String TAG = "PlayerQueue";

    private Disposable subscription;

    @Override
    public void onSubscribe(Disposable disposable) {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = disposable;
    }

    @Override
    public void onNext(TypedResult event) {
        if (event instanceof MediaPreparedEvent) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    @Override
    public void onComplete() {
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
