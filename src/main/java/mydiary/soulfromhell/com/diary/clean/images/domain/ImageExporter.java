/*
 * Declares one operation: export an image and report the result through an Observable.
 */
package mydiary.soulfromhell.com.diary.clean.images.domain;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Image Exporter
 */
public interface ImageExporter {

    Observable<ImageItem> exportImage(ImageItem image);

}
