/*
 * Adapts PresentationModule.providePresenter to Dagger's Factory interface for
 * AddDiaryContract.Presenter. The constructor stores the module and nine providers. Each get()
 * pulls one value from every provider, in parameter order, and passes them all to the module,
 * which builds a new AddDiaryPresenter. This factory caches nothing, so each get() asks every
 * provider again and yields a new presenter.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.AddressLookup;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LocationLookup;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;

public final class AddDiaryPresenterFactory implements Factory<AddDiaryContract.Presenter> {
  /**
   * The module that builds the presenter; it is held for the whole life of the factory.
   */
  private final PresentationModule module;

  /**
   * The nine providers match providePresenter's parameters one to one and in the same order, so a
   * parameter added there needs a field, a constructor argument and a create() argument here.
   */
  private final Provider<EnrichDiaryEntryUseCase> enrichDiaryEntryUseCaseProvider;

  private final Provider<GetDiaryEntryUseCase> getDiaryEntryUseCaseProvider;

  private final Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCaseProvider;

  private final Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider;

  private final Provider<DetachDiaryTagUseCase> detachDiaryTagUseCaseProvider;

  private final Provider<AddressLookup> addressLookupProvider;

  private final Provider<LocationLookup> locationLookupProvider;

  private final Provider<GetWeatherUseCase> getWeatherUseCaseProvider;

  private final Provider<GetImagesUseCase> getImagesUseCaseProvider;

  /**
   * The public constructor and create() take identical arguments; create() only forwards them.
   */
  public AddDiaryPresenterFactory(
      PresentationModule module,
      Provider<EnrichDiaryEntryUseCase> enrichDiaryEntryUseCaseProvider,
      Provider<GetDiaryEntryUseCase> getDiaryEntryUseCaseProvider,
      Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCaseProvider,
      Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider,
      Provider<DetachDiaryTagUseCase> detachDiaryTagUseCaseProvider,
      Provider<AddressLookup> addressLookupProvider,
      Provider<LocationLookup> locationLookupProvider,
      Provider<GetWeatherUseCase> getWeatherUseCaseProvider,
      Provider<GetImagesUseCase> getImagesUseCaseProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert enrichDiaryEntryUseCaseProvider != null;
    this.enrichDiaryEntryUseCaseProvider = enrichDiaryEntryUseCaseProvider;
    assert getDiaryEntryUseCaseProvider != null;
    this.getDiaryEntryUseCaseProvider = getDiaryEntryUseCaseProvider;
    assert deleteDiaryEntryUseCaseProvider != null;
    this.deleteDiaryEntryUseCaseProvider = deleteDiaryEntryUseCaseProvider;
    assert getDiaryTagsUseCaseProvider != null;
    this.getDiaryTagsUseCaseProvider = getDiaryTagsUseCaseProvider;
    assert detachDiaryTagUseCaseProvider != null;
    this.detachDiaryTagUseCaseProvider = detachDiaryTagUseCaseProvider;
    assert addressLookupProvider != null;
    this.addressLookupProvider = addressLookupProvider;
    assert locationLookupProvider != null;
    this.locationLookupProvider = locationLookupProvider;
    assert getWeatherUseCaseProvider != null;
    this.getWeatherUseCaseProvider = getWeatherUseCaseProvider;
    assert getImagesUseCaseProvider != null;
    this.getImagesUseCaseProvider = getImagesUseCaseProvider;
  }

  @Override
  public AddDiaryContract.Presenter get() {
    // All nine providers are called, left to right, before providePresenter runs, so an exception
    // from any one of them stops construction and no presenter is made; a null result from the
    // module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(
            enrichDiaryEntryUseCaseProvider.get(),
            getDiaryEntryUseCaseProvider.get(),
            deleteDiaryEntryUseCaseProvider.get(),
            getDiaryTagsUseCaseProvider.get(),
            detachDiaryTagUseCaseProvider.get(),
            addressLookupProvider.get(),
            locationLookupProvider.get(),
            getWeatherUseCaseProvider.get(),
            getImagesUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that returns the Factory type, so a component can wrap it, for example in
   * DoubleCheck.provider, to keep a single presenter.
   */
  public static Factory<AddDiaryContract.Presenter> create(
      PresentationModule module,
      Provider<EnrichDiaryEntryUseCase> enrichDiaryEntryUseCaseProvider,
      Provider<GetDiaryEntryUseCase> getDiaryEntryUseCaseProvider,
      Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCaseProvider,
      Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider,
      Provider<DetachDiaryTagUseCase> detachDiaryTagUseCaseProvider,
      Provider<AddressLookup> addressLookupProvider,
      Provider<LocationLookup> locationLookupProvider,
      Provider<GetWeatherUseCase> getWeatherUseCaseProvider,
      Provider<GetImagesUseCase> getImagesUseCaseProvider) {
    return new AddDiaryPresenterFactory(
        module,
        enrichDiaryEntryUseCaseProvider,
        getDiaryEntryUseCaseProvider,
        deleteDiaryEntryUseCaseProvider,
        getDiaryTagsUseCaseProvider,
        detachDiaryTagUseCaseProvider,
        addressLookupProvider,
        locationLookupProvider,
        getWeatherUseCaseProvider,
        getImagesUseCaseProvider);
  }
}
