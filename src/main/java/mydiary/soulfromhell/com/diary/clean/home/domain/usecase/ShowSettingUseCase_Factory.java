package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * This factory produces SendInvitesUseCase from an AppInvitesRepository.
 */
public final class ShowSettingUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<SendInvitesUseCase> useCaseProvider;
  private final javax.a.a_2<AppInvitesRepository> repositoryProvider;

  @Override
  public Object b() {
    return get();
  }

  public ShowSettingUseCase_Factory(
      dagger.a_2<SendInvitesUseCase> useCaseProvider, javax.a.a_2<AppInvitesRepository> repositoryProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Creates a new SendInvitesUseCase on every call.
   */
  public SendInvitesUseCase get() {
    return dagger.a.f.a(
        useCaseProvider, new SendInvitesUseCase(repositoryProvider.b()));
  }

  public static dagger.a.c<SendInvitesUseCase> create(
      dagger.a_2<SendInvitesUseCase> useCaseProvider, javax.a.a_2<AppInvitesRepository> repositoryProvider) {
    return new ShowSettingUseCase_Factory(useCaseProvider, repositoryProvider);
  }
}
