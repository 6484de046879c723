/*
 * Marks an image as the header image, then saves it through the image repository and returns the
 * repository's Observable.
 */
package mydiary.soulfromhell.com.diary.clean.images.save

import mydiary.soulfromhell.com.diary.clean.base.UseCase
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository
import mydiary.soulfromhell.com.diary.model.ImageItem
import rx.Observable

class SaveImageItem(private val imagesRepository: ImageRepository) : UseCase<ImageItem, SaveImageItem.Params>() {

    data class Params(val imageItem: ImageItem)

    override fun buildObservable(params: Params?): Observable<ImageItem> {
        /**
         * Null params give an Observable that completes without emitting, so no image is marked or
         * saved.
         */
        return if (params != null) {
            params.imageItem.setIsHeaderImage(true)
            imagesRepository.addImage(params.imageItem)
        } else Observable.empty()
    }
}
