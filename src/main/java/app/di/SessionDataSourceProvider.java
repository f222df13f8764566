/*
 * Supplies CircuitLoader through SessionModule.provideWorkoutDataSource, taking a WorkoutDbHelper
 * and a SharedPrefsHelper from their providers when get() runs. In DaggerSessionComponent these
 * are that component's own cached providers, so the loader works with the helpers of that
 * component rather than the application component's.
 */
package app.di;

import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.workout.data.CircuitLoader;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SessionDataSourceProvider implements Provider<CircuitLoader> {

  private final SessionModule module;

  private final Provider<WorkoutDbHelper> workoutDbHelperProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public SessionDataSourceProvider(
      SessionModule module,
      Provider<WorkoutDbHelper> workoutDbHelperProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.module = module;
    this.workoutDbHelperProvider = workoutDbHelperProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static SessionDataSourceProvider create(
      SessionModule module,
      Provider<WorkoutDbHelper> workoutDbHelperProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new SessionDataSourceProvider(
        module, workoutDbHelperProvider, sharedPrefsHelperProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static CircuitLoader provideWorkoutDataSource(
      SessionModule instance, WorkoutDbHelper dbHelper, SharedPrefsHelper sharedPrefsHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkoutDataSource(dbHelper, sharedPrefsHelper));
  }

  @Override
  public CircuitLoader get() {
    // WorkoutDbHelper is fetched first, building DatabaseHelper on first use, then
    // SharedPrefsHelper, which opens SharedPreferences; both rest on the app provider underneath.
    return provideWorkoutDataSource(
        module, workoutDbHelperProvider.get(), sharedPrefsHelperProvider.get());
  }
}
