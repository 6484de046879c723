/*
 * Dagger factory for GetSortOrderUseCase. It keeps a members injector and a TagCountRepository
 * provider, and it builds nothing until get() is called.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new GetSortOrderUseCase on every get() call. Nothing is cached here, so each injection
 * point gets its own instance.
 */
public final class GetSortOrderUseCase_Factory implements Factory<GetSortOrderUseCase> {
  private final MembersInjector<GetSortOrderUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public GetSortOrderUseCase_Factory(
      MembersInjector<GetSortOrderUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    // assert runs only with assertions enabled. In a normal run a null provider is accepted and
    // breaks at the first get() with a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetSortOrderUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new GetSortOrderUseCase(repositoryProvider.get()));
  }

  /**
   * Static entry point that takes the same two arguments and passes them to the constructor.
   */
  public static Factory<GetSortOrderUseCase> create(
      MembersInjector<GetSortOrderUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new GetSortOrderUseCase_Factory(membersInjector, repositoryProvider);
  }
}
