package app.sync;

/**
 * A sync that uploads what is stored locally and marked for sync.
 */
public abstract class BaseSync {

    public abstract void sync();
}
