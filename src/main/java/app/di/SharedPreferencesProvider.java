/*
 * Supplies SharedPreferences by passing the WorkoutApp from its provider to
 * DatabaseModule.provideSharedPreferences, which opens the app's private preferences by name.
 */
package app.di;

import android.content.SharedPreferences;

import com.draledor.sevenminuteworkout.WorkoutApp;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SharedPreferencesProvider implements Provider<SharedPreferences> {

  private final DatabaseModule module;

  private final Provider<WorkoutApp> appProvider;

  public SharedPreferencesProvider(
      DatabaseModule module, Provider<WorkoutApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  public static SharedPreferencesProvider create(
      DatabaseModule module, Provider<WorkoutApp> appProvider) {
    return new SharedPreferencesProvider(module, appProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static SharedPreferences provideSharedPreferences(
      DatabaseModule instance, WorkoutApp app) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(app));
  }

  @Override
  public SharedPreferences get() {
    // Without the component's cache this would call getSharedPreferences on each get(); Android
    // returns the same object for the same name, so repeated calls would still see one preferences
    // instance.
    return provideSharedPreferences(module, appProvider.get());
  }
}
