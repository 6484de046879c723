/*
 * Wires BackupRestoreActivity's presenter from AppComponent. The export side passes the diary, tag
 * and image repositories through GetEntriesUseCase, GetDiaryTagsUseCase and GetImagesUseCase into
 * BackupExporter. The restore side combines the BriteDatabase, EnrichDiaryEntryUseCase and
 * CreateTagUseCase into RestoreBackupUseCase. BackupPresenterFactory joins both, DoubleCheck keeps
 * one presenter per component, and injectBackupRestoreActivity writes it into the activity.
 * Instances come only from builder(), which needs an AppComponent.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.di.module.BackupPresenterFactory;
import mydiary.soulfromhell.com.diary.di.module.BackupPresenterModule;
import mydiary.soulfromhell.com.diary.clean.backup.export.BackupExporter;
import mydiary.soulfromhell.com.diary.clean.backup.export.BackupExporterFactory;
import mydiary.soulfromhell.com.diary.clean.backup.export.RestoreBackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.export.RestoreBackupUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.BackupContract;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivityMembersInjector;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.CreateTagUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCaseFactory;

public final class DaggerBackupRestoreComponent implements BackupRestoreActivityComponent {
  private Provider<DiaryRepository> diaryRepositoryProvider;

  /**
   * Supplies GetEntriesUseCase over diaryRepositoryProvider; BackupExporter reads entries through
   * it.
   */
  private Provider<GetEntriesUseCase> diaryRepositoryBaseProvider;

  private Provider<TagRepository> tagRepositoryProvider;

  /**
   * GetDiaryTagsUseCase for the export chain.
   */
  private Provider<GetDiaryTagsUseCase> tagsProvider;

  private Provider<ImageRepository> imagesRepositoryProvider;

  /**
   * GetImagesUseCase for the export chain.
   */
  private Provider<GetImagesUseCase> imagesProvider;

  private Provider<BackupExporter> backupUseCaseProvider;

  /**
   * Supplies the BriteDatabase from AppComponent.getDatabase; only RestoreBackupUseCase takes it.
   */
  private Provider<com.squareup.sqlbrite.BriteDatabase> preferencesProvider;

  private Provider<WeatherRepository> weatherRepositoryProvider;

  private Provider<LocationRepository> locationRepositoryProvider;

  /**
   * EnrichDiaryEntryUseCase for the restore chain. It takes all five repository providers, so the
   * weather and location providers exist here only for it.
   */
  private Provider<EnrichDiaryEntryUseCase> diaryAddUseCaseProvider;

  /**
   * CreateTagUseCase over the tag repository, used by the restore chain.
   */
  private Provider<CreateTagUseCase> tagUseCaseProvider;

  private Provider<RestoreBackupUseCase> backupRestoreUseCaseProvider;

  /**
   * DoubleCheck keeps one presenter for the life of this component.
   */
  private Provider<BackupContract.BackupPresenter> presenterProvider;

  private MembersInjector<BackupRestoreActivity> membersInjector;

  private DaggerBackupRestoreComponent(BackupRestoreComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static BackupRestoreComponentBuilder builder() {
    return new BackupRestoreComponentBuilder();
  }

  /**
   * Assignments follow dependencies. The diary, tag and image providers are set before the export
   * use cases read them, and the database, weather and location providers before the restore chain
   * reads them. The diary, tag and image repository providers are shared by both chains.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final BackupRestoreComponentBuilder builder) {
    this.diaryRepositoryProvider =
        new AppComponentDiaryRepositoryProvider(builder.appComponent);
    this.diaryRepositoryBaseProvider =
        GetEntriesUseCaseFactory.create(MembersInjectors.noOp(), diaryRepositoryProvider);
    this.tagRepositoryProvider =
        new AppComponentTagRepositoryProvider(builder.appComponent);
    this.tagsProvider = GetDiaryTagsUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);
    this.imagesRepositoryProvider = new AppComponentImagesProvider(builder.appComponent);
    this.imagesProvider =
        GetImagesUseCase_Factory.create(MembersInjectors.noOp(), imagesRepositoryProvider);
    // Export side: entries, tags and images feed BackupExporter.
    this.backupUseCaseProvider =
        BackupExporterFactory.create(
          MembersInjectors.noOp(), diaryRepositoryBaseProvider, tagsProvider, imagesProvider);
    this.preferencesProvider = new AppComponentPreferencesProvider(builder.appComponent);
    this.weatherRepositoryProvider = new AppComponentWeatherProvider(builder.appComponent);
    this.locationRepositoryProvider = new AppComponentLocationRepositoryProvider(builder.appComponent);
    this.diaryAddUseCaseProvider =
        EnrichDiaryEntryUseCaseFactory.create(
          MembersInjectors.noOp(),
          diaryRepositoryProvider,
          weatherRepositoryProvider,
          locationRepositoryProvider,
          imagesRepositoryProvider,
          tagRepositoryProvider);
    this.tagUseCaseProvider =
        CreateTagUseCaseFactory.create(MembersInjectors.noOp(), tagRepositoryProvider);
    // Restore side: the database, entry enrichment and tag creation feed RestoreBackupUseCase.
    this.backupRestoreUseCaseProvider =
        RestoreBackupUseCase_Factory.create(
          MembersInjectors.noOp(), preferencesProvider, diaryAddUseCaseProvider, tagUseCaseProvider);
    // backupPresenterModule is always the default instance created in build, because the builder
    // has no setter for it.
    this.presenterProvider =
        DoubleCheck.provider(
            BackupPresenterFactory.create(
                builder.backupPresenterModule,
                backupUseCaseProvider,
                backupRestoreUseCaseProvider));
    this.membersInjector = BackupRestoreActivityMembersInjector.create(presenterProvider);
  }

  /**
   * Every call injects the same presenter instance.
   */
  @Override
  public void injectBackupRestoreActivity(BackupRestoreActivity backupRestoreActivity) {
    membersInjector.injectMembers(backupRestoreActivity);
  }

  /**
   * Only appComponent can be set, and its setter rejects null with NullPointerException.
   */
  public static final class BackupRestoreComponentBuilder {
    private BackupPresenterModule backupPresenterModule;

    private AppComponent appComponent;

    private BackupRestoreComponentBuilder() {}

    /**
     * Creates a BackupPresenterModule when none exists yet, then throws IllegalStateException if
     * appComponent was never set.
     */
    public BackupRestoreActivityComponent build() {
      if (backupPresenterModule == null) {
        this.backupPresenterModule = new BackupPresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBackupRestoreComponent(this);
    }

    public BackupRestoreComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapter: get delegates to provide, which queries AppComponent again each time and throws
   * NullPointerException with the message when it returns null.
   */
  private static class AppComponentDiaryRepositoryProvider implements Provider<DiaryRepository> {
    private final AppComponent appComponent;

    @Override
    public DiaryRepository get() {
      return provide();
    }

    AppComponentDiaryRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public DiaryRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getDiaryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for tags; shared by GetDiaryTagsUseCase, EnrichDiaryEntryUseCase and
   * CreateTagUseCase.
   */
  private static class AppComponentTagRepositoryProvider implements Provider<TagRepository> {
    private final AppComponent appComponent;

    @Override
    public TagRepository get() {
      return provide();
    }

    AppComponentTagRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public TagRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getTagRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for images; feeds GetImagesUseCase and EnrichDiaryEntryUseCase.
   */
  private static class AppComponentImagesProvider implements Provider<ImageRepository> {
    private final AppComponent appComponent;

    @Override
    public ImageRepository get() {
      return provide();
    }

    AppComponentImagesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ImageRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getImagesRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter over getDatabase, returning the BriteDatabase that RestoreBackupUseCase uses.
   */
  private static class AppComponentPreferencesProvider implements Provider<com.squareup.sqlbrite.BriteDatabase> {
    private final AppComponent appComponent;

    @Override
    public com.squareup.sqlbrite.BriteDatabase get() {
      return provide();
    }

    AppComponentPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public com.squareup.sqlbrite.BriteDatabase provide() {
      return Preconditions.checkNotNull(
          appComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for weather; only EnrichDiaryEntryUseCase uses it here.
   */
  private static class AppComponentWeatherProvider implements Provider<WeatherRepository> {
    private final AppComponent appComponent;

    @Override
    public WeatherRepository get() {
      return provide();
    }

    AppComponentWeatherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public WeatherRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getWeatherRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for location; only EnrichDiaryEntryUseCase uses it here.
   */
  private static class AppComponentLocationRepositoryProvider implements Provider<LocationRepository> {
    private final AppComponent appComponent;

    @Override
    public LocationRepository get() {
      return provide();
    }

    AppComponentLocationRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public LocationRepository provide() {
      return Preconditions.checkNotNull(
          appComponent.getLocationRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
