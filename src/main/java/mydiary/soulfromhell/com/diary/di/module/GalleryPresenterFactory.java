/*
 * Wraps ImagesModule.provideGalleryPresenter as a Dagger Factory: each get() pulls one instance
 * from every use-case provider, passes them in the module's parameter order and null-checks the
 * presenter that comes back. Providers are matched to parameters by position and type, not by
 * field name: repositoryProvider feeds the ExportImageUseCase, routerProvider the
 * UpdateImageUseCase, mapperProvider the DeleteImageUseCase and schedulerProvider the
 * SaveImageItem.
 */
package mydiary.soulfromhell.com.diary.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.images.save.DeleteImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.ExportImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.SaveImageItem;
import mydiary.soulfromhell.com.diary.clean.images.save.UpdateImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;

/**
 * Supplies GalleryContract.GalleryPresenter through ImagesModule.provideGalleryPresenter, passing the
 * four image use cases taken from their providers.
 */
public final class GalleryPresenterFactory implements Factory<GalleryContract.GalleryPresenter> {
    private final ImagesModule module;
    private final Provider<ExportImageUseCase> repositoryProvider;
    private final Provider<UpdateImageUseCase> routerProvider;
    private final Provider<DeleteImageUseCase> mapperProvider;
    private final Provider<SaveImageItem> schedulerProvider;

    /**
     * The asserts only run when the JVM has assertions enabled; otherwise a null argument is
     * stored and surfaces later as a NullPointerException from get().
     */
    public GalleryPresenterFactory(ImagesModule module, Provider<ExportImageUseCase> repositoryProvider, Provider<UpdateImageUseCase> routerProvider, Provider<DeleteImageUseCase> mapperProvider, Provider<SaveImageItem> schedulerProvider) {
        assert (module != null);
        this.module = module;
        assert (repositoryProvider != null);
        this.repositoryProvider = repositoryProvider;
        assert (routerProvider != null);
        this.routerProvider = routerProvider;
        assert (mapperProvider != null);
        this.mapperProvider = mapperProvider;
        assert (schedulerProvider != null);
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Takes the providers in the same order as the constructor and adds no caching.
     */
    public static Factory<GalleryContract.GalleryPresenter> create(ImagesModule module, Provider<ExportImageUseCase> repositoryProvider, Provider<UpdateImageUseCase> routerProvider, Provider<DeleteImageUseCase> mapperProvider, Provider<SaveImageItem> schedulerProvider) {
        return new GalleryPresenterFactory(module, repositoryProvider, routerProvider, mapperProvider, schedulerProvider);
    }

    @Override
    public GalleryContract.GalleryPresenter get() {
        return provideGalleryPresenter();
    }

    public GalleryContract.GalleryPresenter provideGalleryPresenter() {
        // Providers are read left to right, so the export, update, delete and save instances are
        // obtained in that order before the module builds the presenter; a null presenter throws
        // NullPointerException with the message shown.
        return Preconditions.checkNotNull(this.module.provideGalleryPresenter(this.repositoryProvider.get(), this.routerProvider.get(), this.mapperProvider.get(), this.schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
