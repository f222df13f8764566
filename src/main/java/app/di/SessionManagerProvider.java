/*
 * Supplies the WorkoutAudioPlayer by handing the CircuitLoader from its provider to
 * SessionModule.provideWorkoutManager, which also applies the module's three flags.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.workout.data.CircuitLoader;
import app.workout.data.WorkoutAudioPlayer;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SessionManagerProvider implements Provider<WorkoutAudioPlayer> {

  private final SessionModule module;

  // The only dependency; resolved lazily in get().
  private final Provider<CircuitLoader> workoutDataSourceProvider;

  public SessionManagerProvider(
      SessionModule module, Provider<CircuitLoader> workoutDataSourceProvider) {
    this.module = module;
    this.workoutDataSourceProvider = workoutDataSourceProvider;
  }

  public static SessionManagerProvider create(
      SessionModule module, Provider<CircuitLoader> workoutDataSourceProvider) {
    return new SessionManagerProvider(module, workoutDataSourceProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static WorkoutAudioPlayer provideWorkoutManager(
      SessionModule instance, CircuitLoader dataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkoutManager(dataSource));
  }

  @Override
  public WorkoutAudioPlayer get() {
    // Requesting the data source here is what triggers the rest of the session graph on the first
    // call; the component's cache keeps the player after that.
    return provideWorkoutManager(module, workoutDataSourceProvider.get());
  }
}
