package listeners;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the subscriptions a workout session makes to its player state, so that they end together
 * when the session is released.
 */
public class WorkoutStateListener {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public CompositeDisposable getSubscriptions() {
        return subscriptions;
    }
}
