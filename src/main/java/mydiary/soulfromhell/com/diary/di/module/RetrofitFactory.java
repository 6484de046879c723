/*
 * Supplies Retrofit to Dagger: each get() takes a Gson and an OkHttpClient from their providers,
 * in that order, and passes them to NetworkModule.provideRetrofit, rejecting a null result.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        assert (module != null);
        this.module = module;
        assert (gsonProvider != null);
        this.gsonProvider = gsonProvider;
        assert (clientProvider != null);
        this.clientProvider = clientProvider;
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, gsonProvider, clientProvider);
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public Retrofit provideRetrofit() {
        // The Gson and client providers are asked on every call, so a new Retrofit may come with
        // new Gson and client instances as well, depending on how those providers are bound.
        return Preconditions.checkNotNull(this.module.provideRetrofit(this.gsonProvider.get(), this.clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
