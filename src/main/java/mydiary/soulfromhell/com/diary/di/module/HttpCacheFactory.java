/*
 * Gives Dagger an okhttp3 Cache by reading the Application from its provider and passing it to
 * NetworkModule.provideHttpCache on each get().
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Cache;

public final class HttpCacheFactory implements Factory<Cache> {
    private final NetworkModule module;
    private final Provider<Application> applicationProvider;

    public HttpCacheFactory(NetworkModule module, Provider<Application> applicationProvider) {
        assert (module != null);
        this.module = module;
        assert (applicationProvider != null);
        this.applicationProvider = applicationProvider;
    }

    public static Factory<Cache> create(NetworkModule module, Provider<Application> applicationProvider) {
        return new HttpCacheFactory(module, applicationProvider);
    }

    @Override
    public Cache get() {
        return provideHttpCache();
    }

    public Cache provideHttpCache() {
        // Each call constructs a new Cache object over the application's cache directory with a 10
        // MiB limit; a null return throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideHttpCache(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
