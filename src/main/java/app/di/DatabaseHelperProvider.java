/*
 * Supplies DatabaseHelper by fetching the WorkoutApp from its provider on each get() and passing
 * it to DatabaseModule.provideDatabaseHelper.
 */
package app.di;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DatabaseHelperProvider implements Provider<DatabaseHelper> {

  private final DatabaseModule module;

  // Resolved on each get(), not at construction.
  private final Provider<WorkoutApp> appProvider;

  public DatabaseHelperProvider(DatabaseModule module, Provider<WorkoutApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  public static DatabaseHelperProvider create(DatabaseModule module, Provider<WorkoutApp> appProvider) {
    return new DatabaseHelperProvider(module, appProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static DatabaseHelper provideDatabaseHelper(DatabaseModule instance, WorkoutApp app) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(app));
  }

  @Override
  public DatabaseHelper get() {
    // Each direct call reaches the module and builds a new DatabaseHelper; the components keep one
    // by wrapping this provider in DoubleCheck.
    return provideDatabaseHelper(module, appProvider.get());
  }
}
