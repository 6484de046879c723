/*
 * Connects an AppInvitesRepository provider to GetAppInvitesUseCase. get() pulls a repository,
 * constructs the use case with it, and passes it through the members injector before returning it.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * This factory produces GetAppInvitesUseCase from an AppInvitesRepository.
 */
public final class GetAppInvitesUseCase_Factory implements dagger.internal.Factory<GetAppInvitesUseCase> {
  /**
   * Applied to every new instance. MembersInjectors.injectMembers returns the same object it was
   * given.
   */
  private final dagger.MembersInjector<GetAppInvitesUseCase> membersInjector;
  /**
   * Asked for a repository on every get(), so whether instances share one depends on the
   * provider's own scoping.
   */
  private final javax.inject.Provider<AppInvitesRepository> repositoryProvider;

  public GetAppInvitesUseCase_Factory(
      dagger.MembersInjector<GetAppInvitesUseCase> membersInjector, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Creates a new GetAppInvitesUseCase on every call.
   */
  public GetAppInvitesUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new GetAppInvitesUseCase(repositoryProvider.get()));
  }

  /**
   * Static form of the constructor, with the same arguments and checks.
   */
  public static dagger.internal.Factory<GetAppInvitesUseCase> create(
      dagger.MembersInjector<GetAppInvitesUseCase> membersInjector, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    return new GetAppInvitesUseCase_Factory(membersInjector, repositoryProvider);
  }
}
