/*
 * Dagger factory producing SetSortOrderUseCase. Each get() asks the TagCountRepository provider
 * for a repository, constructs the use case with it and runs the members injector before returning
 * it.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds a new SetSortOrderUseCase on every get() call. Nothing is cached here, so each
 * injection point gets its own instance.
 */
public final class SetSortOrderUseCase_Factory implements Factory<SetSortOrderUseCase> {
  private final MembersInjector<SetSortOrderUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public SetSortOrderUseCase_Factory(
      MembersInjector<SetSortOrderUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    // Checked by assert alone, so with assertions off a null goes unnoticed until get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetSortOrderUseCase get() {
    // The repository is taken from its provider when the use case is built, and members injection
    // runs on the finished object.
    return MembersInjectors.injectMembers(membersInjector, new SetSortOrderUseCase(repositoryProvider.get()));
  }

  /**
   * Same arguments and checks as the constructor, exposed as the Factory interface type.
   */
  public static Factory<SetSortOrderUseCase> create(
      MembersInjector<SetSortOrderUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new SetSortOrderUseCase_Factory(membersInjector, repositoryProvider);
  }
}
