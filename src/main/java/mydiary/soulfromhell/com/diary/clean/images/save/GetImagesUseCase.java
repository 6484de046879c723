/*
 * Use case that loads the list of images for one bucket. Params carries a bucket id, and
 * buildObservable passes it to the repository's loadImages, returning that Observable unchanged.
 * The id is set once through create and cannot change after build.
 */
package mydiary.soulfromhell.com.diary.clean.images.save;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

public class GetImagesUseCase extends UseCase<List<ImageItem>, GetImagesUseCase.Params> {

    private final ImageRepository imageRepository;

    /**
     * Constructor base
     *
     * @param imageRepository image repository
     */
    public GetImagesUseCase(ImageRepository imageRepository) {
        this.imageRepository = imageRepository;
    }

    @Override
    public Observable<List<ImageItem>> buildObservable(Params params) {
        // The bucket id is handed over with no range check, so a zero or negative id reaches the
        // repository as it is; the list, empty or not, is whatever loadImages emits.
        return imageRepository.loadImages(params.bucketId);
    }

    /**
     * Use case params.
     */
    public static final class Params {

        private final long bucketId;

        private Params(Builder builder) {
            bucketId = builder.bucketId;
        }

        public static Builder create(long bucketId) {
            return new Builder(bucketId);
        }

        public static final class Builder {

            private final long bucketId;

            private Builder(long bucketId) {
                this.bucketId = bucketId;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
