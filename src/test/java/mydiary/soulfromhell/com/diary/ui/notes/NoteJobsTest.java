/*
 * Exercises the notes and tasks screens through the real UI: the database is reset before each
 * test, notes are saved through NoteRepository by makeNote, and the list is opened from the
 * drawer. EditNoteActivity is then driven by clicks, dialog buttons and menu items. Results are
 * checked twice, in the texts the list renders and by raw SQL over the Notes, Tags and NoteTags
 * tables. query flattens any result into one pipe-joined string, formatting noteDate to the
 * minute, so a single assertEquals can compare a whole row. showNotes, openRow and makeNote are
 * public and static so other tests can reuse them.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.database.Cursor;
import android.graphics.Paint;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.soulfromhell.myvampdiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes and tasks (issue #11), each job from the app's start through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

    /**
     * An ARGB int used as a tag colour; the tests only compare it, never take it apart.
     */
    private static final int PINK = 0xFFE91E63;
    /**
     * Set by openNotes; openNew, listTexts and the wait conditions rely on these fields, so
     * openNotes must run before them.
     */
    private MainActivity main;
    private RecyclerView list;

    /** DiaryDatabase keeps a process-wide helper in static fields: point it at this test's app. */
    @Before
    public void freshDatabase() {
        TestSupport.resetDatabase();
    }

    @Test
    public void notesListShowsEveryNoteNewestFirst() {
        // The notes are saved out of order so that the list order can only come from sorting.
        makeNote("Older", "first text", 2021, Calendar.MARCH, 1, null);
        makeNote("Newest", "third text", 2021, Calendar.MARCH, 15, PINK);
        makeNote("Middle", "second text", 2021, Calendar.MARCH, 8, null);
        openNotes(3);
        // Each row renders five texts in turn: weekday, two-digit day, month, title and content,
        // with the latest note date first.
        assertEquals(Arrays.asList("Mon", "15", "Mar", "Newest", "third text", "Mon", "08", "Mar", "Middle", "second text",
                "Mon", "01", "Mar", "Older", "first text"), listTexts());
    }

    @Test
    public void writeNoteStoresTitleContentDateColourAndCompletedState() throws Exception {
        makeNote("Older", "first text", 2021, Calendar.MARCH, 1, null);
        openNotes(1);
        // a note begun and then closed with the X is not stored
        EditNoteActivity edit = openNew();
        ((EditText) edit.findViewById(R.id.et_title)).setText("Never mind");
        // The home button is the X; a note closed this way is dropped, so the table still holds
        // one row.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        TestSupport.settle();
        assertEquals(1, count("Notes"));

        edit = openNew();
        ((EditText) edit.findViewById(R.id.et_title)).setText("Call Anna");
        ((EditText) edit.findViewById(R.id.et_content)).setText("about the trip");
        // The click toggles the completed box from unchecked to checked, which is stored as 1.
        edit.findViewById(R.id.is_completed).performClick();
        int colour = pickColour(edit, 3);
        // the date and time pickers hand the user's choice to these callbacks
        edit.onDateSet(null, 2022, Calendar.JULY, 9);
        edit.onTimeSet(null, 18, 5, 0);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Two rows in the list show the save finished and the list reloaded.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // The colour is stored on a Tag linked through NoteTags, so the joins are needed to read
        // it back with the note.
        assertEquals("Call Anna|about the trip|1|2022-07-09 18:05|" + colour, query("SELECT n.title, n.content, n.isCompleted,"
                + " n.noteDate, t.color FROM Notes n JOIN NoteTags nt ON nt.noteId = n._id JOIN Tags t ON t._id = nt.tagId WHERE n.title = 'Call Anna'"));
        // The new note has the latest note date, so it takes the first five texts.
        assertEquals(Arrays.asList("Sat", "09", "Jul", "Call Anna", "about the trip"), listTexts().subList(0, 5));
    }

    @Test
    public void editNoteOpensFilledInAndKeepsItsCreationDate() throws Exception {
        makeNote("Other", "x", 2021, Calendar.MARCH, 1, null);
        long id = makeNote("Shopping", "milk", 2021, Calendar.MARCH, 8, PINK);
        // createdAt is read raw before the edit so the check below shows that saving does not
        // touch it.
        String created = query("SELECT createdAt FROM Notes WHERE _id = " + id);
        openNotes(2);
        EditNoteActivity edit = openRow(main, list, 0);
        assertEquals("Shopping", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        assertEquals("milk", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        // The swatch shows the stored tag colour, read from its paint.
        assertEquals(PINK, shownColour(edit));
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(edit.findViewById(R.id.entry_date_time_parent), texts);
        // The date block shows the day, the full weekday name and the month with the year in upper
        // case.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("08", "Monday", "MAR 2021")));

        ((EditText) edit.findViewById(R.id.et_title)).setText("Shopping list");
        ((CheckBox) edit.findViewById(R.id.is_completed)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        TestSupport.idleUntil(() -> listTexts().contains("Shopping list"));

        // The 10:30 time from makeNote survives the edit, and createdAt is unchanged.
        assertEquals("Shopping list|milk|1|2021-03-08 10:30|" + created + "|" + PINK, query("SELECT n.title, n.content, n.isCompleted,"
                + " n.noteDate, n.createdAt, t.color FROM Notes n JOIN NoteTags nt ON nt.noteId = n._id JOIN Tags t ON t._id = nt.tagId WHERE n._id = " + id));
        // Saving an edit updates the existing note and its one tag and adds no new rows.
        assertEquals(2, count("Notes"));
        assertEquals(1, count("Tags"));
    }

    @Test
    public void deleteNoteRemovesItWithItsTagAndLinks() {
        // Both notes use the same colour but each gets its own Tag, so two Tags exist before the
        // delete.
        makeNote("Keep", "a", 2021, Calendar.MARCH, 1, PINK);
        long id = makeNote("Drop", "b", 2021, Calendar.MARCH, 8, PINK);
        openNotes(2);
        // Row 0 is the second note, because its note date is the later one.
        EditNoteActivity edit = openRow(main, list, 0);
        edit.findViewById(R.id.note_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(edit.isFinishing());
        // Index 3 is the first row's title, after its weekday, day and month.
        assertEquals("Keep", listTexts().get(3));
        // The four counts are notes, tags, links and the deleted note's links: one, one, one and
        // none.
        assertEquals("1|1|1|0", query("SELECT (SELECT count(*) FROM Notes), (SELECT count(*) FROM Tags),"
                + " (SELECT count(*) FROM NoteTags), (SELECT count(*) FROM NoteTags WHERE noteId = " + id + ")"));
    }

    // --- the app's own steps ---

    private void openNotes(int rows) {
        main = TestSupport.startApp();
        list = showNotes(main, rows);
    }

    /** Drawer Notes and tasks on the home screen; returns the notes list once it holds the rows. */
    public static RecyclerView showNotes(MainActivity main, int rows) {
        NavigationView nav = main.findViewById(R.id.nav_drawer_view);
        // The item is handed straight to handleNavigationItem in place of a drawer tap.
        main.handleNavigationItem(nav.getMenu().findItem(R.id.nav_notes_tasks));
        TestSupport.settle();
        RecyclerView list = main.findViewById(R.id.fragment_holder).findViewById(R.id.rv_diary_entries);
        // The adapter fills after work on the looper, so the test waits for the expected row
        // count.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private EditNoteActivity openNew() {
        main.findViewById(R.id.fab_write_diary).performClick();
        return TestSupport.startNext(main, EditNoteActivity.class);
    }

    public static EditNoteActivity openRow(MainActivity main, RecyclerView list, int row) {
        // Laying the list out first makes its children exist; the click goes to each row's first
        // child view.
        layout(list);
        ((ViewGroup) list.getChildAt(row)).getChildAt(0).performClick();
        return TestSupport.startNext(main, EditNoteActivity.class);
    }

    /** Opens the colour chooser, taps the colour at the index and Done; returns that colour. */
    private static int pickColour(EditNoteActivity edit, int index) {
        edit.findViewById(R.id.note_color_wrapper).performClick();
        TestSupport.settle();
        // The colour chooser is a fragment registered under the library's "[MD_COLOR_CHOOSER]"
        // tag.
        ColorChooserDialog chooser = (ColorChooserDialog) edit.getSupportFragmentManager().findFragmentByTag("[MD_COLOR_CHOOSER]");
        MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
        GridView grid = dialog.getCustomView().findViewById(com.afollestad.materialdialogs.commons.R.id.md_grid);
        // getView builds the cell at the index, and clicking it selects that colour.
        grid.getAdapter().getView(index, null, grid).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        // The expected colour comes from the app's colors_material array at the same index, which
        // assumes the grid lists that array in order.
        int colour = edit.getResources().getIntArray(R.array.colors_material)[index];
        assertEquals(colour, shownColour(edit));
        return colour;
    }

    private static int shownColour(EditNoteActivity edit) {
        try {
            // The swatch view keeps its fill colour in a private innerPaint field, reached through
            // reflection.
            Field inner = edit.findViewById(R.id.color).getClass().getDeclaredField("innerPaint");
            inner.setAccessible(true);
            return ((Paint) inner.get(edit.findViewById(R.id.color))).getColor();
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an assertion error, so the test fails rather than
            // throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    private List<String> listTexts() {
        layout(list);
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(list, texts);
        return texts;
    }

    private static void layout(RecyclerView list) {
        // A measure spec of 0 is unspecified, and the 1080 by 4000 layout is large enough that
        // every test row is bound into a child view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    // --- data made for the tests ---

    public static long makeNote(String title, String content, int year, int month, int day, Integer colour) {
        NoteEntry note = new NoteEntry();
        note.setTitle(title);
        note.setContent(content);
        Calendar date = Calendar.getInstance();
        // The note date is set to 10:30:00 on the given day; milliseconds keep their current
        // value, which query's minute format hides.
        date.set(year, month, day, 10, 30, 0);
        note.setNoteDate(date);
        Calendar created = Calendar.getInstance();
        // createdAt lies twenty days before now, so it differs from anything a save made during
        // the test would write.
        created.add(Calendar.DAY_OF_MONTH, -20);
        note.setCreatedAt(created);
        note.setCompleted(false);
        // A tag is added only when a colour is given; a null colour gives a note with no tag and
        // no NoteTags row.
        if (colour != null) {
            Tag tag = new Tag();
            tag.setColor(colour);
            tag.setDateCreated(created);
            note.addTag(tag);
        }
        // saveNote's return value is the note id that the tests use in their WHERE clauses.
        return NoteRepository.saveNote(note);
    }

    private static String query(String sql) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder text = new StringBuilder();
        try (Cursor c = DiaryDatabase.getBriteDatabase().query(sql)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Columns whose name ends with noteDate hold epoch milliseconds and are
                    // formatted in the default zone; every other column is read as a string.
                    String value = c.getColumnName(i).endsWith("noteDate") ? format.format(c.getLong(i)) : c.getString(i);
                    // A pipe goes before every value except the first, across rows as well, so
                    // several rows run together in one string.
                    text.append(text.length() == 0 ? "" : "|").append(value);
                }
            }
        }
        return text.toString();
    }

    private static int count(String table) {
        // count parses the single value that query returns for a count(*).
        return Integer.parseInt(query("SELECT count(*) FROM " + table));
    }
}
