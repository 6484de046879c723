// Stand-in for RxPaparazzo 2 (com.miguelbcr.ui.rx_paparazzo2, not served here): takes a photo or
// picks an image through Android's own intents (ACTION_IMAGE_CAPTURE; ACTION_PICK, or
// ACTION_GET_CONTENT with useDocumentPicker()), optionally crops it with uCrop, copies it into the
// app's images folder (scaled down to the requested size) and emits one Response. The activity
// result is caught by a headless framework Fragment added to the calling activity.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.Size;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxPaparazzo {
    private static Application application;
    private static String fileProviderPath = "RxPaparazzo";
    private static String fileProviderAuthority = "";

    private RxPaparazzo() {
    }

    public static RegisterBuilder register(Application app) {
        application = app;
        return new RegisterBuilder();
    }

    public static <T extends Activity> SingleSelectionBuilder<T> single(T activity) {
        return new SingleSelectionBuilder<>(activity);
    }

    public static final class RegisterBuilder {
        /** Name of the images folder (inside the internal files dir or the external pictures dir). */
        public RegisterBuilder withFileProviderPath(String path) {
            fileProviderPath = path;
            return this;
        }

        /** Authority of the app's FileProvider for the camera's output; empty means "<package>.file_provider". */
        public RegisterBuilder withFileProviderAuthority(String authority) {
            fileProviderAuthority = authority;
            return this;
        }
    }

    public static final class SingleSelectionBuilder<T extends Activity> {
        private final T ui;
        private boolean internalStorage;
        private boolean documentPicker;
        private Size size;
        private UCrop.Options cropOptions;

        private SingleSelectionBuilder(T ui) {
            this.ui = ui;
        }

        /** Images go to the app's internal files dir instead of its external pictures dir. */
        public SingleSelectionBuilder<T> useInternalStorage() {
            internalStorage = true;
            return this;
        }

        /** The gallery is asked with ACTION_GET_CONTENT instead of ACTION_PICK. */
        public SingleSelectionBuilder<T> useDocumentPicker() {
            documentPicker = true;
            return this;
        }

        public SingleSelectionBuilder<T> size(Size size) {
            this.size = size;
            return this;
        }

        public SingleSelectionBuilder<T> crop(UCrop.Options options) {
            this.cropOptions = options;
            return this;
        }

        /**
         * No camera or storage permission is requested here, so a permission-denied result code is
         * never emitted. RxPaparazzo asks for the permissions itself and can answer with such
         * codes.
         */
        public Observable<Response<T, FileData>> usingCamera() {
            return Observable.defer(() -> {
                File target = newImageFile("image/jpeg");
                Uri output = providerUri(target);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (output != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                return startForResult(ui, intent).observeOn(Schedulers.io()).flatMap(result -> {
                    if (result.resultCode != Activity.RESULT_OK) {
                        return Observable.just(new Response<T, FileData>(ui, null, result.resultCode));
                    }
                    if (output == null) {
                        // Without a FileProvider the camera hands back only a small bitmap.
                        writeJpeg((Bitmap) result.data.getExtras().get("data"), target);
                    }
                    return finish(target, "image/jpeg");
                });
            }).subscribeOn(AndroidSchedulers.mainThread());
        }

        public Observable<Response<T, FileData>> usingGallery() {
            return Observable.defer(() -> {
                Intent intent;
                if (documentPicker) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
                }
                return startForResult(ui, intent).observeOn(Schedulers.io()).flatMap(result -> {
                    if (result.resultCode != Activity.RESULT_OK || result.data == null || result.data.getData() == null) {
                        int code = result.resultCode == Activity.RESULT_OK ? Activity.RESULT_CANCELED : result.resultCode;
                        return Observable.just(new Response<T, FileData>(ui, null, code));
                    }
                    Uri source = result.data.getData();
                    String mimeType = application.getContentResolver().getType(source);
                    File target = newImageFile(mimeType);
                    try (InputStream in = application.getContentResolver().openInputStream(source);
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return finish(target, mimeType != null ? mimeType : "image/jpeg");
                });
            }).subscribeOn(AndroidSchedulers.mainThread());
        }

        /** Scales the written file down to the size, then crops it when crop options were given. */
        private Observable<Response<T, FileData>> finish(File file, String mimeType) throws IOException {
            if (size != null) {
                mimeType = scaleDown(file, size.getMaxImageSize(), mimeType);
            }
            if (cropOptions == null) {
                return Observable.just(new Response<>(ui, new FileData(file, mimeType), Activity.RESULT_OK));
            }
            File cropped = newImageFile(mimeType);
            Intent intent = UCrop.of(Uri.fromFile(file), Uri.fromFile(cropped)).withOptions(cropOptions).getIntent(ui);
            String croppedType = mimeType;
            return startForResult(ui, intent).map(result -> {
                file.delete();
                return result.resultCode == Activity.RESULT_OK
                        ? new Response<>(ui, new FileData(cropped, croppedType), Activity.RESULT_OK)
                        : new Response<T, FileData>(ui, null, result.resultCode);
            });
        }

        private File newImageFile(String mimeType) throws IOException {
            File base = internalStorage ? application.getFilesDir() : application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File folder = new File(base != null ? base : application.getFilesDir(), fileProviderPath);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return new File(folder, "IMG_" + stamp + "." + (extension != null ? extension : "jpg"));
        }

        /** The FileProvider uri of the file, or null when the app declares no provider that covers it. */
        private Uri providerUri(File file) {
            String authority = fileProviderAuthority.isEmpty() ? application.getPackageName() + ".file_provider" : fileProviderAuthority;
            if (application.getPackageManager().resolveContentProvider(authority, 0) == null) {
                return null;
            }
            try {
                return FileProvider.getUriForFile(application, authority, file);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** Rewrites the file as a JPEG whose longer side is at most maxSide, if it is larger; returns the file's MIME type. */
    private static String scaleDown(File file, int maxSide, String mimeType) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= maxSide) {
            return mimeType;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return mimeType;
        }
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        writeJpeg(bitmap, file);
        return "image/jpeg";
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Starts the intent from a headless fragment of the activity and emits its one result (on the main thread). */
    private static Observable<ActivityResult> startForResult(Activity activity, Intent intent) {
        return Observable.<ActivityResult>create(emitter -> {
            ResultFragment fragment = new ResultFragment();
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
            try {
                fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                fragment.remove();
                emitter.onError(e);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    static final class ActivityResult {
        final int resultCode;
        final Intent data;

        ActivityResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** Headless fragment that catches the result of one started activity and then removes itself. */
    public static class ResultFragment extends Fragment {
        static final String TAG = "RxPaparazzo.ResultFragment";
        static final int REQUEST_CODE = 0x5a1;
        io.reactivex.ObservableEmitter<ActivityResult> emitter;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && emitter != null) {
                emitter.onNext(new ActivityResult(resultCode, data));
                emitter.onComplete();
            }
            remove();
        }

        void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
