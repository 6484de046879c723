package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new GetTotalCountUseCase on every get() call. Nothing is cached here, so each injection
 * point gets its own instance.
 */
public final class GetTotalCountUseCase_Factory implements Factory<GetTotalCountUseCase> {
  private final MembersInjector<GetTotalCountUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public GetTotalCountUseCase_Factory(
      MembersInjector<GetTotalCountUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetTotalCountUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new GetTotalCountUseCase(repositoryProvider.get()));
  }

  public static Factory<GetTotalCountUseCase> create(
      MembersInjector<GetTotalCountUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new GetTotalCountUseCase_Factory(membersInjector, repositoryProvider);
  }
}
