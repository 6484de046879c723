/*
 * Use case that wraps one image in Params and, when built, hands it to the repository's
 * restoreImage, returning that repository Observable unchanged. The repository comes in through
 * the constructor. Params can only be made through create and its Builder, so the image is fixed
 * once chosen.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

public class DeleteImageUseCase extends UseCase<ImageItem, DeleteImageUseCase.Params> {

    private final ImageRepository imageRepository;

    /**
     * Delete imageItem use case
     *
     * @param imageRepository imageItem repository
     */
    public DeleteImageUseCase(ImageRepository imageRepository) {
        this.imageRepository = imageRepository;
    }

    @Override
    public Observable<ImageItem> buildObservable(final Params params) {
        // The stored image goes to restoreImage as is; emissions and errors come straight from the
        // repository Observable.
        return imageRepository.restoreImage(params.image);
    }

    /**
     * Use case params.
     */
    public static final class Params {

        private final ImageItem image;

        private Params(Builder builder) {
            image = builder.image;
        }

        public static Builder create(ImageItem item) {
            return new Builder(item);
        }

        public static final class Builder {

            private final ImageItem image;

            private Builder(ImageItem image) {
                this.image = image;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
