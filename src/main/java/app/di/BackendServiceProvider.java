/*
 * Supplies BackendService by taking Gson, OkHttpClient and WorkoutApp from their own providers
 * when get() runs and passing them to NetworkModule.provideBackendService. Because it holds
 * providers rather than values, nothing upstream is built until the first get().
 */
package app.di;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.network.BackendService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BackendServiceProvider implements Provider<BackendService> {

  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<WorkoutApp> appProvider;

  public BackendServiceProvider(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<WorkoutApp> appProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appProvider = appProvider;
  }

  public static BackendServiceProvider create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<WorkoutApp> appProvider) {
    return new BackendServiceProvider(module, gsonProvider, okHttpClientProvider, appProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static BackendService provideBackendService(
      NetworkModule instance, Gson gson, OkHttpClient okHttpClient, WorkoutApp workoutApp) {
    return Preconditions.checkNotNullFromProvides(instance.provideBackendService(gson, okHttpClient, workoutApp));
  }

  @Override
  public BackendService get() {
    // The three providers are called in argument order, Gson then OkHttpClient then WorkoutApp;
    // with the cached providers the components pass in, each returns the same instance every time,
    // so only the module call builds a new service.
    return provideBackendService(
        module, gsonProvider.get(), okHttpClientProvider.get(), appProvider.get());
  }
}
