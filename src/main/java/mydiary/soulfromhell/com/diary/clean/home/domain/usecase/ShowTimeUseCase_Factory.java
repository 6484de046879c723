package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;

/**
 * Builds a ShowTimeUseCase around the repository from userPrefsRepositoryProvider.
 */
public final class ShowTimeUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<ShowTimeUseCase> useCaseProvider;
  private final javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider;

  @Override
  public Object b() {
    return get();
  }

  public ShowTimeUseCase_Factory(
      dagger.a_2<ShowTimeUseCase> useCaseProvider,
      javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider) {
    // Both providers are checked only by assert, so a null passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert userPrefsRepositoryProvider != null;
    this.userPrefsRepositoryProvider = userPrefsRepositoryProvider;
  }

  /**
   * Constructs a new ShowTimeUseCase on every call; this class keeps no instance.
   */
  public ShowTimeUseCase get() {
    return dagger.a.f.a(
        useCaseProvider, new ShowTimeUseCase(userPrefsRepositoryProvider.b()));
  }

  public static dagger.a.c<ShowTimeUseCase> create(
      dagger.a_2<ShowTimeUseCase> useCaseProvider,
      javax.a.a_2<UserPrefsRepository> userPrefsRepositoryProvider) {
    return new ShowTimeUseCase_Factory(useCaseProvider, userPrefsRepositoryProvider);
  }
}
