/*
 * Robolectric tests for the image features, each driven from the home screen as a user would. png
 * writes small solid-colour PNGs into the cache directory. pick and choose feed them through the
 * editor's add_image dialog, and asked and answer stand in for the gallery or camera app by
 * answering its intent. newEntry, openEntry, openGrid and tapCell step from home to editor, grid
 * and gallery through TestSupport.startNext, and back hands a child's result to its parent as the
 * platform would. Assertions check both views and ImageItems rows, read by rows() from the app's
 * BriteDatabase. main must be set by startApp before png or database is used.
 */
package mydiary.soulfromhell.com.diary.clean.images;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.sqlbrite.BriteDatabase;
import com.soulfromhell.myvampdiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListAdapter;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSourceImpl;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view.ImageGridActivity;
import mydiary.soulfromhell.com.diary.clean.images.repository.ImageRepositoryImpl;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue #9: the image jobs, each from the home screen on PNGs the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    /**
     * Set at the start of each test; png uses its cache directory and database uses its
     * application.
     */
    private MainActivity main;

    /** J1: two gallery picks (one cancelled in between) and a photo become three stored images. */
    @Test
    public void attachPhotoStoresImageRowsAndFiles() throws Exception {
        // The first pick goes through the gallery, then a second gallery request is cancelled,
        // which must store nothing.
        main = TestSupport.startApp();
        AddDiaryEntryActivity editor = newEntry();
        pick(editor, png(0xffff0000));
        choose(editor, 1);
        answer(editor, asked(editor), Activity.RESULT_CANCELED, null);
        // The second picture comes from the gallery as well; the camera is then chosen as option
        // 0.
        pick(editor, png(0xff00ff00));
        choose(editor, 0);
        Intent capture = asked(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent names its output file, which resolves inside "My Diary" under the
        // app's files directory; the test writes a PNG there itself because no real camera app
        // answers.
        File photo = new File(new File(main.getFilesDir(), "My Diary"), output.getLastPathSegment());
        Files.copy(png(0xff0000ff).toPath(), photo.toPath());
        // The camera answers with an empty intent, so the editor has to take the picture from the
        // output path it chose, not from the result data.
        answer(editor, capture, Activity.RESULT_OK, new Intent());
        // Three images are in the pager: the two gallery picks and the photo, with the cancelled
        // request adding nothing.
        assertEquals(3, ((ViewPager) editor.findViewById(R.id.images_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.images_wrapper).getVisibility());
        // Leaving the editor saves the entry and its images.
        editor.onBackPressed();
        TestSupport.settle();

        // rows joins each row's columns with commas, so the list prints as "entryId,isHeader"
        // pairs: all three belong to entry 1 and only the first attached image is the cover.
        assertEquals("[1,1, 1,0, 1,0]", rows("SELECT diaryEntryId, isHeaderImage FROM ImageItems ORDER BY _id").toString());
        List<String> paths = rows("SELECT path FROM ImageItems ORDER BY _id");
        // Gallery picks are copied into the same directory as the photo, and each copy has
        // content.
        for (String path : paths) {
            assertEquals(photo.getParentFile(), new File(path).getParentFile());
            assertTrue(new File(path).length() > 0);
        }
        // The photo is stored at the exact path given to the camera, as the third row by _id.
        assertEquals(photo.getPath(), paths.get(2));
    }

    /** J2: the list card shows the cover, the editor's pager all images; an entry without any shows none. */
    @Test
    public void headerPagerAndListCardShowEntryImages() throws Exception {
        main = TestSupport.startApp();
        // One entry with three images, then one with a title and no images.
        entryWithImages(3);
        AddDiaryEntryActivity plain = newEntry();
        ((android.widget.EditText) plain.findViewById(R.id.et_title)).setText("no pictures");
        plain.onBackPressed();
        TestSupport.settle();

        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        // Two entries are listed; the one with images is older, so it sits at position 1 below the
        // plain entry.
        assertEquals(2, list.getAdapter().getItemCount());
        String cover = rows("SELECT path FROM ImageItems WHERE isHeaderImage = 1").get(0);
        // The list item's subtitle carries the cover's stored path.
        assertEquals(cover, ((DiaryListAdapter) list.getAdapter()).getEntry(1).getSubtitle());
        assertTrue(shows(list.findViewHolderForAdapterPosition(1).itemView));
        assertFalse(shows(list.findViewHolderForAdapterPosition(0).itemView));

        AddDiaryEntryActivity editor = openEntry(1);
        ViewPager pager = editor.findViewById(R.id.images_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.images_wrapper).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pager_indicator).getVisibility());
        // The grid menu item is visible only for an entry with images, as the plain entry's check
        // below shows.
        assertTrue(gridItem(editor).isVisible());

        editor = openEntry(0);
        // Without images the editor hides the whole images block.
        assertEquals(View.GONE, editor.findViewById(R.id.images_wrapper).getVisibility());
        assertFalse(gridItem(editor).isVisible());
    }

    /** J3: the menu's grid shows the entry's images; a tapped cell opens the gallery at it. */
    @Test
    public void imageGridOpensGalleryAtTappedImage() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(3);
        // Only one entry exists, so position 0 is the entry with images.
        ImageGridActivity grid = openGrid(openEntry(0));
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.image_grid)).getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewById(R.id.empty_view).getVisibility());

        ViewPager pages = tapCell(grid, 2).findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // The gallery opens on the tapped cell's index, not on the first image.
        assertEquals(2, pages.getCurrentItem());
    }

    /** J3: the grid Android recreates (e.g. after the process was dropped) still shows the entry's images. */
    @Test
    public void imageGridKeepsItsEntryWhenRecreated() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(2);
        AddDiaryEntryActivity editor = openEntry(0);
        shadowOf(editor).clickMenuItem(R.id.action_image_grid);
        // The grid is built from the intent the editor started, so recreate replays the same
        // extras the platform would keep.
        ActivityController<ImageGridActivity> grid =
                Robolectric.buildActivity(ImageGridActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        grid.recreate();
        TestSupport.settle();
        // After recreation the grid is still open and still loads both images, so the entry id it
        // needs survives recreation.
        assertFalse(grid.get().isFinishing());
        assertEquals(2, ((RecyclerView) grid.get().findViewById(R.id.image_grid)).getAdapter().getItemCount());
    }

    /** J4: a tapped pager image opens the gallery there; swiping goes through the entry's images. */
    @Test
    public void galleryStartsAtTappedImageAndSwipes() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(3);
        AddDiaryEntryActivity editor = openEntry(0);
        ViewPager pager = editor.findViewById(R.id.images_pager);
        // Moving to page 1 and settling makes that page a laid-out child that page() can find.
        pager.setCurrentItem(1, false);
        TestSupport.settle();
        page(pager, 1).performClick();
        // The gallery starts on the tapped pager index.
        FullscreenGalleryActivity gallery = TestSupport.startNext(editor, FullscreenGalleryActivity.class);

        ViewPager pages = gallery.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        // Images are stored in _id order, and the gallery's pages follow the same order.
        List<String> paths = rows("SELECT path FROM ImageItems ORDER BY _id");
        // Visiting 1, 2 then 0 swipes forward and back; each page's tag holds the ImageItem whose
        // path is checked.
        for (int i : new int[]{1, 2, 0}) {
            pages.setCurrentItem(i, false);
            TestSupport.settle();
            assertEquals(paths.get(i), ((ImageItem) page(pages, i).getTag()).getPath());
        }
        assertEquals(View.GONE, gallery.findViewById(R.id.empty_view).getVisibility());
    }

    /** J4: without images left the gallery shows its empty view; without an entry it just closes. */
    @Test
    public void galleryEmptyViewAndMissingEntry() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(1);
        AddDiaryEntryActivity editor = openEntry(0);
        // The only image is tapped in the editor's pager to open the gallery.
        page(editor.findViewById(R.id.images_pager), 0).performClick();
        FullscreenGalleryActivity gallery = TestSupport.startNext(editor, FullscreenGalleryActivity.class);
        // Deleting the last image leaves the gallery with nothing to show, so the empty view
        // appears and the action bar is hidden.
        gallery.findViewById(R.id.btn_delete).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.bottom_bar).getVisibility());

        // Built with no intent extras, the gallery has no entry and finishes during setup.
        Activity bare = org.robolectric.Robolectric.buildActivity(FullscreenGalleryActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }

    /** J5: the shown image is copied to Pictures/Secret Diary and scanned; a failed copy says nothing. */
    @Test
    public void exportCopiesToPicturesAndScans() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(2);
        // The gallery is opened on the second image through the grid.
        FullscreenGalleryActivity gallery = tapCell(openGrid(openEntry(0)), 1);
        List<String> paths = rows("SELECT path FROM ImageItems ORDER BY _id");
        // The expected export target is the public Pictures directory, under "Secret Diary", with
        // the stored file's name.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Secret Diary/" + new File(paths.get(1)).getName());

        gallery.findViewById(R.id.btn_add_to_gallery).performClick();
        TestSupport.settle();
        // The export must be a byte-for-byte copy of the stored file.
        assertArrayEquals(Files.readAllBytes(new File(paths.get(1)).toPath()), Files.readAllBytes(exported.toPath()));
        // One media-scan broadcast names the exported file so it shows in gallery apps; a toast
        // confirms the export.
        Intent scan = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(exported), scan.getData());
        assertEquals(main.getString(R.string.image_added_to_gallery), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Deleting the first image's file makes the next export fail.
        new File(paths.get(0)).delete();
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        gallery.findViewById(R.id.btn_add_to_gallery).performClick();
        TestSupport.settle();
        assertNull(ShadowToast.getLatestToast());
        // A failed copy shows no toast and sends no new broadcast, so the count stays at one.
        assertEquals(1, shadowOf(main.getApplication()).getBroadcastIntents().size());
    }

    /** J6: deleting the cover hides it with Undo; Undo restores it; else row and file go, a neighbour is cover. */
    @Test
    public void deleteCoverWithUndoThenForGood() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(3);
        AddDiaryEntryActivity editor = openEntry(0);
        ImageGridActivity grid = openGrid(editor);
        FullscreenGalleryActivity gallery = tapCell(grid, 0);
        ViewPager pages = gallery.findViewById(R.id.view_pager);
        List<String> paths = rows("SELECT path FROM ImageItems ORDER BY _id");
        // isDeleted reads "null" for rows never written with that column, because rows turns a
        // null cell into the text "null".
        String state = "SELECT _id, isDeleted, isHeaderImage FROM ImageItems ORDER BY _id";

        // The first delete hides the cover and gives the Undo snackbar.
        gallery.findViewById(R.id.btn_delete).performClick();
        TestSupport.settle();
        assertEquals(2, pages.getAdapter().getCount());
        // The cover row stays with isDeleted 1 while its neighbour, row 2, becomes the cover too;
        // the pager already drops the hidden image.
        assertEquals("1,1,1 2,null,1 3,null,0", String.join(" ", rows(state)));
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        assertEquals(1, list.getAdapter().getItemCount());
        // The home list switches its cover path to the neighbour at once.
        assertEquals(paths.get(1), ((DiaryListAdapter) list.getAdapter()).getEntry(0).getSubtitle());

        // Undo clears isDeleted and gives the cover back to row 1, taking it from row 2 again.
        gallery.findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestSupport.settle();
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("1,0,1 2,null,0 3,null,0", String.join(" ", rows(state)));

        pages.setCurrentItem(0, false);
        gallery.findViewById(R.id.btn_delete).performClick();
        // Idling the main looper four seconds without pressing Undo lets the pending removal
        // finish, so the row and its file are gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.settle();
        assertEquals("2,null,1 3,null,0", String.join(" ", rows(state)));
        assertFalse(new File(paths.get(0)).exists());

        // Closing the gallery and then the grid returns their results to the activities below,
        // which reload and show two images each.
        back(grid, gallery);
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.image_grid)).getAdapter().getItemCount());
        back(editor, grid);
        assertEquals(2, ((ViewPager) editor.findViewById(R.id.images_pager)).getAdapter().getCount());
        // The home list keeps the promoted neighbour as cover.
        assertEquals(paths.get(1), ((DiaryListAdapter) list.getAdapter()).getEntry(0).getSubtitle());
    }

    /**
     * J6 rests on this: deleting the cover writes it and its successor at once on two io threads,
     * through one shared statement; each row must keep its own values.
     */
    @Test
    public void simultaneousImageWritesKeepEachRowsValues() throws Exception {
        main = TestSupport.startApp();
        entryWithImages(2);
        // A repository built directly on the app's database, so its writes and the test's reads
        // use one connection.
        ImageRepositoryImpl repository = new ImageRepositoryImpl(new ImageLocalSourceImpl(database()));
        // Loads entry 1's images in _id order, with the cover first.
        List<ImageItem> images = repository.loadImages(1).toBlocking().first();
        ImageItem cover = images.get(0);
        ImageItem next = images.get(1);
        // The steps are repeated 150 times so the two threads overlap in different ways.
        for (int i = 0; i < 150; i++) {
            // Each round first resets the stored rows: the cover is not deleted and the neighbour
            // is not a cover.
            cover.setIsDeleted(false);
            next.setIsHeaderImage(false);
            repository.addImage(next).toBlocking().single();
            repository.addImage(cover).toBlocking().single();
            // The neighbour is promoted in memory, then removing the cover and writing the
            // neighbour run at once on two threads.
            next.setIsHeaderImage(true);
            Thread deleting = new Thread(() -> repository.removeImage(cover, false).toBlocking().single());
            Thread promoting = new Thread(() -> repository.addImage(next).toBlocking().single());
            deleting.start();
            promoting.start();
            deleting.join();
            promoting.join();
            // Each round must end with the cover deleted but still flagged, and the neighbour
            // flagged as cover; mixed-up values would show in either row.
            assertEquals("1,1,1 2,null,1", String.join(" ", rows("SELECT _id, isDeleted, isHeaderImage FROM ImageItems ORDER BY _id")));
        }
    }

    private AddDiaryEntryActivity newEntry() {
        // The write button opens a blank editor.
        main.findViewById(R.id.fab_write_diary).performClick();
        return TestSupport.startNext(main, AddDiaryEntryActivity.class);
    }

    /**
     * Picks count PNGs through the gallery path, then leaves the editor so the entry is saved with
     * them.
     */
    private void entryWithImages(int count) throws Exception {
        AddDiaryEntryActivity editor = newEntry();
        for (int i = 0; i < count; i++) {
            // The colour changes with i, giving each picked PNG different pixels.
            pick(editor, png(0xff000000 + 40 * i));
        }
        editor.onBackPressed();
        TestSupport.settle();
    }

    private AddDiaryEntryActivity openEntry(int position) {
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        // The tap goes on the card_view inside the item, not on the item view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
        return TestSupport.startNext(main, AddDiaryEntryActivity.class);
    }

    private static ImageGridActivity openGrid(AddDiaryEntryActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_image_grid);
        return TestSupport.startNext(editor, ImageGridActivity.class);
    }

    private static FullscreenGalleryActivity tapCell(ImageGridActivity grid, int position) {
        ((RecyclerView) grid.findViewById(R.id.image_grid)).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.fl).performClick();
        return TestSupport.startNext(grid, FullscreenGalleryActivity.class);
    }

    /** Closes the child as Android does: its result goes to the activity that started it. */
    private static void back(Activity parent, Activity child) {
        child.finish();
        // Passes the child's own start intent, result code and result data to the parent, then
        // settles so the parent can reload.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestSupport.settle();
    }

    /** add_image, then the dialog's item: 0 camera, 1 gallery. */
    private static void choose(AddDiaryEntryActivity editor, int option) {
        editor.findViewById(R.id.add_image).performClick();
        TestSupport.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(option).itemView.performClick();
        TestSupport.settle();
    }

    /** The intent the picker started for the camera or gallery app, and the answer of that app. */
    private static Intent asked(AddDiaryEntryActivity editor) {
        // Takes the next started-for-result intent off the editor, so each call consumes one
        // request.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static void answer(AddDiaryEntryActivity editor, Intent asked, int resultCode, Intent data) {
        // Hands the faked app's answer to the editor as an activity result, then settles.
        shadowOf(editor).receiveResult(asked, resultCode, data);
        TestSupport.settle();
    }

    /**
     * Opens the dialog, chooses the gallery, checks that a GET_CONTENT request went out, and
     * answers with the file's Uri.
     */
    private static void pick(AddDiaryEntryActivity editor, File image) {
        choose(editor, 1);
        Intent asked = asked(editor);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        answer(editor, asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private static MenuItem gridItem(AddDiaryEntryActivity editor) {
        return ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_image_grid);
    }

    /**
     * Either image view counts, so the check holds in both normal and compact mode.
     */
    private static boolean shows(View card) {
        return card.findViewById(R.id.diary_image).getVisibility() == View.VISIBLE
                || card.findViewById(R.id.diary_image_compact).getVisibility() == View.VISIBLE;
    }

    /**
     * Only pages the ViewPager has laid out are its children, so the wanted page must be current
     * or near it; otherwise this fails with an AssertionError.
     */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getAdapter().getItemPosition(pager.getChildAt(i)) == position) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Each call creates a new, uniquely named 32×24 file; PNG is lossless, so the quality argument
     * does not change the pixels.
     */
    private File png(int color) throws Exception {
        File file = File.createTempFile("picked", ".png", main.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The app's database as its Dagger graph hands it out (DiaryDatabase's static one outlives a test). */
    private BriteDatabase database() {
        return ((DiaryApplication) main.getApplication()).getAppComponent().getDatabase();
    }

    /** Each row of the query as its columns joined by commas. */
    private List<String> rows(String sql) {
        // The cursor is closed by try-with-resources; each row's cells are joined with commas, and
        // a null cell shows as "null".
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = database().query(sql)) {
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = cursor.getString(i);
                rows.add(String.join(",", row));
            }
        }
        return rows;
    }
}
