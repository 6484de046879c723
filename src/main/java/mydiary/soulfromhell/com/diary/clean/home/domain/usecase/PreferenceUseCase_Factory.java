package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;

/**
 * This factory produces GetAppInvitesUseCase from an AppInvitesRepository.
 */
public final class PreferenceUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<GetAppInvitesUseCase> useCaseProvider;
  private final javax.a.a_2<AppInvitesRepository> repositoryProvider;

  @Override
  public Object b() {
    return get();
  }

  public PreferenceUseCase_Factory(
      dagger.a_2<GetAppInvitesUseCase> useCaseProvider, javax.a.a_2<AppInvitesRepository> repositoryProvider) {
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
    return dagger.a.f.a(
        useCaseProvider, new GetAppInvitesUseCase(repositoryProvider.b()));
  }

  public static dagger.a.c<GetAppInvitesUseCase> create(
      dagger.a_2<GetAppInvitesUseCase> useCaseProvider, javax.a.a_2<AppInvitesRepository> repositoryProvider) {
    return new PreferenceUseCase_Factory(useCaseProvider, repositoryProvider);
  }
}
