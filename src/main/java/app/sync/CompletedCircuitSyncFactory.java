/*
 * Provider whose get() asks the held CompletedCircuitSync for a new instance through create(). It
 * returns that fresh object, with its listener already wired, not the held one; a null result
 * fails in checkNotNullFromProvides.
 */
package app.sync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompletedCircuitSyncFactory implements Provider {
    private final CompletedCircuitSync circuitSync;

    public CompletedCircuitSyncFactory(CompletedCircuitSync circuitSync) {
        this.circuitSync = circuitSync;
    }

    public static CompletedCircuitSyncFactory create(CompletedCircuitSync circuitSync) {
        return new CompletedCircuitSyncFactory(circuitSync);
    }

    public static CompletedCircuitSync provideCircuitSync(CompletedCircuitSync circuitSync) {
        return Preconditions.checkNotNullFromProvides(circuitSync.create());
    }

    @Override
    public CompletedCircuitSync get() {
        return provideCircuitSync(circuitSync);
    }
}
