/*
 * Adapts AppModule to a javax.inject Provider so a component can wrap it for caching; get() just
 * forwards the module's stored WorkoutApp.
 */
package app.di;

import com.draledor.sevenminuteworkout.WorkoutApp;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppModuleProvider implements Provider<WorkoutApp> {

  private final AppModule module;

  public AppModuleProvider(AppModule module) {
    this.module = module;
  }

  // Used by the components' initialize methods; it only stores the module and calls nothing until
  // get().
  public static AppModuleProvider create(AppModule module) {
    return new AppModuleProvider(module);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static WorkoutApp provideApp(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApp());
  }

  @Override
  public WorkoutApp get() {
    return provideApp(module);
  }
}
