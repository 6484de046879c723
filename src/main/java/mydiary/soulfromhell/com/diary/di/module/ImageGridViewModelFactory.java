/*
 * Supplies a ViewModelProvider.Factory for the image grid. Each get() takes a GetImagesUseCase
 * from its provider and passes it to PresentationModule.provideGridViewModel, which wraps it in a
 * new DiaryImagesViewModelFactory.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.arch.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;

public final class ImageGridViewModelFactory implements Factory<ViewModelProvider.Factory> {
  private final PresentationModule module;

  private final Provider<GetImagesUseCase> getImagesUseCaseProvider;

  public ImageGridViewModelFactory(
      PresentationModule module, Provider<GetImagesUseCase> getImagesUseCaseProvider) {
    // Runs only with assertions enabled; otherwise a null argument shows up as a
    // NullPointerException on get().
    assert module != null;
    this.module = module;
    assert getImagesUseCaseProvider != null;
    this.getImagesUseCaseProvider = getImagesUseCaseProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGridViewModel(getImagesUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards both arguments to the constructor.
   */
  public static Factory<ViewModelProvider.Factory> create(
      PresentationModule module, Provider<GetImagesUseCase> getImagesUseCaseProvider) {
    return new ImageGridViewModelFactory(module, getImagesUseCaseProvider);
  }
}
