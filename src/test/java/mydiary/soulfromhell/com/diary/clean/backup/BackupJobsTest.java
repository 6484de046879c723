/*
 * Drives backup and restore through the app's screens: each test starts MainActivity, opens
 * BackupRestoreActivity from the navigation drawer, acts on its RecyclerView of backup files and
 * the MaterialDialogs it shows, then checks the zip's contents, the files on external storage and
 * the database. Test data comes either from the app's own repositories and use case (makeDiary) or
 * from raw files (write), and is read back with SQL through DiaryDatabase (query, snapshot,
 * count). The fields main, screen and list carry the current activities and list between helpers,
 * so openBackupScreen must run before rowText, createBackup or restore.
 */
package mydiary.soulfromhell.com.diary.clean.backup;

import android.Manifest;
import android.database.Cursor;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.di.AppComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity;
import mydiary.soulfromhell.com.diary.ui.notes.NoteJobsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backup and restore (issue #10), each job from the app's start through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * Read once when the class loads, so resetZone can undo the zone set by
     * appBackupRestoresByReplaceAndByMerge; without it, later tests in the same JVM would format
     * dates in that zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Started lazily by openBackupScreen or makeDiary and then reused, so the drawer and the home
     * list that tests watch belong to one activity.
     */
    private MainActivity main;
    /**
     * Both set by openBackupScreen; rowText, createBackup and restore read them.
     */
    private BackupRestoreActivity screen;
    private RecyclerView list;

    /** DiaryDatabase keeps a process-wide helper in static fields: point it at this test's app. */
    @Before
    public void freshDatabase() {
        TestSupport.resetDatabase();
    }

    @After
    public void resetZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void createBackupWritesZipWithDataAndImagesAndListsIt() throws Exception {
        makeDiary();
        openBackupScreen(0);
        File zip = createBackup();

        // The name is DiaryApp_, eight digits, an underscore, then at least seven more digits
        // before .zip.
        assertTrue(zip.getName().matches("DiaryApp_\\d{8}_\\d{6}\\d+\\.zip"));
        // The backup folder holds nothing but the zip after a successful backup.
        assertEquals(Collections.singletonList(zip.getName()), Arrays.asList(zip.getParentFile().list()));
        // The new backup is listed first, shown by its file name without the .zip extension.
        assertEquals(zip.getName().replace(".zip", ""), rowText(0, R.id.name));
        try (ZipFile z = new ZipFile(zip)) {
            List<String> names = new ArrayList<>();
            z.stream().forEach(e -> names.add(e.getName()));
            Collections.sort(names);
            // The data entry is named by dropping the zip name's last digit and .zip and adding
            // .dr, e.g. DiaryApp_11111111_2222223.zip gives DiaryApp_11111111_222222.dr; since
            // upper-case D sorts before lower-case a, it is always names.get(0) after sorting.
            assertEquals(Arrays.asList(zip.getName().replaceAll("\\d\\.zip", ".dr"), "a.jpg", "b.jpg"), names);
            JSONObject data = new JSONObject(new String(z.getInputStream(z.getEntry(names.get(0))).readAllBytes(), "UTF-8"));
            assertEquals(3, data.getInt("version"));
            JSONArray entries = data.getJSONArray("diaryEntries");
            assertEquals(3, entries.length());
            for (int i = 0; i < 3; i++) {
                JSONObject e = entries.getJSONObject(i);
                // Only "Third" was made without an image, so it expects 0 images and the others 1;
                // the order of entries in the JSON is not relied on.
                assertEquals(e.getString("title").equals("Third") ? 0 : 1, e.getJSONArray("images").length());
                assertEquals(1, e.getJSONArray("tags").length());
                // makeDiary writes the addresses "Street 0" to "Street 2", so only the first six
                // characters are compared.
                assertEquals("Street", e.getJSONObject("createdAtLocation").getString("address").substring(0, 6));
                assertEquals("Clear", e.getJSONObject("weatherInfo").getString("mainCondition"));
            }
            JSONObject note = data.getJSONArray("noteEntries").getJSONObject(0);
            // The note's colour tag keeps its int value; the hex literal is a negative int, and
            // getInt returns the same signed value.
            assertEquals(0xFFE91E63, note.getJSONArray("tag").getJSONObject(0).getInt("color"));
        }
    }

    @Test
    public void failedBackupIsReportedAsErrorNotAsDone() throws Exception {
        makeDiary();
        // a plain file where the backup folder should be: the .dr file cannot be written
        write(new File(Environment.getExternalStorageDirectory(), "DiaryApp"), "x", 0);
        openBackupScreen(0);
        screen.findViewById(R.id.fab_create_backup).performClick();
        // Waits until the error text appears anywhere in the screen's view tree.
        TestSupport.idleUntil(() -> screenTexts().contains(screen.getString(R.string.backup_create_error)));
        // The progress dialog must be closed, and no row is added for the failed backup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void listsBackupFilesNewestFirstAndDeletesOne() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        long now = System.currentTimeMillis();
        // Five files, of which three should be listed: the .dr under MyDiary, and the .zip and
        // .diary under DiaryApp; the .zip under MyDiary and the .txt are left out even though they
        // are the newest.
        write(new File(ext, "MyDiary/old.dr"), "{}", now - 3_000_000);
        write(new File(ext, "MyDiary/skipped.zip"), "{}", now);
        write(new File(ext, "DiaryApp/middle.zip"), "1234567890", now - 2_000_000);
        write(new File(ext, "DiaryApp/newest.diary"), "{}", now - 1_000_000);
        write(new File(ext, "DiaryApp/notes.txt"), "{}", now);
        openBackupScreen(3);
        // Rows are ordered by last-modified time, newest first, and named without extension.
        assertEquals(Arrays.asList("newest", "middle", "old"), Arrays.asList(rowText(0, R.id.name), rowText(1, R.id.name), rowText(2, R.id.name)));
        assertEquals("10 B", rowText(1, R.id.size));
        // The date is the file's last-modified time in this pattern, using the default locale and
        // zone.
        assertEquals(new java.text.SimpleDateFormat("MMM dd, yyyy HH:mm").format(now - 2_000_000), rowText(1, R.id.date));

        // Taps the delete icon of the "middle" row, then confirms in the dialog it opens.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the deletion and the reload of the list finish before checking.
        TestSupport.settle();
        assertFalse(new File(ext, "DiaryApp/middle.zip").exists());
        assertEquals(2, list.getAdapter().getItemCount());
        // With "middle" gone, "old" moves up to row 1.
        assertEquals("old", rowText(1, R.id.name));
    }

    @Test
    public void appBackupRestoresByReplaceAndByMerge() throws Exception {
        // query formats dates in the default zone; resetZone puts the original zone back after the
        // test.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vienna"));
        makeDiary();
        openBackupScreen(0);
        createBackup();
        // Taken after the backup, so it describes exactly what the zip holds.
        String before = snapshot();
        // Removes one image file and one entry row, so the replace restore has something to bring
        // back.
        new File(DiaryApplication.getInstance().getFilesDir(), "My Diary/a.jpg").delete();
        DiaryDatabase.getBriteDatabase().delete("DiaryEntries", "title = ?", "First");

        // merge false is the replace path, which needs an extra confirmation inside restore.
        restore(0, false);
        // Replace restores the database to exactly the snapshot, including the deleted entry and
        // its image row.
        assertEquals(before, snapshot());
        assertTrue(new File(DiaryApplication.getInstance().getFilesDir(), "My Diary/a.jpg").exists());
        RecyclerView home = main.findViewById(R.id.rv_diary_entries);
        // The home list must follow the restored data without a restart.
        TestSupport.idleUntil(() -> home.getAdapter().getItemCount() == 3);

        // Merge adds the backup's three entries on top of the three present: 6 entries, 2 notes
        // and 2+2 header images.
        restore(0, true);
        assertEquals(6, count("DiaryEntries"));
        assertEquals(2, count("Notes"));
        assertEquals(4, count("ImageItems WHERE isHeaderImage = 1"));
        // Still only the two named tags, so merge reuses "work" and "home" instead of adding
        // copies; the note's colour tag has no name and is excluded.
        assertEquals(2, count("Tags WHERE name IS NOT NULL"));
        TestSupport.idleUntil(() -> home.getAdapter().getItemCount() == 6);
    }

    @Test
    public void restoredNotesReachTheOpenNotesListAndOpen() throws Exception {
        // Both notes exist before the app starts, so the notes list shows them once opened.
        NoteJobsTest.makeNote("Buy milk", "two litres", 2021, Calendar.MARCH, 1, null);
        NoteJobsTest.makeNote("Call Anna", "the trip", 2021, Calendar.MARCH, 8, null);
        main = TestSupport.startApp();
        RecyclerView notes = NoteJobsTest.showNotes(main, 2);
        openBackupScreen(0);
        createBackup();
        // Made after the backup, so a replace restore must remove it.
        NoteJobsTest.makeNote("Later", "not in the backup", 2021, Calendar.MARCH, 15, null);
        TestSupport.idleUntil(() -> notes.getAdapter().getItemCount() == 3);

        restore(0, false);
        // Replace leaves only the two notes from the backup.
        TestSupport.idleUntil(() -> notes.getAdapter().getItemCount() == 2);
        // Row 0 holds the note dated 8 March, the later of the two; opening it shows its title in
        // the editor.
        assertEquals("Call Anna", openNote(notes, 0));
        restore(0, true);
        // Merge adds the backup's two notes to the two present, giving 4 rows; row 3 is a note
        // dated 1 March.
        TestSupport.idleUntil(() -> notes.getAdapter().getItemCount() == 4);
        assertEquals("Buy milk", openNote(notes, 3));
    }

    @Test
    public void restoreReadsLegacyAndVersion2Files() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // A file without a version: diary_data, notes_data and tasks_data arrays, with dates as
        // day.month.year strings and times as HH:mm; write turns the single quotes into double
        // quotes. Timestamps 2000 and 1000 place this file at row 0 and the v2 file at row 1.
        write(new File(ext, "MyDiary/legacy.dr"), "{'diary_data':[{'title':'Old day','entry':'e','date':'05.06.2015','time':'14:30','mood':3,'weather':2}],"
                + "'notes_data':[{'title':'Old note','entry':'n','date':'01.02.2015','time':'09:15'}],"
                + "'tasks_data':[{'title':'Task','note':'t','dueDate':'03.04.2015','startTime':'','color':3}]}", 2000);
        // A version 2 file whose titleImageId 12 points at the second of its two images.
        write(new File(ext, "DiaryApp/v2.dr"), "{'version':2,'diaryEntries':[{'id':7,'title':'V2','createdAt':'2017-01-02 03:04:05',"
                + "'diaryDate':'2017-01-02T03:04:05.000','titleImageId':12,'images':[{'id':11,'path':'/sdcard/x/p1.jpg'},"
                + "{'id':12,'path':'/sdcard/x/p2.jpg'}],'tags':[{'id':3,'name':'trip'}]}]}", 1000);
        main = TestSupport.startApp();
        openBackupScreen(2);
        restore(0, true);
        restore(1, true);
        // The legacy 05.06.2015 at 14:30 is stored as 2015-06-05 14:30; the v2 diaryDate keeps
        // 03:04.
        assertEquals("Old day|2015-06-05 14:30|V2|2017-01-02 03:04", query("SELECT title, diaryDate FROM DiaryEntries ORDER BY _id"));
        // The legacy task becomes a note: dueDate 03.04.2015 with an empty startTime gives
        // 2015-04-03 00:00.
        assertEquals("Old note|2015-02-01 09:15|Task|2015-04-03 00:00", query("SELECT title, noteDate FROM Notes ORDER BY _id"));
        // The cross join returns a single row only when there is exactly one header image and one
        // diary tag: p2.jpg, stored by file name alone, and the tag "trip".
        assertEquals("p2.jpg|trip", query("SELECT i.fileName, t.name FROM ImageItems i, DiaryTags d JOIN Tags t ON t._id = d.tagId WHERE i.isHeaderImage = 1"));
        assertEquals(1, count("WeatherInfo"));
    }

    @Test
    public void emptyOrBrokenBackupIsReportedAndKeepsData() throws Exception {
        makeDiary();
        File ext = Environment.getExternalStorageDirectory();
        // An empty .dr and a .zip that is not a zip archive; the timestamps put the empty file at
        // row 0.
        write(new File(ext, "DiaryApp/empty.dr"), "", 2000);
        write(new File(ext, "DiaryApp/broken.zip"), "not a zip", 1000);
        openBackupScreen(2);
        for (int row = 0; row < 2; row++) {
            restore(row, false);
            // The error text is formatted with the name shown on that row.
            assertTrue(screenTexts().contains(screen.getString(R.string.backup_restore_error, rowText(row, R.id.name))));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Neither failed replace restore removed any of makeDiary's three entries.
        assertEquals(3, count("DiaryEntries"));
    }

    // --- the app's own steps ---

    private void openBackupScreen(int rows) {
        if (main == null) main = TestSupport.startApp();
        // Granting storage permission lets the screen read the backup folders without a permission
        // prompt.
        shadowOf(DiaryApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NavigationView nav = main.findViewById(R.id.nav_drawer_view);
        // Calls the drawer's handler with the backup menu item directly instead of opening the
        // drawer.
        main.handleNavigationItem(nav.getMenu().findItem(R.id.nav_backup));
        screen = TestSupport.startNext(main, BackupRestoreActivity.class);
        list = screen.findViewById(R.id.backups_list);
        // The list is filled asynchronously, so this waits for the expected number of rows.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * Counts the rows first, waits for exactly one more, and rebuilds the zip's path from the name
     * on row 0, where the new backup is listed.
     */
    private File createBackup() {
        int rows = list.getAdapter().getItemCount();
        screen.findViewById(R.id.fab_create_backup).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows + 1);
        return new File(Environment.getExternalStorageDirectory(), "DiaryApp/" + rowText(0, R.id.name) + ".zip");
    }

    /**
     * Tapping a row opens a choice dialog: POSITIVE merges, NEGATIVE replaces and opens a
     * confirmation whose POSITIVE confirms. The latest dialog after that is the progress dialog,
     * and waiting for it to close means the restore has finished or failed.
     */
    private void restore(int row, boolean merge) {
        // Rows get views only after a layout pass.
        layout();
        list.getChildAt(row).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(merge ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
        if (!merge) {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !progress.isShowing());
    }

    private String openNote(RecyclerView notes, int row) {
        EditNoteActivity edit = NoteJobsTest.openRow(main, notes, row);
        return ((EditText) edit.findViewById(R.id.et_title)).getText().toString();
    }

    private String rowText(int row, int id) {
        layout();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void layout() {
        // Unspecified measure specs, then a 1080×4000 layout, so getChildAt returns a view for
        // each row used here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    private List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    // --- data made for the tests ---

    /** Three entries (two tags, two with an image, weather and place each) and a pink note. */
    private void makeDiary() throws Exception {
        // Each entry goes through EnrichDiaryEntryUseCase and blocks on its first emission, so
        // everything is stored before the method returns.
        if (main == null) main = TestSupport.startApp();
        AppComponent app = DiaryApplication.getInstance().getAppComponent();
        EnrichDiaryEntryUseCase save = new EnrichDiaryEntryUseCase(app.getDiaryRepository(), app.getWeatherRepository(),
                app.getLocationRepository(), app.getImagesRepository(), app.getTagRepository());
        Tag work = tag(app, "work");
        Tag home = tag(app, "home");
        Object[][] rows = {{"First", work, "a.jpg"}, {"Second", home, "b.jpg"}, {"Third", work, null}};
        for (int i = 0; i < rows.length; i++) {
            DiaryEntry e = new DiaryEntry();
            Calendar c = Calendar.getInstance();
            // Entry i falls on March i+1 at 10+i:30, e.g. i=2 gives 3 March, 12:30.
            c.set(2021, Calendar.MARCH, i + 1, 10 + i, 30, 0);
            // Zeroing milliseconds makes stored times compare equal after a backup round trip.
            c.set(Calendar.MILLISECOND, 0);
            e.setTitle((String) rows[i][0]);
            e.setContent(rows[i][0] + " text");
            e.setCreatedAt(c);
            e.setDiaryDate(c);
            WeatherInfo w = new WeatherInfo();
            w.setDate(c);
            w.setMainCondition("Clear");
            e.setWeatherInfo(w);
            Location l = new Location();
            l.setAddress("Street " + i);
            e.setCreatedAtLocation(l);
            // A mutable list, so the save path may add to it.
            e.setTags(new ArrayList<>(Collections.singletonList((Tag) rows[i][1])));
            if (rows[i][2] != null) {
                // The image file is written under "My Diary" in the app's files folder; a backup
                // carries it into the zip and a restore writes it back there.
                File f = new File(DiaryApplication.getInstance().getFilesDir(), "My Diary/" + rows[i][2]);
                write(f, "image " + i, 0);
                ImageItem image = new ImageItem();
                image.setId(-1);
                image.setPath(f.getAbsolutePath());
                image.setFileName(f.getName());
                image.setDateAdded(c);
                image.setIsDeleted(false);
                image.setIsHeaderImage(true);
                e.addImage(image);
            }
            save.createObservable(EnrichDiaryEntryUseCase.Params.builder(e).build()).toBlocking().first();
        }
        NoteEntry note = new NoteEntry();
        note.setTitle("Buy milk");
        note.setContent("two litres");
        note.setNoteDate(Calendar.getInstance());
        note.setCreatedAt(Calendar.getInstance());
        note.setCompleted(false);
        // A tag with only a colour and no name, which the named-tag count leaves out.
        Tag colour = new Tag();
        colour.setColor(0xFFE91E63);
        note.addTag(colour);
        NoteRepository.saveNote(note);
    }

    private static Tag tag(AppComponent app, String name) {
        Tag tag = new Tag();
        tag.setId(-1);
        tag.setName(name);
        // Returns the stored tag from the repository rather than the object passed in.
        return app.getTagRepository().insertTag(tag).toBlocking().first();
    }

    private static void write(File file, String text, long lastModified) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Single quotes become double quotes, so tests can write JSON inline with single
            // quotes.
            out.write(text.replace('\'', '"').getBytes("UTF-8"));
        }
        if (lastModified != 0) file.setLastModified(lastModified);
    }

    /** Entries with date, weather, place, tags and images, and notes with colour, as text. */
    private static String snapshot() {
        // Inner joins on weather and location mean an entry lacking either drops out; ordering by
        // diaryDate makes the text independent of row ids, which change on restore. The note
        // column "n.noteDate / 1000" does not end in "Date", so query keeps it as a plain number
        // of seconds.
        return query("SELECT e.title, e.content, e.createdAt, e.diaryDate, w.mainCondition, w.date, l.address,"
                + " (SELECT group_concat(t.name) FROM DiaryTags d JOIN Tags t ON t._id = d.tagId WHERE d.diaryEntryId = e._id),"
                + " (SELECT group_concat(i.fileName || i.isHeaderImage || i.dateAdded) FROM ImageItems i WHERE i.diaryEntryId = e._id)"
                + " FROM DiaryEntries e JOIN WeatherInfo w ON w._id = e.weatherInfoId JOIN Locations l ON l._id = e.createdAtLocationId"
                + " ORDER BY e.diaryDate")
                + query("SELECT n.title, n.content, n.isCompleted, n.noteDate / 1000, t.color FROM Notes n"
                + " JOIN NoteTags nt ON nt.noteId = n._id JOIN Tags t ON t._id = nt.tagId");
    }

    private static String query(String sql) {
        // Uses the default zone, so formatted dates depend on TimeZone.getDefault.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder text = new StringBuilder();
        try (Cursor c = DiaryDatabase.getBriteDatabase().query(sql)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String value = c.getString(i);
                    // Only column names ending in "Date" (case-sensitive) are read as epoch millis
                    // and formatted; createdAt and date stay raw.
                    if (c.getColumnName(i).endsWith("Date")) value = format.format(c.getLong(i));
                    // Every value of every row is joined by "|" with no row separator, e.g. two
                    // rows of title and date give "Old day|2015-06-05 14:30|V2|2017-01-02 03:04".
                    text.append(text.length() == 0 ? "" : "|").append(value);
                }
            }
        }
        return text.toString();
    }

    private static int count(String table) {
        // table may carry a WHERE clause, since it is appended straight after FROM.
        try (Cursor c = DiaryDatabase.getBriteDatabase().query("SELECT count(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
