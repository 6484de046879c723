/*
 * Dagger factory that builds the ImageExporter from ImagesModule, feeding it the Application drawn
 * from applicationProvider. get() and provideImageExporter do the same work, so callers may use
 * either. create is the static constructor used when the component is wired.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;

/**
 * Supplies ImageExporter from ImagesModule.provideImageExporter, using the Application from
 * applicationProvider.
 */
public final class ImageExporterFactory implements Factory<ImageExporter> {
    private final ImagesModule module;
    private final Provider<Application> applicationProvider;

    /**
     * These asserts guard against null only when assertions are enabled. Otherwise a null argument
     * is stored and the failure appears at the first get().
     */
    public ImageExporterFactory(ImagesModule module, Provider<Application> applicationProvider) {
        assert (module != null);
        this.module = module;
        assert (applicationProvider != null);
        this.applicationProvider = applicationProvider;
    }

    public static Factory<ImageExporter> create(ImagesModule module, Provider<Application> applicationProvider) {
        return new ImageExporterFactory(module, applicationProvider);
    }

    @Override
    public ImageExporter get() {
        return provideImageExporter();
    }

    /**
     * The Application is fetched on every call and a new exporter is built each time. A null
     * result throws NullPointerException.
     */
    public ImageExporter provideImageExporter() {
        return Preconditions.checkNotNull(this.module.provideImageExporter(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
