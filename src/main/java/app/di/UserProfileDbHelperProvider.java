/*
 * Supplies UserProfileDbHelper through DatabaseModule.provideUserProfileDbHelper, combining the
 * DatabaseHelper and SharedPrefsHelper drawn from two providers at get() time. In
 * DaggerAppComponent its DatabaseHelper provider is the same one WorkoutDbHelper uses, so both
 * helpers work over one DatabaseHelper, and its result feeds the repository.
 */
package app.di;

import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class UserProfileDbHelperProvider implements Provider<UserProfileDbHelper> {

  private final DatabaseModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public UserProfileDbHelperProvider(
      DatabaseModule module,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static UserProfileDbHelperProvider create(
      DatabaseModule module,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new UserProfileDbHelperProvider(module, databaseHelperProvider, sharedPrefsHelperProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static UserProfileDbHelper provideUserProfileDbHelper(
      DatabaseModule instance,
      DatabaseHelper databaseHelper,
      SharedPrefsHelper sharedPrefsHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserProfileDbHelper(databaseHelper, sharedPrefsHelper));
  }

  @Override
  public UserProfileDbHelper get() {
    // DatabaseHelper is resolved before SharedPrefsHelper, so on a first call the database helper
    // is built before the preferences are opened; an exception from either stops the call before
    // the module is reached.
    return provideUserProfileDbHelper(
        module, databaseHelperProvider.get(), sharedPrefsHelperProvider.get());
  }
}
