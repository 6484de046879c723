package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import mydiary.soulfromhell.com.diary.clean.images.export.GalleryExporter;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;
import mydiary.soulfromhell.com.diary.clean.images.save.DeleteImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.ExportImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.SaveImageItem;
import mydiary.soulfromhell.com.diary.clean.images.save.UpdateImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.presenter.GalleryPresenter;

/**
 * Dagger module providing the image exporter and the gallery presenter.
 */
@Module
public class ImagesModule {

    /**
     * Binds ImageExporter to a GalleryExporter built from the Application context rather than from
     * an Activity.
     */
    @Provides
    ImageExporter provideImageExporter(Application application) {
        return new GalleryExporter(application);
    }

    /**
     * Exposed under the GalleryContract.GalleryPresenter type. Every call builds a new GalleryPresenter
     * from the four use cases, since no scope annotation is present.
     */
    @Provides
    GalleryContract.GalleryPresenter provideGalleryPresenter(ExportImageUseCase repository,
                                                             UpdateImageUseCase router,
                                                             DeleteImageUseCase mapper,
                                                             SaveImageItem scheduler) {
        return new GalleryPresenter(repository, router, mapper, scheduler);
    }

}
