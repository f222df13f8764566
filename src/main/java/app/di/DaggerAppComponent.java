/*
 * Builds the application-wide object graph: the Builder collects four modules, the constructor
 * hands them to initialize, and initialize chains one provider per object, each wrapped in
 * DoubleCheck so the first get() builds the object and later calls return it. Providers receive
 * other providers, not objects, so nothing is created until a getter runs; a call such as
 * getRepository() then pulls Gson, WorkoutDbHelper, UserProfileDbHelper and, beneath them,
 * DatabaseHelper, SharedPrefsHelper and WorkoutApp. Objects are shared within one component
 * instance but not across separately built components.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.network.BackendService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import analytics.Analytics;
import app.workout.data.WorkoutDataLoader;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each of these fields is assigned once in initialize and only read afterwards, by the getters.
   */
  private Provider<WorkoutApp> appProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<BackendService> backendServiceProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<WorkoutDataLoader> repositoryProvider;

  private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  private Provider<WorkoutDbHelper> workoutDbHelperProvider;

  private Provider<UserProfileDbHelper> userProfileDbHelperProvider;

  private Provider<Analytics> coreServiceProvider;

  /**
   * Private so that instances come only from Builder.build(), which makes sure no module argument
   * is null.
   */
  private DaggerAppComponent(
      NetworkModule networkModuleParam,
      DatabaseModule databaseModuleParam,
      AppModule appModuleParam,
      CoreModule coreModuleParam) {
    initialize(networkModuleParam, databaseModuleParam, appModuleParam, coreModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call stores the current value of the provider fields it depends on,
   * so a field must be set before any line that passes it; moving the appProvider line below
   * sharedPreferencesProvider, for example, would store a null provider and fail with
   * NullPointerException on the first get().
   */
  private void initialize(
      final NetworkModule networkModuleParam,
      final DatabaseModule databaseModuleParam,
      final AppModule appModuleParam,
      final CoreModule coreModuleParam) {
    // Gson depends on nothing, so it can come first; the backend service and the repository both
    // receive this same cached instance.
    this.gsonProvider = DoubleCheck.provider(GsonProvider.create(networkModuleParam));
    this.appProvider = DoubleCheck.provider(AppModuleProvider.create(appModuleParam));
    // SharedPreferences needs the app provider set just above; SharedPrefsHelper on the next line
    // wraps this same cached preferences object.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesProvider.create(databaseModuleParam, appProvider));
    this.sharedPrefsHelperProvider =
        DoubleCheck.provider(SharedPrefsHelperProvider.create(databaseModuleParam, sharedPreferencesProvider));
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(networkModuleParam, appProvider));
    // Needs the Gson, OkHttpClient and app providers, all assigned above this line.
    this.backendServiceProvider =
        DoubleCheck.provider(
            BackendServiceProvider.create(
                networkModuleParam, gsonProvider, okHttpClientProvider, appProvider));
    // One cached DatabaseHelper feeds both UserProfileDbHelper and WorkoutDbHelper below, so the
    // two helpers share it.
    this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelperProvider.create(databaseModuleParam, appProvider));
    this.userProfileDbHelperProvider =
        DoubleCheck.provider(
            UserProfileDbHelperProvider.create(
                databaseModuleParam, databaseHelperProvider, sharedPrefsHelperProvider));
    this.workoutDbHelperProvider =
        DoubleCheck.provider(WorkoutDbHelperProvider.create(databaseModuleParam, databaseHelperProvider));
    this.coreServiceProvider = DoubleCheck.provider(CoreModuleProvider.create(coreModuleParam));
    // Assigned last because it needs the Gson, WorkoutDbHelper and UserProfileDbHelper providers
    // set above.
    this.repositoryProvider =
        DoubleCheck.provider(
            RepositoryProvider.create(
                databaseModuleParam,
                gsonProvider,
                workoutDbHelperProvider,
                userProfileDbHelperProvider));
  }

  @Override
  public WorkoutDbHelper getWorkoutDbHelper() {
    // The first call builds WorkoutDbHelper, then DatabaseHelper, then resolves WorkoutApp beneath
    // it; later calls return the cached helper.
    return workoutDbHelperProvider.get();
  }

  @Override
  public SharedPrefsHelper getSharedPrefsHelper() {
    return sharedPrefsHelperProvider.get();
  }

  @Override
  public BackendService getBackendService() {
    return backendServiceProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public WorkoutDataLoader getRepository() {
    return repositoryProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public DatabaseHelper getDatabaseHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public UserProfileDbHelper getUserProfileDbHelper() {
    return userProfileDbHelperProvider.get();
  }

  @Override
  public Analytics getCoreService() {
    return coreServiceProvider.get();
  }

  /**
   * Any setter may be skipped except setAppModule, and a setter called twice keeps the last value.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private DatabaseModule databaseModule;

    private AppModule appModule;

    private CoreModule coreModule;

    private Builder() {
    }

    public AppComponent build() {
      // Network, database and core modules have no-argument constructors, so missing ones are
      // created here; the app module carries the application and cannot be defaulted.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      // Throws IllegalStateException naming AppModule if setAppModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      return new DaggerAppComponent(networkModule, databaseModule, appModule, coreModule);
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      // Null is rejected here with NullPointerException, so build() only defaults modules that
      // were never set.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder setDatabaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setCoreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }
  }
}
