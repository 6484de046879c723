/*
 * Builds and holds the dependency graph for the diary app: application-wide providers for the
 * database, location, network, weather, tag, diary, image, invite and preference objects, plus
 * per-screen graphs for three activities and two fragments. AppBuilder collects the Application
 * and the modules, and its build() constructs the component, whose initialize() wires every
 * provider in dependency order. Most application-level providers are wrapped in DoubleCheck, so
 * each creates its object on the first get() and hands back that same instance afterwards; the
 * public getters just call get(). Activities and fragments are injected through
 * DispatchingAndroidInjector maps whose entries return a fresh builder on each get(), so each
 * injected screen gets its own graph. The nested component classes are inner classes and reach the
 * outer component's providers through their enclosing instance.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Geocoder;
import android.support.v4.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.DiaryApplicationMembersInjector;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.GetSortOrderUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.usecase.ClearFiltersUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetAllEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetAllEntriesUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetEntriesUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase.GetTagsUseCaseFactory;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter.DiaryListPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter.DiaryListPresenterFactory;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListFragment;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListFragment_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.home.data.source.PreferenceSource;
import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSource;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.GetAppInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.GetAppInvitesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowExcerptUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowExcerptUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SendInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SendInvitesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowTimeUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.ShowTimeUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.home.presentation.purchase.BillingPresenter;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.save.DeleteImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.DeleteImageUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.save.ExportImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.ExportImageUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.save.SaveImageItem;
import mydiary.soulfromhell.com.diary.clean.images.save.ImageUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.save.UpdateImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.UpdateImageUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivityMembersInjector;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view.ImageGridActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view.ImageGridActivityMembersInjector;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.di.component.subcomponent.DiarySubcomponent;
import mydiary.soulfromhell.com.diary.di.component.subcomponent.FullscreenGallerySubcomponent;
import mydiary.soulfromhell.com.diary.di.component.subcomponent.ImageGridSubcomponent;
import mydiary.soulfromhell.com.diary.di.component.subcomponent.MainSubcomponent;
import mydiary.soulfromhell.com.diary.di.component.subcomponent.NotesSubcomponent;
import mydiary.soulfromhell.com.diary.di.module.ActivityNavigatorFactory;
import mydiary.soulfromhell.com.diary.di.module.ClientFactory;
import mydiary.soulfromhell.com.diary.di.module.WeatherRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.TagCountRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.DatabaseFactory;
import mydiary.soulfromhell.com.diary.di.module.DatabaseModule;
import mydiary.soulfromhell.com.diary.di.module.DiaryRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.DiaryDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.LocationRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.LocationStoreFactory;
import mydiary.soulfromhell.com.diary.di.module.GalleryPresenterFactory;
import mydiary.soulfromhell.com.diary.di.module.GeocoderFactory;
import mydiary.soulfromhell.com.diary.di.module.GsonFactory;
import mydiary.soulfromhell.com.diary.di.module.UserPrefsRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.HomeLocalSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.HomeModule;
import mydiary.soulfromhell.com.diary.di.module.AppInvitesDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.AppInvitesRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.HomeViewModelFactory;
import mydiary.soulfromhell.com.diary.di.module.HttpCacheFactory;
import mydiary.soulfromhell.com.diary.di.module.ImageGridViewModelFactory;
import mydiary.soulfromhell.com.diary.di.module.ImageRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.ImageExporterFactory;
import mydiary.soulfromhell.com.diary.di.module.ImageLocalSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.ImagesModule;
import mydiary.soulfromhell.com.diary.di.module.RemoteWeatherSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.LocationClientFactory;
import mydiary.soulfromhell.com.diary.di.module.LocationSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.MainActivityFactory;
import mydiary.soulfromhell.com.diary.di.module.NetworkModule;
import mydiary.soulfromhell.com.diary.di.module.OkHttpClientFactory;
import mydiary.soulfromhell.com.diary.di.module.PresentationModule;
import mydiary.soulfromhell.com.diary.di.module.DatabaseFilterSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.RetrofitFactory;
import mydiary.soulfromhell.com.diary.di.module.DatabaseWeatherSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.SharedPreferencesFactory;
import mydiary.soulfromhell.com.diary.di.module.SqliteHelperFactory;
import mydiary.soulfromhell.com.diary.di.module.PreferencesFilterSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.TagRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.module.TagDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.module.WeatherServiceFactory;
import mydiary.soulfromhell.com.diary.api.WeatherApi;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.MainActivityMembersInjector;
import mydiary.soulfromhell.com.diary.ui.notes.NoteFeedFragment;
import mydiary.soulfromhell.com.diary.ui.notes.NoteFeedFragment_MembersInjector;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Provides the TagCountRepository made from the database-backed and the preference-backed
   * FilterSource. The diary list's clear-filters and sort-order use cases read it through the
   * enclosing instance.
   */
  private Provider<TagCountRepository> noteRepository;

  /**
   * Database-backed WeatherDataSource. It is kept as a field because WeatherRepositoryFactory
   * takes it together with the remote source.
   */
  private Provider<WeatherDataSource> tagLocalDataSource;

  private Provider<WeatherRepository> fileRepository;

  /**
   * Cached LocationRepository built over the LocationStore; getLocationRepository returns it.
   */
  private Provider<LocationRepository> settingsRepository;

  /**
   * Returns a new MainBuilder on every get(), so each MainActivity that is injected gets its own
   * MainComponentImpl.
   */
  private Provider<MainSubcomponent.Builder> activityInjectorFactory;

  /**
   * Holds the same object as activityInjectorFactory, retyped so it fits the value type of
   * activityInjectorMap.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>> mainActivityInjectorProvider;

  private Provider<ImageGridSubcomponent.Builder> imageGridBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> imageGridInjectorProvider;

  private Provider<FullscreenGallerySubcomponent.Builder> fullscreenGalleryBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> fullscreenGalleryInjectorProvider;

  /**
   * Maps each injectable Activity class to the provider of its injector factory. Only the classes
   * put into it in initialize have entries.
   */
  private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
      activityInjectorMap;

  /**
   * Dispatcher handed to DiaryApplication through diaryApplicationInjector. It chooses an injector
   * factory by looking up the activity's class in activityInjectorMap.
   */
  private Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjector;

  private MembersInjector<DiaryApplication> diaryApplicationInjector;

  /**
   * Wraps the Application passed to AppBuilder. Its get() returns that same instance each time,
   * and every provider below that needs a context is given this provider.
   */
  private Provider<Application> applicationContext;

  /**
   * Provides the shared BriteDatabase. The tag, filter, diary, weather, image and location stores
   * are all built from this provider, so they all use one database object.
   */
  private Provider<BriteDatabase> eventBus;

  private Provider<FusedLocationProviderClient> locationClient;

  private Provider<Geocoder> geocoder;

  /**
   * Provides the LocationSource, built from the fused location client and the Geocoder;
   * getLocationSource returns it.
   */
  private Provider<LocationSource> preferenceStore;

  /**
   * Weather service built on Retrofit. It is the only input of the remote WeatherDataSource.
   */
  private Provider<WeatherApi.WeatherService> apiService;

  private Provider<TagRepository> tagRepository;

  /**
   * Preference-backed FilterSource. It is passed to TagCountRepositoryFactory together with the
   * database-backed one.
   */
  private Provider<FilterSource> imageSource;

  private Provider<DiaryRepository> diaryRepository;

  private Provider<ImageRepository> imageRepository;

  /**
   * AppInvitesRepository used by the send-invites and get-invites use cases in every
   * MainComponentImpl.
   */
  private Provider<AppInvitesRepository> homeRepository;

  /**
   * UserPrefsRepository read by the excerpt and time display use cases of the diary list.
   */
  private Provider<UserPrefsRepository> homeStore;

  /**
   * Private, so instances come only from AppBuilder.build, which has already filled in default
   * modules and checked that an Application was set.
   */
  private DaggerAppComponent(AppBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponent.AppComponentBuilder builder() {
    return new AppBuilder();
  }

  /**
   * Assigns every provider field. The order matters: each factory receives the current value of
   * the provider it is handed, so a provider must be assigned before any line that passes it on.
   * For example, moving the eventBus assignment below TagDataSourceFactory.create would hand that
   * factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppBuilder builder) {
    // Anonymous factory with no caching. Every get() returns a new MainBuilder, which the
    // dispatcher seeds with the activity and then builds.
    this.activityInjectorFactory = new dagger.internal.Factory<MainSubcomponent.Builder>() {
      @Override
      public MainSubcomponent.Builder get() {
        return new MainBuilder();
      }
    };
    // The raw cast works because the subcomponent builder is itself the AndroidInjector.Factory
    // the dispatcher calls. The map only needs the wider type.
    this.mainActivityInjectorProvider =
        (Provider<AndroidInjector.Factory<? extends Activity>>) (Provider) activityInjectorFactory;
    this.imageGridBuilderProvider = new dagger.internal.Factory<ImageGridSubcomponent.Builder>() {
      @Override
      public ImageGridSubcomponent.Builder get() {
        return new ImageGridBuilder();
      }
    };
    this.imageGridInjectorProvider =
        (Provider<AndroidInjector.Factory<? extends Activity>>) (Provider) imageGridBuilderProvider;
    this.fullscreenGalleryBuilderProvider =
        new dagger.internal.Factory<FullscreenGallerySubcomponent.Builder>() {
      @Override
      public FullscreenGallerySubcomponent.Builder get() {
        return new FullscreenGalleryBuilder();
      }
    };
    this.fullscreenGalleryInjectorProvider =
        (Provider<AndroidInjector.Factory<? extends Activity>>) (Provider) fullscreenGalleryBuilderProvider;
    // The 3 passed to builder matches the three entries that follow. An activity of any other
    // class has no factory in this map.
    this.activityInjectorMap =
        MapProviderFactory
            .<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(3)
            .put(MainActivity.class, mainActivityInjectorProvider)
            .put(ImageGridActivity.class, imageGridInjectorProvider)
            .put(FullscreenGalleryActivity.class, fullscreenGalleryInjectorProvider)
            .build();
    this.dispatchingActivityInjector =
        DispatchingAndroidInjector_Factory.create(activityInjectorMap);
    this.diaryApplicationInjector =
        DiaryApplicationMembersInjector.create(dispatchingActivityInjector);
    // Reads builder.application, which AppBuilder.build has already checked for null.
    this.applicationContext = InstanceFactory.create(builder.application);
    // The SQLite helper and SqlBrite are each built once, and DatabaseFactory combines them into
    // the BriteDatabase. Both stay local because only eventBus uses them.
    Provider<SQLiteOpenHelper> sqliteHelperProvider =
        DoubleCheck.provider(
            SqliteHelperFactory.create(builder.databaseModule, applicationContext));
    Provider<SqlBrite> sqlBriteProvider;
    sqlBriteProvider = DoubleCheck.provider(ClientFactory.create(builder.databaseModule));
    // DoubleCheck makes this one database shared by every source given eventBus. Without it, each
    // get() would call DatabaseFactory again and could produce separate database objects.
    this.eventBus = DoubleCheck.provider(
        DatabaseFactory.create(builder.databaseModule, sqlBriteProvider, sqliteHelperProvider));
    // Kept in a local so that LocationSourceFactory receives the same provider that is stored in
    // locationClient.
    Provider<FusedLocationProviderClient> locationClientProvider =
        DoubleCheck.provider(
            LocationClientFactory.create(builder.diaryModule, applicationContext));
    this.locationClient = locationClientProvider;
    this.geocoder =
        DoubleCheck.provider(
            GeocoderFactory.create(builder.diaryModule, applicationContext));
    this.preferenceStore =
        DoubleCheck.provider(
            LocationSourceFactory.create(
                builder.diaryModule, locationClientProvider, geocoder));
    // Network chain: Gson and the HTTP cache feed the OkHttpClient, which together with Gson feeds
    // Retrofit, which feeds the weather service. Every step is cached, so all weather calls share
    // one client and one cache.
    Provider<Gson> gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    Provider<Cache> httpCacheProvider =
        DoubleCheck.provider(
            HttpCacheFactory.create(builder.networkModule, applicationContext));
    Provider<OkHttpClient> okHttpOkHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(builder.networkModule, httpCacheProvider));
    Provider<Retrofit> retrofitRetrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule,
                gsonProvider,
                okHttpOkHttpClientProvider));
    this.apiService =
        DoubleCheck.provider(
            WeatherServiceFactory.create(builder.networkModule, retrofitRetrofitProvider));
    // One TagDataSource over eventBus, wrapped by the cached TagRepository that getTagRepository
    // and the diary list's tags use case share.
    Provider<TagDataSource> fileRepositoryProvider =
        DoubleCheck.provider(TagDataSourceFactory.create(builder.diaryModule, eventBus));
    this.tagRepository = DoubleCheck.provider(
        TagRepositoryFactory.create(builder.diaryModule, fileRepositoryProvider));
    // Database-backed filter source. It is paired with the preference-backed imageSource to build
    // the TagCountRepository.
    Provider<FilterSource> remoteNoteDataSourceProvider =
        DoubleCheck.provider(DatabaseFilterSourceFactory.create(builder.diaryModule, eventBus));
    this.imageSource =
        DoubleCheck.provider(PreferencesFilterSourceFactory.create(builder.diaryModule, applicationContext));
    this.noteRepository =
        DoubleCheck.provider(
            TagCountRepositoryFactory.create(builder.diaryModule,
                remoteNoteDataSourceProvider, imageSource));
    // The diary entries source reads eventBus; the cached DiaryRepository over it serves both
    // entry use cases of the diary list.
    Provider<DiaryDataSource> noteLocalDataSourceProvider =
        DoubleCheck.provider(DiaryDataSourceFactory.create(builder.diaryModule, eventBus));
    this.diaryRepository =
        DoubleCheck.provider(
            DiaryRepositoryFactory.create(builder.diaryModule, noteLocalDataSourceProvider));
    // Weather has two sources: this one reads eventBus and the remote one calls apiService.
    // WeatherRepositoryFactory receives the database source first and the remote one second.
    this.tagLocalDataSource =
        DoubleCheck.provider(
            DatabaseWeatherSourceFactory.create(builder.diaryModule, eventBus));
    Provider<WeatherDataSource> remoteTaskDataSourceProvider =
        DoubleCheck.provider(RemoteWeatherSourceFactory.create(builder.diaryModule, apiService));
    this.fileRepository =
        DoubleCheck.provider(
            WeatherRepositoryFactory.create(builder.diaryModule,
                tagLocalDataSource,
                remoteTaskDataSourceProvider));
    // Image data lives in the database too. The cached ImageRepository is shared by
    // getImagesRepository and every image use case in the gallery and grid components.
    Provider<ImageLocalSource> localTaskDataSourceProvider =
        DoubleCheck.provider(ImageLocalSourceFactory.create(builder.diaryModule, eventBus));
    this.imageRepository =
        DoubleCheck.provider(
            ImageRepositoryFactory.create(builder.diaryModule, localTaskDataSourceProvider));
    // The LocationStore also reads eventBus, so stored locations sit in the same database as the
    // diary entries.
    Provider<LocationStore> imageStorageProvider =
        DoubleCheck.provider(LocationStoreFactory.create(builder.diaryModule, eventBus));
    this.settingsRepository =
        DoubleCheck.provider(
            LocationRepositoryFactory.create(builder.diaryModule, imageStorageProvider));
    Provider<SharedPreferences> sharedPreferencesProvider =
        DoubleCheck.provider(
            SharedPreferencesFactory.create(builder.diaryModule, applicationContext));
    // The invites source reads the cached SharedPreferences, and the AppInvitesRepository wraps it
    // for the home use cases.
    Provider<AppInvitesDataSource> homeRepositoryProvider =
        DoubleCheck.provider(
            AppInvitesDataSourceFactory.create(builder.diaryModule, sharedPreferencesProvider));
    this.homeRepository =
        DoubleCheck.provider(
            AppInvitesRepositoryFactory.create(builder.diaryModule, homeRepositoryProvider));
    // PreferenceSource and AppInvitesDataSource both read sharedPreferencesProvider, so they share one
    // SharedPreferences instance.
    Provider<PreferenceSource> homeLocalSourceProvider = DoubleCheck.provider(
        HomeLocalSourceFactory.create(builder.diaryModule, applicationContext, sharedPreferencesProvider));
    // Cached, so the excerpt and time use cases of each diary list share one UserPrefsRepository
    // and, through it, one PreferenceSource.
    this.homeStore =
        DoubleCheck.provider(UserPrefsRepositoryFactory.create(builder.diaryModule, homeLocalSourceProvider));
  }

  @Override
  public void inject(DiaryApplication app) {
    // Hands the application the activity dispatcher built from activityInjectorMap.
    diaryApplicationInjector.injectMembers(app);
  }

  @Override
  public BriteDatabase getDatabase() {
    // The first call builds the helper, SqlBrite and database. Later calls return that same
    // BriteDatabase.
    return eventBus.get();
  }

  @Override
  public LocationSource getLocationSource() {
    // The first call also creates the fused location client and the Geocoder that the
    // LocationSource is built from.
    return preferenceStore.get();
  }

  @Override
  public TagRepository getTagRepository() {
    return tagRepository.get();
  }

  @Override
  public TagCountRepository getTagCountRepository() {
    return noteRepository.get();
  }

  @Override
  public DiaryRepository getDiaryRepository() {
    return diaryRepository.get();
  }

  @Override
  public WeatherRepository getWeatherRepository() {
    return fileRepository.get();
  }

  @Override
  public ImageRepository getImagesRepository() {
    return imageRepository.get();
  }

  @Override
  public LocationRepository getLocationRepository() {
    return settingsRepository.get();
  }

  /**
   * Graph for one FullscreenGalleryActivity. A new instance is made for each build(), so its
   * cached exporter and gallery presenter live exactly as long as this component. Image use cases
   * read the app-wide imageRepository.
   */
  private final class FullscreenGalleryComponentImpl implements FullscreenGallerySubcomponent {
    private Provider<ImageExporter> imageExporterProvider;

    private Provider<ExportImageUseCase> exportImageUseCaseProvider;

    private Provider<UpdateImageUseCase> updateImageUseCaseProvider;

    private Provider<DeleteImageUseCase> deleteImageUseCaseProvider;

    private Provider<SaveImageItem> saveImageItemProvider;

    private Provider<GalleryContract.GalleryPresenter> galleryPresenterProvider;

    private Provider<GetImagesUseCase> getImagesUseCaseProvider;

    private Provider<ViewModelProvider.Factory> viewModelProvider;

    private MembersInjector<FullscreenGalleryActivity> fullscreenGalleryActivityMembersInjector;

    private FullscreenGalleryComponentImpl(FullscreenGalleryBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    /**
     * Use cases are given MembersInjectors.noOp(), so nothing is injected into them after they are
     * constructed.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final FullscreenGalleryBuilder builder) {
      // Cached per gallery component: the export use case gets this one ImageExporter, which is
      // created with the application context.
      this.imageExporterProvider = DoubleCheck.provider(
              ImageExporterFactory.create(
                  builder.imagesModule, DaggerAppComponent.this.applicationContext));
      this.exportImageUseCaseProvider =
          ExportImageUseCase_Factory.create(MembersInjectors.noOp(), imageExporterProvider);
      this.updateImageUseCaseProvider =
          UpdateImageUseCase_Factory.create(MembersInjectors.noOp(),
          DaggerAppComponent.this.imageRepository);
      this.deleteImageUseCaseProvider =
          DeleteImageUseCase_Factory.create(MembersInjectors.noOp(), DaggerAppComponent.this.imageRepository);
      this.saveImageItemProvider =
          ImageUseCase_Factory.create(MembersInjectors.noOp(), DaggerAppComponent.this.imageRepository);
      // Cached, so repeated get() calls within this component return the same presenter built from
      // the four image use case providers.
      this.galleryPresenterProvider =
          DoubleCheck.provider(
              GalleryPresenterFactory.create(
                  builder.imagesModule,
                  exportImageUseCaseProvider,
                  updateImageUseCaseProvider,
                  deleteImageUseCaseProvider,
                  saveImageItemProvider));
      this.getImagesUseCaseProvider =
          GetImagesUseCase_Factory.create(MembersInjectors.noOp(),
              DaggerAppComponent.this.imageRepository);
      // Built the same way as in ImageGridComponentImpl: a ViewModelProvider.Factory over
      // GetImagesUseCase. It is not wrapped in DoubleCheck.
      this.viewModelProvider =
          ImageGridViewModelFactory.create(
              builder.presentationModule, getImagesUseCaseProvider);
      // The activity receives both the gallery presenter and the view model factory.
      this.fullscreenGalleryActivityMembersInjector =
          FullscreenGalleryActivityMembersInjector.create(galleryPresenterProvider,
              viewModelProvider);
    }

    @Override
    public void inject(FullscreenGalleryActivity arg0) {
      fullscreenGalleryActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Builder returned by fullscreenGalleryBuilderProvider. The dagger.android
   * AndroidInjector.Builder.create method calls seedInstance before build, which is how the
   * activity gets set.
   */
  private final class FullscreenGalleryBuilder extends FullscreenGallerySubcomponent.Builder {
    private ImagesModule imagesModule;

    private PresentationModule presentationModule;

    private FullscreenGalleryActivity fullscreenGalleryActivity;

    @Override
    public FullscreenGallerySubcomponent build() {
      // Both modules are created with no-argument constructors, so defaults are made whenever none
      // were supplied.
      if (imagesModule == null) {
        this.imagesModule = new ImagesModule();
      }
      if (presentationModule == null) {
        this.presentationModule = new PresentationModule();
      }
      // Build without a prior seedInstance fails here, and the message names the activity class.
      if (fullscreenGalleryActivity == null) {
        throw new IllegalStateException(
            FullscreenGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new FullscreenGalleryComponentImpl(this);
    }

    @Override
    public void seedInstance(FullscreenGalleryActivity fullscreenGalleryActivityBeanInstance) {
      // A null activity is rejected by checkNotNull with a NullPointerException, so the check in
      // build only catches a seedInstance call that never happened.
      this.fullscreenGalleryActivity = Preconditions.checkNotNull(fullscreenGalleryActivityBeanInstance);
    }
  }

  /**
   * Graph for one ImageGridActivity: only a view model factory over GetImagesUseCase, which reads
   * the app-wide imageRepository.
   */
  private final class ImageGridComponentImpl implements ImageGridSubcomponent {
    private Provider<GetImagesUseCase> getImagesUseCaseProvider;

    private Provider<ViewModelProvider.Factory> viewModelProvider;

    private MembersInjector<ImageGridActivity> imageGridActivityMembersInjector;

    private ImageGridComponentImpl(ImageGridBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ImageGridBuilder builder) {
      // Nothing here caches this provider; each request goes back to GetImagesUseCase_Factory.
      this.getImagesUseCaseProvider =
          GetImagesUseCase_Factory.create(MembersInjectors.noOp(),
              DaggerAppComponent.this.imageRepository);
      this.viewModelProvider =
          ImageGridViewModelFactory.create(
              builder.presentationModule, getImagesUseCaseProvider);
      this.imageGridActivityMembersInjector =
          ImageGridActivityMembersInjector.create(viewModelProvider);
    }

    @Override
    public void inject(ImageGridActivity arg0) {
      imageGridActivityMembersInjector.injectMembers(arg0);
    }
  }

  /**
   * Builder returned by imageGridBuilderProvider. It needs only PresentationModule and the seeded
   * activity.
   */
  private final class ImageGridBuilder extends ImageGridSubcomponent.Builder {
    private PresentationModule presentationModule;

    private ImageGridActivity imageGridActivity;

    @Override
    public ImageGridSubcomponent build() {
      if (presentationModule == null) {
        this.presentationModule = new PresentationModule();
      }
      // Without a prior seedInstance, build throws IllegalStateException naming ImageGridActivity.
      if (imageGridActivity == null) {
        throw new IllegalStateException(ImageGridActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGridComponentImpl(this);
    }

    @Override
    public void seedInstance(ImageGridActivity imageGridActivityBeanInstance) {
      this.imageGridActivity = Preconditions.checkNotNull(imageGridActivityBeanInstance);
    }
  }

  /**
   * Graph for one MainActivity: the activity itself, a billing source built from it, the purchase
   * and invite use cases, the home view model factory and presenter, plus a fragment dispatcher
   * for DiaryListFragment and NoteFeedFragment. The fragment components are inner classes of this
   * one and reuse its homeViewModelProvider.
   */
  private final class MainComponentImpl implements MainSubcomponent {
    private Provider<DiarySubcomponent.Builder> diaryFragmentBuilderProvider;

    private Provider<AndroidInjector.Factory<? extends Fragment>> diaryFragmentInjectorProvider;

    private Provider<NotesSubcomponent.Builder> notesFragmentBuilderProvider;

    private Provider<AndroidInjector.Factory<? extends Fragment>> notesFragmentInjectorProvider;

    private Provider<Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>>
        fragmentInjectorMap;

    private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

    private Provider<MainActivity> mainActivityProvider;

    private Provider<Activity> activityProvider;

    private Provider<BillingSource> billingSource;

    private Provider<PurchasesUseCase> purchasesUseCaseProvider;

    private Provider<PurchaseUseCase> purchaseUseCaseProvider;

    private Provider<SkuDetailsUseCase> skuDetailsUseCaseProvider;

    private Provider<ViewModelProvider.Factory> homeViewModelProvider;

    private Provider<SendInvitesUseCase> sendInvitesUseCaseProvider;

    private Provider<GetAppInvitesUseCase> getAppInvitesUseCaseProvider;

    private Provider<BillingPresenter> billingPresenterProvider;

    private MembersInjector<MainActivity> mainActivityInjector;

    private MainComponentImpl(MainBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    /**
     * Sets up the fragment injectors first, then the activity-bound chain, so that
     * mainActivityInjector is last and receives non-null providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainBuilder builder) {
      // Each get() returns a new DiaryFragmentBuilder, so every DiaryListFragment that is injected
      // gets its own component.
      this.diaryFragmentBuilderProvider = new dagger.internal.Factory<DiarySubcomponent.Builder>() {
            @Override
            public DiarySubcomponent.Builder get() {
              return new DiaryFragmentBuilder();
            }
          };
      this.diaryFragmentInjectorProvider =
          (Provider<AndroidInjector.Factory<? extends Fragment>>) (Provider) diaryFragmentBuilderProvider;
      this.notesFragmentBuilderProvider = new dagger.internal.Factory<NotesSubcomponent.Builder>() {
                  @Override
                  public NotesSubcomponent.Builder get() {
                    return new NotesFragmentBuilder();
                  }
                };
      this.notesFragmentInjectorProvider =
          (Provider<AndroidInjector.Factory<? extends Fragment>>) (Provider) notesFragmentBuilderProvider;
      // builder(2) matches the two fragment classes. A fragment of any other class finds no
      // factory in this map.
      this.fragmentInjectorMap =
          MapProviderFactory
              .<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(2)
              .put(DiaryListFragment.class, diaryFragmentInjectorProvider)
              .put(NoteFeedFragment.class, notesFragmentInjectorProvider)
              .build();
      this.fragmentInjector =
          DispatchingAndroidInjector_Factory.create(fragmentInjectorMap);
      // Wraps the seeded MainActivity. MainActivityFactory turns it into the Activity that the
      // billing source is built from.
      this.mainActivityProvider = InstanceFactory.create(builder.mainActivity);
      this.activityProvider =
          DoubleCheck.provider(MainActivityFactory.create(builder.homeModule, mainActivityProvider));
      // Cached per MainComponentImpl, so the purchases, purchase and SKU details use cases share
      // one BillingSource bound to this activity.
      this.billingSource =
          DoubleCheck.provider(ActivityNavigatorFactory.create(builder.homeModule,
              activityProvider));
      this.purchasesUseCaseProvider =
          PurchasesUseCase_Factory.create(MembersInjectors.noOp(), billingSource);
      this.purchaseUseCaseProvider =
          PurchaseUseCase_Factory.create(MembersInjectors.noOp(), billingSource);
      this.skuDetailsUseCaseProvider =
          SkuDetailsUseCase_Factory.create(MembersInjectors.noOp(), billingSource);
      // Not cached here. The activity and both fragment components are all handed this same
      // provider.
      this.homeViewModelProvider =
          HomeViewModelFactory.create(builder.homeModule,
              purchasesUseCaseProvider, purchaseUseCaseProvider, skuDetailsUseCaseProvider);
      // Both invite use cases read the app-wide homeRepository, so invite data is shared across
      // activity instances.
      this.sendInvitesUseCaseProvider =
          SendInvitesUseCase_Factory.create(MembersInjectors.noOp(),
              DaggerAppComponent.this.homeRepository);
      this.getAppInvitesUseCaseProvider =
          GetAppInvitesUseCase_Factory.create(MembersInjectors.noOp(),
              DaggerAppComponent.this.homeRepository);
      // HomePresenterFactory yields the BillingPresenter from the two invite use cases; it is
      // given a no-op members injector too.
      this.billingPresenterProvider =
          mydiary.soulfromhell.com.diary.clean.home.presentation.purchase.HomePresenterFactory
              .create(MembersInjectors.noOp(),
                  sendInvitesUseCaseProvider,
                  getAppInvitesUseCaseProvider);
      // MainActivity receives the fragment dispatcher, the home view model factory and the billing
      // presenter.
      this.mainActivityInjector =
          MainActivityMembersInjector.create(fragmentInjector,
              homeViewModelProvider,
              billingPresenterProvider);
    }

    @Override
    public void inject(MainActivity arg0) {
      mainActivityInjector.injectMembers(arg0);
    }

    /**
     * Graph for one DiaryListFragment. It combines app-level repositories, reached through
     * DaggerAppComponent.this, with the enclosing MainComponentImpl's view model provider.
     */
    private final class DiaryFragmentComponentImpl implements DiarySubcomponent {
      private Provider<GetEntriesUseCase> getEntriesUseCaseProvider;

      private Provider<GetAllEntriesUseCase> getAllEntriesUseCaseProvider;

      private Provider<GetTagsUseCase> getTagsUseCaseProvider;

      private Provider<ClearFiltersUseCase> clearFiltersUseCaseProvider;

      private Provider<GetSortOrderUseCase> getSortOrderUseCaseProvider;

      private Provider<ShowExcerptUseCase> showExcerptUseCaseProvider;

      private Provider<ShowTimeUseCase> showTimeUseCaseProvider;

      private Provider<DiaryListPresenter> diaryListPresenterProvider;

      private MembersInjector<DiaryListFragment> diaryListFragmentMembersInjector;

      private DiaryFragmentComponentImpl(DiaryFragmentBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      /**
       * The seven use cases draw on four app-wide objects: entries come from diaryRepository, tags
       * from tagRepository, filter and sort from noteRepository, and display options from
       * homeStore.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final DiaryFragmentBuilder builder) {
    this.getEntriesUseCaseProvider =
        GetEntriesUseCaseFactory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.diaryRepository);
    this.getAllEntriesUseCaseProvider =
        GetAllEntriesUseCaseFactory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.diaryRepository);
    this.getTagsUseCaseProvider =
        GetTagsUseCaseFactory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.tagRepository);
    this.clearFiltersUseCaseProvider =
        ClearFiltersUseCase_Factory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.noteRepository);
    this.getSortOrderUseCaseProvider =
        GetSortOrderUseCase_Factory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.noteRepository);
    this.showExcerptUseCaseProvider =
        ShowExcerptUseCase_Factory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.homeStore);
    this.showTimeUseCaseProvider =
        ShowTimeUseCase_Factory.create(MembersInjectors.noOp(),
            DaggerAppComponent.this.homeStore);
    // Nothing here caches the presenter; the seven use case providers are passed in the order
    // shown.
    this.diaryListPresenterProvider =
        DiaryListPresenterFactory.create(MembersInjectors.noOp(),
            getEntriesUseCaseProvider,
            getAllEntriesUseCaseProvider,
            getTagsUseCaseProvider,
            clearFiltersUseCaseProvider,
            getSortOrderUseCaseProvider,
            showExcerptUseCaseProvider,
            showTimeUseCaseProvider);
    // The fragment receives the presenter and the same homeViewModelProvider that its MainActivity
    // uses.
    this.diaryListFragmentMembersInjector =
        DiaryListFragment_MembersInjector.create(
        diaryListPresenterProvider,
                        MainComponentImpl.this.homeViewModelProvider);
      }

      @Override
      public void inject(DiaryListFragment arg0) {
        diaryListFragmentMembersInjector.injectMembers(arg0);
      }
    }

    /**
     * Builder returned by diaryFragmentBuilderProvider. It has no modules, so build checks only
     * that the fragment was seeded.
     */
    private final class DiaryFragmentBuilder extends DiarySubcomponent.Builder {
      private DiaryListFragment diaryListFragment;

      @Override
      public DiarySubcomponent build() {
        if (diaryListFragment == null) {
          throw new IllegalStateException(
              DiaryListFragment.class.getCanonicalName() + " must be set");
        }
        return new DiaryFragmentComponentImpl(this);
      }

      @Override
      public void seedInstance(DiaryListFragment diaryFragmentBeanInstance) {
        this.diaryListFragment = Preconditions.checkNotNull(diaryFragmentBeanInstance);
      }
    }

    /**
     * Graph for one NoteFeedFragment. Its only dependency is the enclosing MainComponentImpl's
     * home view model provider.
     */
    private final class NotesFragmentComponentImpl implements NotesSubcomponent {
      private MembersInjector<NoteFeedFragment> noteFeedFragmentMembersInjector;

      private NotesFragmentComponentImpl(NotesFragmentBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final NotesFragmentBuilder builder) {
        this.noteFeedFragmentMembersInjector =
            NoteFeedFragment_MembersInjector.create(
            MainComponentImpl.this.homeViewModelProvider);
      }

      @Override
      public void inject(NoteFeedFragment arg0) {
        noteFeedFragmentMembersInjector.injectMembers(arg0);
      }
    }

    /**
     * Builder returned by notesFragmentBuilderProvider. As with the other builders, seedInstance
     * must have supplied the fragment before build.
     */
    private final class NotesFragmentBuilder extends NotesSubcomponent.Builder {
      private NoteFeedFragment noteFeedFragment;

      @Override
      public NotesSubcomponent build() {
        if (noteFeedFragment == null) {
          throw new IllegalStateException(
              NoteFeedFragment.class.getCanonicalName() + " must be set");
        }
        return new NotesFragmentComponentImpl(this);
      }

      @Override
      public void seedInstance(NoteFeedFragment notesFragmentBeanInstance) {
        this.noteFeedFragment = Preconditions.checkNotNull(notesFragmentBeanInstance);
      }
    }
  }

  /**
   * Builder returned by activityInjectorFactory. Unlike the other builders, its seeded activity is
   * read later, by InstanceFactory in MainComponentImpl.
   */
  private final class MainBuilder extends MainSubcomponent.Builder {
    private HomeModule homeModule;

    private MainActivity mainActivity;

    @Override
    public MainSubcomponent build() {
      // HomeModule has a no-argument constructor, so a default is created when none was set.
      if (homeModule == null) {
        this.homeModule = new HomeModule();
      }
      // This check keeps InstanceFactory from ever wrapping a missing activity.
      if (mainActivity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainComponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity mainActivityBeanInstance) {
      this.mainActivity = Preconditions.checkNotNull(mainActivityBeanInstance);
    }
  }

  /**
   * Static because it runs before any component exists. Its fields become the module and
   * application inputs read throughout initialize.
   */
  private static final class AppBuilder implements AppComponent.AppComponentBuilder {
    private DatabaseModule databaseModule;

    private mydiary.soulfromhell.com.diary.di.module.DiaryModule diaryModule;

    private NetworkModule networkModule;

    private Application application;

    @Override
    public AppComponent.AppComponentBuilder application(
        Application applicationBeanInstance) {
      return bindApplication(applicationBeanInstance);
    }

    @Override
    public AppComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (diaryModule == null) {
        this.diaryModule = new mydiary.soulfromhell.com.diary.di.module.DiaryModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument makes checkNotNull throw a NullPointerException at once, instead of failing
     * later in build.
     */
    public AppBuilder bindApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
