/*
 * Supplies OkHttpClient by passing the WorkoutApp from its provider to
 * NetworkModule.provideOkHttpClient, which needs the app for its cookie store.
 */
package app.di;

import com.draledor.sevenminuteworkout.WorkoutApp;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class OkHttpClientProvider implements Provider<OkHttpClient> {

  private final NetworkModule module;

  private final Provider<WorkoutApp> appProvider;

  public OkHttpClientProvider(NetworkModule module, Provider<WorkoutApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  public static OkHttpClientProvider create(NetworkModule module, Provider<WorkoutApp> appProvider) {
    return new OkHttpClientProvider(module, appProvider);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static OkHttpClient provideOkHttpClient(NetworkModule instance, WorkoutApp app) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(app));
  }

  @Override
  public OkHttpClient get() {
    // Each direct call builds a new client with a new cookie jar; the component's caching wrapper
    // keeps one client for its BackendService.
    return provideOkHttpClient(module, appProvider.get());
  }
}
