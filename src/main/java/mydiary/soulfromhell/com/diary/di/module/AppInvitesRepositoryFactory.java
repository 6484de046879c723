/*
 * Dagger factory that turns an AppInvitesDataSource binding into an AppInvitesRepository. The
 * static create method pairs a DiaryModule with a data-source provider. get() asks that provider
 * for a data source, passes it to DiaryModule.provideAppInvitesRepository, and checks that the
 * result is not null before returning it.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSource;
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * Builds AppInvitesRepository via provideAppInvitesRepository. It keeps no instance, so each get()
 * creates one.
 */
public final class AppInvitesRepositoryFactory implements Factory<AppInvitesRepository> {
  private final DiaryModule module;

  private final Provider<AppInvitesDataSource> provider;

  public AppInvitesRepositoryFactory(DiaryModule module, Provider<AppInvitesDataSource> provider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails later,
    // at get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public AppInvitesRepository get() {
    // The data-source provider is asked again on every get(), so any scoping of the data source is
    // decided by that provider, not by this factory.
    return Preconditions.checkNotNull(
        module.provideAppInvitesRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppInvitesRepository> create(DiaryModule module,
      Provider<AppInvitesDataSource> provider) {
    return new AppInvitesRepositoryFactory(module, provider);
  }
}
