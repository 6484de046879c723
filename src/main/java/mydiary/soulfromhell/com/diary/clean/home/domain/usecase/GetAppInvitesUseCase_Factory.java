package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * This factory produces GetAppInvitesUseCase from an AppInvitesRepository.
 */
public final class GetAppInvitesUseCase_Factory implements dagger.internal.Factory<GetAppInvitesUseCase> {
  private final dagger.MembersInjector<GetAppInvitesUseCase> useCaseProvider;
  private final javax.inject.Provider<AppInvitesRepository> repositoryProvider;

  public GetAppInvitesUseCase_Factory(
      dagger.MembersInjector<GetAppInvitesUseCase> useCaseProvider, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Creates a new GetAppInvitesUseCase on every call.
   */
  public GetAppInvitesUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        useCaseProvider, new GetAppInvitesUseCase(repositoryProvider.get()));
  }

  public static dagger.internal.Factory<GetAppInvitesUseCase> create(
      dagger.MembersInjector<GetAppInvitesUseCase> useCaseProvider, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    return new GetAppInvitesUseCase_Factory(useCaseProvider, repositoryProvider);
  }
}
