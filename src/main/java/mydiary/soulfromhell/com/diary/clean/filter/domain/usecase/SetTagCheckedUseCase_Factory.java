/*
 * Supplies SetTagCheckedUseCase instances. Each get() asks the repository provider for a
 * TagCountRepository and builds a new use case with it. It then runs that use case through the
 * members injector before returning it, and create is a static shortcut to the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

public final class SetTagCheckedUseCase_Factory implements Factory<SetTagCheckedUseCase> {
  private final MembersInjector<SetTagCheckedUseCase> membersInjector;

  private final Provider<TagCountRepository> repositoryProvider;

  public SetTagCheckedUseCase_Factory(
      MembersInjector<SetTagCheckedUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetTagCheckedUseCase get() {
    return MembersInjectors.injectMembers(membersInjector, new SetTagCheckedUseCase(repositoryProvider.get()));
  }

  public static Factory<SetTagCheckedUseCase> create(
      MembersInjector<SetTagCheckedUseCase> membersInjector,
      Provider<TagCountRepository> repositoryProvider) {
    return new SetTagCheckedUseCase_Factory(membersInjector, repositoryProvider);
  }
}
