package mydiary.soulfromhell.com.diary.clean.images.domain;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.e_2;

/**
 * Image Exporter
 */
public interface ImageExporter {

    /**
     * Exports one image; the returned stream carries the exported item.
     */
    e_2<ImageItem> exportImage(ImageItem image);

}
