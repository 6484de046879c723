/*
 * Use case that removes one image through the repository. Params pairs the image with a flag, and
 * buildObservable passes both to removeImage, returning the repository Observable unchanged. Both
 * values are fixed through create and the Builder.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

public class UpdateImageUseCase extends UseCase<ImageItem, UpdateImageUseCase.Params> {

    private final ImageRepository imageRepository;

    /**
     * Image use case
     *
     * @param imageRepository image repository
     */
    public UpdateImageUseCase(ImageRepository imageRepository) {
        this.imageRepository = imageRepository;
    }

    @Override
    public Observable<ImageItem> buildObservable(Params params) {
        // The selected flag becomes removeImage's delete argument. True asks the repository to
        // delete the image and its file; false only asks it to flag the image deleted.
        return imageRepository.removeImage(params.image, params.selected);
    }

    /**
     * Use case params.
     */
    public static final class Params {

        private final ImageItem image;

        /**
         * Set once in create; see buildObservable for how true and false differ.
         */
        private final boolean selected;

        private Params(Builder builder) {
            image = builder.image;
            selected = builder.selected;
        }

        public static Builder create(ImageItem item, boolean selected) {
            return new Builder(item, selected);
        }

        public static final class Builder {

            private final ImageItem image;
            private final boolean selected;

            private Builder(ImageItem image, boolean selected) {
                this.image = image;
                this.selected = selected;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
