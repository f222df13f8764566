/*
 * Wraps CoreModule as a Provider of Analytics; get() calls the module afresh each time, so any
 * sharing comes from the caching wrapper the component puts around it.
 */
package app.di;

import analytics.Analytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class CoreModuleProvider implements Provider<Analytics> {

  private final CoreModule module;

  public CoreModuleProvider(CoreModule module) {
    this.module = module;
  }

  // Only stores the module.
  public static CoreModuleProvider create(CoreModule module) {
    return new CoreModuleProvider(module);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static Analytics provideCoreService(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreService());
  }

  @Override
  public Analytics get() {
    return provideCoreService(module);
  }
}
