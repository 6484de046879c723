/*
 * Dagger factory returning a new UpdateImageUseCase from each get call. The repository provider
 * supplies a repository, the use case is constructed with it, and the members injector runs on the
 * instance before it is returned. create is a static wrapper around the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

public final class UpdateImageUseCase_Factory implements Factory<UpdateImageUseCase> {
  public UpdateImageUseCase_Factory(
      MembersInjector<UpdateImageUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert imageRepositoryProvider != null;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public UpdateImageUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new UpdateImageUseCase(imageRepositoryProvider.get()));
  }

  /**
   * These fields are declared after the methods that use them, which Java allows; the constructor
   * still assigns both final fields before any get call.
   */
  private final MembersInjector<UpdateImageUseCase> membersInjector;

  private final Provider<ImageRepository> imageRepositoryProvider;

  public static Factory<UpdateImageUseCase> create(
      MembersInjector<UpdateImageUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new UpdateImageUseCase_Factory(membersInjector, imageRepositoryProvider);
  }
}
