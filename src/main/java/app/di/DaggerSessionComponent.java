/*
 * Builds a smaller graph whose only exposed object is the WorkoutAudioPlayer from SessionModule.
 * initialize chains cached providers from the app module through DatabaseHelper, WorkoutDbHelper,
 * SharedPreferences and SharedPrefsHelper to a CircuitLoader and then to the player. These
 * providers are separate from DaggerAppComponent's, so this component builds its own
 * DatabaseHelper and helpers instead of reusing the application component's.
 */
package app.di;

import android.content.SharedPreferences;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.workout.data.CircuitLoader;
import app.workout.data.WorkoutAudioPlayer;

@SuppressWarnings("unchecked")
public final class DaggerSessionComponent implements SessionComponent {
  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<WorkoutDbHelper> workoutDbHelperProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  private Provider<CircuitLoader> workoutDataSourceProvider;

  private Provider<WorkoutAudioPlayer> workoutManagerProvider;

  private Provider<WorkoutApp> appProvider;

  private DaggerSessionComponent(
      DatabaseModule databaseModuleParam, AppModule appModuleParam, SessionModule sessionModuleParam) {
    initialize(databaseModuleParam, appModuleParam, sessionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final DatabaseModule databaseModuleParam,
      final AppModule appModuleParam,
      final SessionModule sessionModuleParam) {

    // appProvider goes first because both the database helper and the preferences providers below
    // read it.
    this.appProvider = DoubleCheck.provider(AppModuleProvider.create(appModuleParam));

    this.databaseHelperProvider =
        DoubleCheck.provider(DatabaseHelperProvider.create(databaseModuleParam, appProvider));
    this.workoutDbHelperProvider =
        DoubleCheck.provider(WorkoutDbHelperProvider.create(databaseModuleParam, databaseHelperProvider));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(databaseModuleParam, appProvider));
    this.sharedPrefsHelperProvider = DoubleCheck.provider(SharedPrefsHelperProvider.create(databaseModuleParam, sharedPreferencesProvider));
    // The CircuitLoader needs both helpers above, and the player on the next line needs the
    // CircuitLoader, which fixes the order of the last two steps.
    this.workoutDataSourceProvider =
        DoubleCheck.provider(
            SessionDataSourceProvider.create(
                sessionModuleParam,
                workoutDbHelperProvider,
                sharedPrefsHelperProvider));
    this.workoutManagerProvider =
        DoubleCheck.provider(SessionManagerProvider.create(sessionModuleParam, workoutDataSourceProvider));
  }

  @Override
  public WorkoutAudioPlayer getWorkoutManager() {
    // The first call builds the whole chain; later calls on this component return the same player,
    // while a newly built component makes a new one.
    return workoutManagerProvider.get();
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private AppModule appModule;

    private SessionModule sessionModule;

    private Builder() {
    }

    /**
     * Only the database module can be defaulted; the app and session modules take constructor
     * arguments, so build() throws IllegalStateException if either was not set.
     */
    public SessionComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
      return new DaggerSessionComponent(databaseModule, appModule, sessionModule);
    }

    public Builder setDatabaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * The flags inside the given module are read when the player is first built, not here.
     */
    public Builder setSessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }
  }
}
