package app.sync;

/**
 * The listener a sync hands to the network calls; both callback forms end in onSyncFinished.
 */
public abstract class SyncListener implements SyncCallbacks.Done, SyncCallbacks.SyncListener {

    public abstract void onSyncFinished();

    @Override
    public void done() {
        onSyncFinished();
    }

    @Override
    public void onComplete() {
        onSyncFinished();
    }
}
