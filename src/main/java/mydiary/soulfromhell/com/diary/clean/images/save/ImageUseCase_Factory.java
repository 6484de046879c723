/*
 * Dagger factory producing a new SaveImageItem on each get call. A repository from the provider
 * goes to the SaveImageItem constructor, and the members injector is applied to the instance
 * before it is returned. create calls the constructor with the same two arguments.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

public final class ImageUseCase_Factory implements Factory<SaveImageItem> {
  private final MembersInjector<SaveImageItem> membersInjector;

  private final Provider<ImageRepository> imageRepositoryProvider;

  public ImageUseCase_Factory(
      MembersInjector<SaveImageItem> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    // These asserts guard against null dependencies only when assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert imageRepositoryProvider != null;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public SaveImageItem get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new SaveImageItem(imageRepositoryProvider.get()));
  }

  public static Factory<SaveImageItem> create(
      MembersInjector<SaveImageItem> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new ImageUseCase_Factory(membersInjector, imageRepositoryProvider);
  }
}
