package app.sync;

/**
 * Callbacks that the network syncs call once a request has finished, whatever its outcome, so
 * that a sync waiting on it can run again.
 */
public interface SyncCallbacks {

    interface Done {
        void done();
    }

    interface SyncListener {
        void onComplete();
    }
}
