package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new GetTagCountUseCase on every get() call. Nothing is cached here, so each injection
 * point gets its own instance.
 */
public final class GetTagCountUseCase_Factory implements Factory<GetTagCountUseCase> {
  private final MembersInjector<GetTagCountUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public GetTagCountUseCase_Factory(
      MembersInjector<GetTagCountUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetTagCountUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new GetTagCountUseCase(repositoryProvider.get()));
  }

  public static Factory<GetTagCountUseCase> create(
      MembersInjector<GetTagCountUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new GetTagCountUseCase_Factory(membersInjector, repositoryProvider);
  }
}
