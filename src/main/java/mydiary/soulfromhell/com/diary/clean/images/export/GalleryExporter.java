package mydiary.soulfromhell.com.diary.clean.images.export;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageExporter;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Copies a diary image into the shared Pictures folder so other apps can see it.
 */
public class GalleryExporter implements ImageExporter {

    private final Application application;

    public GalleryExporter(final Application application) {
        this.application = application;
    }

    @Override
    public Observable<ImageItem> exportImage(final ImageItem image) {
        return Observable.fromCallable(new Callable<ImageItem>() {
            @Override
            public ImageItem call() throws Exception {
                // The target is a "Secret Diary" subfolder of the public Pictures directory;
                // mkdirs leaves an existing folder in place.
                String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator + "Secret Diary";
                new File(destinationPath).mkdirs();

                File sourceFile = new File(image.getPath());
                // Keeps the source file name, so "/x/a.jpg" becomes "Secret Diary/a.jpg" and
                // overwrites any file of that name.
                File destinationFile = new File(destinationPath, sourceFile.getName());

                copyFile(sourceFile, destinationFile);

                // scan file after copy
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Sent after the copy so the media scanner indexes the written file.
                scanFileIntent.setData(Uri.fromFile(destinationFile));
                application.sendBroadcast(scanFileIntent);
                // Emits the input item, not the copied file.
                return image;
            }
        });
    }

    /**
     * Copy File
     *
     * @param sourceFile      source file
     * @param destinationFile destination file
     */
    private void copyFile(File sourceFile, File destinationFile) throws IOException {
        // Failures are logged and reported to the tracker, then thrown on, so a failed copy ends
        // the export with an error instead of the exported item.
        // Both streams are closed on every path, a failed transfer included.
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(destinationFile)) {
            FileChannel src = fis.getChannel();
            FileChannel dest = fos.getChannel();
            src.transferTo(0, src.size(), dest);
        } catch (Exception e) {
            e.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(e);
            throw e;
        }
    }
}
