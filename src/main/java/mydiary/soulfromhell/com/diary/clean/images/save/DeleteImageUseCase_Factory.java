/*
 * Dagger factory that makes a fresh DeleteImageUseCase on each get call. It asks the repository
 * provider for a repository, constructs the use case with it, then runs the members injector over
 * the new instance before returning it. create is a static shortcut to the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

public final class DeleteImageUseCase_Factory implements Factory<DeleteImageUseCase> {
  private final MembersInjector<DeleteImageUseCase> membersInjector;

  private final Provider<ImageRepository> imageRepositoryProvider;

  public DeleteImageUseCase_Factory(
      MembersInjector<DeleteImageUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    // These asserts reject null dependencies only when Java assertions are enabled; otherwise a
    // null is stored and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert imageRepositoryProvider != null;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public DeleteImageUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new DeleteImageUseCase(imageRepositoryProvider.get()));
  }

  public static Factory<DeleteImageUseCase> create(
      MembersInjector<DeleteImageUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new DeleteImageUseCase_Factory(membersInjector, imageRepositoryProvider);
  }
}
