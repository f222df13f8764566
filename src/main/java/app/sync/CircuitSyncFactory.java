/*
 * Provider whose get() asks the held CircuitSync for a new instance through provide(), so each
 * call yields a fresh object with its listener set, checked non-null by Dagger's Preconditions.
 */
package app.sync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CircuitSyncFactory implements Provider {
    private final CircuitSync circuitSync;

    public CircuitSyncFactory(CircuitSync circuitSync) {
        this.circuitSync = circuitSync;
    }

    public static CircuitSyncFactory create(CircuitSync circuitSync) {
        return new CircuitSyncFactory(circuitSync);
    }

    public static CircuitSync provideCircuitSync(CircuitSync circuitSync) {
        return Preconditions.checkNotNullFromProvides(circuitSync.provide());
    }

    @Override
    public CircuitSync get() {
        return provideCircuitSync(circuitSync);
    }
}
