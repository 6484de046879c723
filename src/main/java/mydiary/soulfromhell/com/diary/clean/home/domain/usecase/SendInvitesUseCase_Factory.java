/*
 * Builds SendInvitesUseCase on demand. Each get() takes a repository from the provider, passes it
 * to the use case's constructor, and runs members injection on the new object before returning it.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * This factory produces SendInvitesUseCase from an AppInvitesRepository.
 */
public final class SendInvitesUseCase_Factory implements dagger.internal.Factory<SendInvitesUseCase> {
  /**
   * Runs on each instance after construction, and the injected object itself is what get()
   * returns.
   */
  private final dagger.MembersInjector<SendInvitesUseCase> membersInjector;
  /**
   * Queried once per get(). Any sharing of repositories between use cases comes from this
   * provider's scope, not from the factory.
   */
  private final javax.inject.Provider<AppInvitesRepository> repositoryProvider;

  public SendInvitesUseCase_Factory(
      dagger.MembersInjector<SendInvitesUseCase> membersInjector, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Creates a new SendInvitesUseCase on every call.
   */
  public SendInvitesUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new SendInvitesUseCase(repositoryProvider.get()));
  }

  /**
   * Static shortcut that forwards both arguments to the constructor.
   */
  public static dagger.internal.Factory<SendInvitesUseCase> create(
      dagger.MembersInjector<SendInvitesUseCase> membersInjector, javax.inject.Provider<AppInvitesRepository> repositoryProvider) {
    return new SendInvitesUseCase_Factory(membersInjector, repositoryProvider);
  }
}
