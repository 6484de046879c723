/*
 * Exposes NetworkModule.provideGson to Dagger; each get() asks the module for a Gson and throws
 * NullPointerException if it is null.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        assert (module != null);
        this.module = module;
    }

    public static Factory<Gson> create(NetworkModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        return provideGson();
    }

    /**
     * The module creates a new GsonBuilder on every call, so two get() calls return two separate
     * Gson objects with the same settings.
     */
    public Gson provideGson() {
        return Preconditions.checkNotNull(this.module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
