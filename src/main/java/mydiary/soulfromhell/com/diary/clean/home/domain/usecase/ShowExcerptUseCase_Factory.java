package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;

/**
 * Builds a ShowExcerptUseCase around the repository from userPrefsRepositoryProvider.
 */
public final class ShowExcerptUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<ShowExcerptUseCase> useCaseProvider;
  private final javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider;

  @Override
  public Object b() {
    return get();
  }

  public ShowExcerptUseCase_Factory(
      dagger.a_2<ShowExcerptUseCase> useCaseProvider,
      javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider) {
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
    return dagger.a.f.a(
        useCaseProvider, new ShowExcerptUseCase(userPrefsRepositoryProvider.b()));
  }

  public static dagger.a.c<ShowExcerptUseCase> create(
      dagger.a_2<ShowExcerptUseCase> useCaseProvider,
      javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider) {
    return new ShowExcerptUseCase_Factory(useCaseProvider, userPrefsRepositoryProvider);
  }
}
