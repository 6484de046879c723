/*
 * Dagger factory building a new GetImagesUseCase on each get call. A repository is fetched from
 * its provider and passed to the constructor, and the resulting instance goes through the members
 * injector before being returned. create wraps the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

public final class GetImagesUseCase_Factory implements Factory<GetImagesUseCase> {
  private final MembersInjector<GetImagesUseCase> membersInjector;

  private final Provider<ImageRepository> imageRepositoryProvider;

  public GetImagesUseCase_Factory(
      MembersInjector<GetImagesUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert imageRepositoryProvider != null;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public GetImagesUseCase get() {
    // injectMembers runs the injector on the new instance and returns that same instance, so the
    // caller gets the injected object.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GetImagesUseCase(imageRepositoryProvider.get()));
  }

  public static Factory<GetImagesUseCase> create(
      MembersInjector<GetImagesUseCase> membersInjector,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new GetImagesUseCase_Factory(membersInjector, imageRepositoryProvider);
  }
}
