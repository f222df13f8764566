/*
 * Supplies SharedPrefsHelper by wrapping the SharedPreferences from its provider through
 * DatabaseModule.provideSharedPrefsHelper. Both component graphs feed it the preferences opened
 * under the same name, so helpers in either component read the same stored values.
 */
package app.di;

import android.content.SharedPreferences;

import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SharedPrefsHelperProvider implements Provider<SharedPrefsHelper> {

  private final DatabaseModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPrefsHelperProvider(
      DatabaseModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static SharedPrefsHelperProvider create(
      DatabaseModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsHelperProvider(module, sharedPreferencesProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static SharedPrefsHelper provideSharedPrefsHelper(
      DatabaseModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefsHelper(sharedPreferences));
  }

  @Override
  public SharedPrefsHelper get() {
    // Each direct call makes a new helper around the same preferences; each component caches one,
    // which UserProfileDbHelper receives in the application graph and CircuitLoader in the session
    // graph.
    return provideSharedPrefsHelper(module, sharedPreferencesProvider.get());
  }
}
