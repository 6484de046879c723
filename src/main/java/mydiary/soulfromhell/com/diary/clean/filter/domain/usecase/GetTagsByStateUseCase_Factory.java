package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new GetTagsByStateUseCase on every get() call. Nothing is cached here, so each
 * injection point gets its own instance.
 */
public final class GetTagsByStateUseCase_Factory implements Factory<GetTagsByStateUseCase> {
  private final MembersInjector<GetTagsByStateUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public GetTagsByStateUseCase_Factory(
      MembersInjector<GetTagsByStateUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetTagsByStateUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new GetTagsByStateUseCase(repositoryProvider.get()));
  }

  public static Factory<GetTagsByStateUseCase> create(
      MembersInjector<GetTagsByStateUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new GetTagsByStateUseCase_Factory(membersInjector, repositoryProvider);
  }
}
