/*
 * Dagger factory that builds a UserPrefsRepository from a PreferenceSource binding. get() resolves
 * the PreferenceSource provider, hands its value to DiaryModule.provideUserPrefsRepository, and
 * checks that the result is not null. create is the static way to obtain the factory.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.home.data.source.PreferenceSource;
import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;

/**
 * Builds UserPrefsRepository via provideUserPrefsRepository from a freshly provided PreferenceSource.
 * Nothing is cached.
 */
public final class UserPrefsRepositoryFactory implements Factory<UserPrefsRepository> {
  private final DiaryModule module;

  private final Provider<PreferenceSource> provider;

  /**
   * With assertions disabled these checks do nothing, so a null provider is stored and fails at
   * get().
   */
  public UserPrefsRepositoryFactory(DiaryModule module, Provider<PreferenceSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UserPrefsRepository get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserPrefsRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserPrefsRepository> create(DiaryModule module,
      Provider<PreferenceSource> provider) {
    return new UserPrefsRepositoryFactory(module, provider);
  }
}
