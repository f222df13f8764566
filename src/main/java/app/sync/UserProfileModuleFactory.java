package app.sync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that delegates to the supplied UserProfileModule instance's provide().
 */
public final class UserProfileModuleFactory implements Provider {
    private final UserProfileModule userProfileModule;

    public UserProfileModuleFactory(UserProfileModule userProfileModule) {
        this.userProfileModule = userProfileModule;
    }

    public static UserProfileModuleFactory create(UserProfileModule userProfileModule) {
        return new UserProfileModuleFactory(userProfileModule);
    }

    public static UserProfileModule provideUserProfileModule(UserProfileModule userProfileModule) {
        // Each call builds a fresh UserProfileModule via provide(); reuse depends on the wrapping
        // provider in SyncComponent.
        return Preconditions.checkNotNullFromProvides(userProfileModule.provide());
    }

    @Override
    public UserProfileModule get() {
        return provideUserProfileModule(userProfileModule);
    }
}
