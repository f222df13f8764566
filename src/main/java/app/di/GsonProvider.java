/*
 * Supplies Gson from NetworkModule.provideGson, which needs no other object, so this provider
 * takes no upstream provider.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class GsonProvider implements Provider<Gson> {

  private final NetworkModule module;

  public GsonProvider(NetworkModule module) {
    this.module = module;
  }

  public static GsonProvider create(NetworkModule module) {
    return new GsonProvider(module);
  }

  // Rejects a null result from the module through Preconditions.checkNotNullFromProvides.
  public static Gson provideGson(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }

  @Override
  public Gson get() {
    // Builds a fresh Gson with its adapters on each call; the components cache the first result.
    return provideGson(module);
  }
}
