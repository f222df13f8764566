package app.di;

import injection.Checks;

import javax.inject.Provider;

import app.workout.data.CircuitLoader;
import app.workout.data.WorkoutAudioPlayer;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SessionManagerProvider implements Provider<WorkoutAudioPlayer> {

  private final SessionModule module;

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

  // Rejects a null result from the module through Checks.checkProvided.
  public static WorkoutAudioPlayer provideWorkoutManager(
      SessionModule instance, CircuitLoader dataSource) {
    return Checks.checkProvided(instance.provideWorkoutManager(dataSource));
  }

  @Override
  public WorkoutAudioPlayer get() {
    return provideWorkoutManager(module, workoutDataSourceProvider.get());
  }
}
