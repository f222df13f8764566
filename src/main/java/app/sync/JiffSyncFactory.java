package app.sync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that delegates to the supplied JiffSync instance's provide().
 */
public final class JiffSyncFactory implements Provider {
    private final JiffSync jiffSync;

    public JiffSyncFactory(JiffSync jiffSync) {
        this.jiffSync = jiffSync;
    }

    public static JiffSyncFactory create(JiffSync jiffSync) {
        return new JiffSyncFactory(jiffSync);
    }

    public static JiffSync provideJiffSync(JiffSync jiffSync) {
        // Each call builds a fresh JiffSync via provide(); reuse depends on the wrapping
        // provider in SyncComponent.
        return Preconditions.checkNotNullFromProvides(jiffSync.provide());
    }

    @Override
    public JiffSync get() {
        return provideJiffSync(jiffSync);
    }
}
