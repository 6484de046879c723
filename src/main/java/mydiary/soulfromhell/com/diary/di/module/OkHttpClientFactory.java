/*
 * Hands Dagger an OkHttpClient by pulling a Cache from its provider and passing it to
 * NetworkModule.provideOkHttpClient on every get().
 */
package mydiary.soulfromhell.com.diary.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Cache> cacheProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider) {
        assert (module != null);
        this.module = module;
        assert (cacheProvider != null);
        this.cacheProvider = cacheProvider;
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<Cache> cacheProvider) {
        return new OkHttpClientFactory(module, cacheProvider);
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }

    public OkHttpClient provideOkHttpClient() {
        // Each call builds a separate client, with its own dispatcher and connection pool, around
        // the cache obtained first; a null client throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
