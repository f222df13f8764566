/*
 * Supplies WorkoutDataLoader through DatabaseModule.provideRepository, drawing Gson,
 * WorkoutDbHelper and UserProfileDbHelper from three providers only when get() runs. It sits at
 * the top of the application component's chain: its first get() pulls through those providers down
 * to DatabaseHelper, SharedPreferences and WorkoutApp.
 */
package app.di;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.workout.data.WorkoutDataLoader;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RepositoryProvider implements Provider<WorkoutDataLoader> {

  private final DatabaseModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<WorkoutDbHelper> workoutDbHelperProvider;

  private final Provider<UserProfileDbHelper> userProfileDbHelperProvider;

  public RepositoryProvider(
      DatabaseModule module,
      Provider<Gson> gsonProvider,
      Provider<WorkoutDbHelper> workoutDbHelperProvider,
      Provider<UserProfileDbHelper> userProfileDbHelperProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.workoutDbHelperProvider = workoutDbHelperProvider;
    this.userProfileDbHelperProvider = userProfileDbHelperProvider;
  }

  // Only stores the four arguments; nothing is resolved yet.
  public static RepositoryProvider create(
      DatabaseModule module,
      Provider<Gson> gsonProvider,
      Provider<WorkoutDbHelper> workoutDbHelperProvider,
      Provider<UserProfileDbHelper> userProfileDbHelperProvider) {
    return new RepositoryProvider(
        module, gsonProvider, workoutDbHelperProvider, userProfileDbHelperProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static WorkoutDataLoader provideRepository(
      DatabaseModule instance,
      Gson gson,
      WorkoutDbHelper dbHelper,
      UserProfileDbHelper userProfileDbHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(gson, dbHelper, userProfileDbHelper));
  }

  @Override
  public WorkoutDataLoader get() {
    // Arguments are evaluated left to right, so Gson is obtained before WorkoutDbHelper, which is
    // obtained before UserProfileDbHelper; an exception from any of them stops the call before the
    // module is reached.
    return provideRepository(
        module,
        gsonProvider.get(),
        workoutDbHelperProvider.get(),
        userProfileDbHelperProvider.get());
  }
}
