/*
 * Use case that forwards one image to an ImageExporter and returns the exporter's Observable as
 * is. Params holds the image, filled in through a mutable Builder.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

public class ExportImageUseCase extends UseCase<ImageItem, ExportImageUseCase.Params> {

    private final ImageExporter imageExporter;

    public ExportImageUseCase(ImageExporter imageExporter) {
        this.imageExporter = imageExporter;
    }

    @Override
    public Observable<ImageItem> buildObservable(Params params) {
        return imageExporter.exportImage(params.image);
    }

    /**
     * Use case params.
     */
    public static final class Params {

        private final ImageItem image;

        private Params(Builder builder) {
            image = builder.image;
        }

        public static final class Builder {

            /**
             * Stays null until setImage is called; build copies whatever is here, so a Builder
             * built without setImage yields Params whose image is null, which buildObservable then
             * passes on.
             */
            private ImageItem image;

            public Builder setImage(ImageItem image) {
                this.image = image;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
