package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;

/**
 * Builds a ShowExcerptUseCase around the repository from userPrefsRepositoryProvider.
 */
public final class ShowExcerptUseCase_Factory implements dagger.internal.Factory<ShowExcerptUseCase> {
  private final dagger.MembersInjector<ShowExcerptUseCase> useCaseProvider;
  private final javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider;

  public ShowExcerptUseCase_Factory(
      dagger.MembersInjector<ShowExcerptUseCase> useCaseProvider,
      javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider) {
    // Both providers are checked only by assert, so a null passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert userPrefsRepositoryProvider != null;
    this.userPrefsRepositoryProvider = userPrefsRepositoryProvider;
  }

  /**
   * Constructs a new ShowExcerptUseCase on every call; this class keeps no instance.
   */
  public ShowExcerptUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        useCaseProvider, new ShowExcerptUseCase(userPrefsRepositoryProvider.get()));
  }

  public static dagger.internal.Factory<ShowExcerptUseCase> create(
      dagger.MembersInjector<ShowExcerptUseCase> useCaseProvider,
      javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider) {
    return new ShowExcerptUseCase_Factory(useCaseProvider, userPrefsRepositoryProvider);
  }
}
