/*
 * Supplies WorkoutDbHelper by passing the DatabaseHelper from its provider to
 * DatabaseModule.provideWorkoutDbHelper. Both components use it: the application component's
 * instance feeds the repository and the session component's feeds CircuitLoader.
 */
package app.di;

import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class WorkoutDbHelperProvider implements Provider<WorkoutDbHelper> {

  private final DatabaseModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public WorkoutDbHelperProvider(
      DatabaseModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static WorkoutDbHelperProvider create(
      DatabaseModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    return new WorkoutDbHelperProvider(module, databaseHelperProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static WorkoutDbHelper provideWorkoutDbHelper(
      DatabaseModule instance, DatabaseHelper databaseHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkoutDbHelper(databaseHelper));
  }

  @Override
  public WorkoutDbHelper get() {
    // Each direct call wraps the DatabaseHelper in a new WorkoutDbHelper; sharing depends on the
    // DoubleCheck wrapper the components place around this provider.
    return provideWorkoutDbHelper(module, databaseHelperProvider.get());
  }
}
