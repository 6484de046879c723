/*
 * Produces a new ShowTimeUseCase for each get call from the repository that the provider supplies,
 * then applies members injection.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;

public final class ShowTimeUseCase_Factory implements dagger.internal.Factory<ShowTimeUseCase> {
  private final dagger.MembersInjector<ShowTimeUseCase> membersInjector;
  private final javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider;

  public ShowTimeUseCase_Factory(
      dagger.MembersInjector<ShowTimeUseCase> membersInjector,
      javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider) {
    // Both arguments are checked only by assert, so a null passes when assertions are disabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userPrefsRepositoryProvider != null;
    this.userPrefsRepositoryProvider = userPrefsRepositoryProvider;
  }

  /**
   * The provider is asked again on every call, so repository sharing depends on that binding's
   * scope.
   */
  public ShowTimeUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new ShowTimeUseCase(userPrefsRepositoryProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor with these arguments.
   */
  public static dagger.internal.Factory<ShowTimeUseCase> create(
      dagger.MembersInjector<ShowTimeUseCase> membersInjector,
      javax.inject.Provider<UserPrefsRepository> userPrefsRepositoryProvider) {
    return new ShowTimeUseCase_Factory(membersInjector, userPrefsRepositoryProvider);
  }
}
