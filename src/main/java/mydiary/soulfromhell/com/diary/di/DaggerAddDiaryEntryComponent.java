/*
 * Wires AddDiaryEntryActivity's presenter from repositories held by AppComponent. Five repository
 * adapters and one location-source adapter forward to AppComponent getters, and use-case factories
 * wrap those providers. AddDiaryPresenterFactory combines nine use cases with the
 * PresentationModule, and DoubleCheck keeps one presenter per component. inject passes that
 * presenter to the activity through AddDiaryEntryActivity_MembersInjector. Instances come only
 * from builder(), which requires an AppComponent and supplies a default module.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.di.module.AddDiaryPresenterFactory;
import mydiary.soulfromhell.com.diary.di.module.PresentationModule;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.DeleteDiaryEntryUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.location.usecase.AddressLookup;
import mydiary.soulfromhell.com.diary.clean.location.usecase.AddressLookupFactory;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LocationLookup;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LocationLookupFactory;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCaseFactory;

public final class DaggerAddDiaryEntryComponent implements AddDiaryEntryInjector {
  /**
   * Adapter over AppComponent; each get() asks AppComponent again, so whether repositories are
   * shared depends on what AppComponent returns.
   */
  private Provider<DiaryRepository> diaryRepositoryProvider;

  private Provider<WeatherRepository> weatherRepositoryProvider;

  private Provider<LocationRepository> locationRepositoryProvider;

  private Provider<ImageRepository> imageRepositoryProvider;

  private Provider<TagRepository> tagRepositoryProvider;

  /**
   * Use-case providers; several take the same repository providers, so enrich and delete both see
   * all five repositories.
   */
  private Provider<EnrichDiaryEntryUseCase> enrichDiaryEntryUseCaseProvider;

  private Provider<GetDiaryEntryUseCase> getDiaryEntryUseCaseProvider;

  private Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCaseProvider;

  private Provider<GetDiaryTagsUseCase> getDiaryTagsUseCaseProvider;

  private Provider<DetachDiaryTagUseCase> detachDiaryTagUseCaseProvider;

  private Provider<LocationSource> locationSourceProvider;

  private Provider<AddressLookup> addressLookupProvider;

  private Provider<LocationLookup> locationLookupProvider;

  private Provider<GetWeatherUseCase> getWeatherUseCaseProvider;

  private Provider<GetImagesUseCase> getImagesUseCaseProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the presenter and every later get() on this
   * component returns that same instance.
   */
  private Provider<AddDiaryContract.Presenter> presenterProvider;

  /**
   * Assigned last in initialize because it needs presenterProvider.
   */
  private MembersInjector<AddDiaryEntryActivity> membersInjector;

  /**
   * Reachable only through AddDiaryEntryComponentBuilder.build, which has already checked
   * appComponent.
   */
  private DaggerAddDiaryEntryComponent(final AddDiaryEntryComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AddDiaryEntryComponentBuilder builder() {
    return new AddDiaryEntryComponentBuilder();
  }

  /**
   * Order matters: each field is passed by value to the factories below, so a provider read before
   * it is assigned would be captured as null. For example, locationSourceProvider is set before
   * addressLookupProvider and locationLookupProvider read it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AddDiaryEntryComponentBuilder builder) {
    this.diaryRepositoryProvider = new AddEntryDiaryRepositoryProvider(builder.appComponent);
    this.weatherRepositoryProvider = new AddEntryWeatherProvider(builder.appComponent);
    this.locationRepositoryProvider = new AddEntryLocationRepositoryProvider(builder.appComponent);
    this.imageRepositoryProvider = new AddEntryImagesProvider(builder.appComponent);
    this.tagRepositoryProvider = new AddEntryTagRepositoryProvider(builder.appComponent);
    // Enrich receives all five repository providers, the widest set of dependencies in this
    // component.
    this.enrichDiaryEntryUseCaseProvider =
        EnrichDiaryEntryUseCaseFactory.create(
          MembersInjectors.noOp(),
          diaryRepositoryProvider,
          weatherRepositoryProvider,
          locationRepositoryProvider,
          imageRepositoryProvider,
          tagRepositoryProvider);
    // Needs only the diary repository.
    this.getDiaryEntryUseCaseProvider =
        GetDiaryEntryUseCaseFactory.create(MembersInjectors.noOp(), diaryRepositoryProvider);
    // Delete receives the same five repository providers as enrich.
    this.deleteDiaryEntryUseCaseProvider =
        DeleteDiaryEntryUseCaseFactory.create(
          MembersInjectors.noOp(),
          diaryRepositoryProvider,
          weatherRepositoryProvider,
          locationRepositoryProvider,
          imageRepositoryProvider,
          tagRepositoryProvider);
    // Reading tags and detaching tags both use tagRepositoryProvider.
    this.getDiaryTagsUseCaseProvider =
        GetDiaryTagsUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);
    this.detachDiaryTagUseCaseProvider =
        DetachDiaryTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);
    this.locationSourceProvider = new AddEntryLocationSourceProvider(builder.appComponent);
    // Both lookups depend on LocationSource, not on LocationRepository.
    this.addressLookupProvider =
        AddressLookupFactory.create(MembersInjectors.noOp(), locationSourceProvider);
    this.locationLookupProvider =
        LocationLookupFactory.create(MembersInjectors.noOp(), locationSourceProvider);
    this.getWeatherUseCaseProvider =
        GetWeatherUseCaseFactory.create(MembersInjectors.noOp(), weatherRepositoryProvider);
    this.getImagesUseCaseProvider =
        GetImagesUseCase_Factory.create(MembersInjectors.noOp(), imageRepositoryProvider);
    // The module instance comes from the builder, which creates a default one when none was set.
    this.presenterProvider =
        DoubleCheck.provider(
            AddDiaryPresenterFactory.create(
                builder.presentationModule,
                enrichDiaryEntryUseCaseProvider,
                getDiaryEntryUseCaseProvider,
                deleteDiaryEntryUseCaseProvider,
                getDiaryTagsUseCaseProvider,
                detachDiaryTagUseCaseProvider,
                addressLookupProvider,
                locationLookupProvider,
                getWeatherUseCaseProvider,
                getImagesUseCaseProvider));
    this.membersInjector = AddDiaryEntryActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(AddDiaryEntryActivity addDiaryEntryActivity) {
    membersInjector.injectMembers(addDiaryEntryActivity);
  }

  /**
   * Collects the two inputs; both setters reject null with NullPointerException via
   * Preconditions.checkNotNull.
   */
  public static final class AddDiaryEntryComponentBuilder {
    private PresentationModule presentationModule;

    private AppComponent appComponent;

    private AddDiaryEntryComponentBuilder() {}

    /**
     * The module is optional, and a new PresentationModule is created when it is missing.
     * appComponent is required, and leaving it unset throws IllegalStateException naming
     * AppComponent.
     */
    public AddDiaryEntryInjector build() {
      if (presentationModule == null) {
        this.presentationModule = new PresentationModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddDiaryEntryComponent(this);
    }

    public AddDiaryEntryComponentBuilder presentationModule(PresentationModule presentationModule) {
      this.presentationModule = Preconditions.checkNotNull(presentationModule);
      return this;
    }

    public AddDiaryEntryComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts an AppComponent getter to Provider: get delegates to provide, which throws
   * NullPointerException with this message when AppComponent returns null. Nothing is cached, so
   * every get calls AppComponent again.
   */
  private static class AddEntryLocationSourceProvider implements Provider<LocationSource> {
    private final AppComponent appComponent;

    @Override
    public LocationSource get() {
      return provide();
    }

    AddEntryLocationSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LocationSource provide() {
      return Preconditions.checkNotNull(
          appComponent.getLocationSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter over getTagRepository; used by enrich, delete, tag reading and tag detaching.
   */
  private static class AddEntryTagRepositoryProvider implements Provider<TagRepository> {
    private final AppComponent appComponent;

    @Override
    public TagRepository get() {
      return provide();
    }

    AddEntryTagRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public TagRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getTagRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter over getImagesRepository; feeds enrich, delete and GetImagesUseCase.
   */
  private static class AddEntryImagesProvider implements Provider<ImageRepository> {
    private final AppComponent appComponent;

    @Override
    public ImageRepository get() {
      return provide();
    }

    AddEntryImagesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ImageRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getImagesRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter over getLocationRepository; only enrich and delete use it here.
   */
  private static class AddEntryLocationRepositoryProvider implements Provider<LocationRepository> {
    private final AppComponent appComponent;

    @Override
    public LocationRepository get() {
      return provide();
    }

    AddEntryLocationRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LocationRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getLocationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter over getWeatherRepository; feeds enrich, delete and GetWeatherUseCase.
   */
  private static class AddEntryWeatherProvider implements Provider<WeatherRepository> {
    private final AppComponent appComponent;

    @Override
    public WeatherRepository get() {
      return provide();
    }

    AddEntryWeatherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public WeatherRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getWeatherRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for DiaryRepository, used by enrich, delete and GetDiaryEntryUseCase.
   */
  private static class AddEntryDiaryRepositoryProvider implements Provider<DiaryRepository> {
    private final AppComponent appComponent;

    @Override
    public DiaryRepository get() {
      return provide();
    }

    AddEntryDiaryRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public DiaryRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getDiaryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
