/*
 * End-to-end Robolectric tests of tagging a diary entry: picking and unpicking tags on the tag
 * screen, the chips the editor shows, what a save stores in DiaryTags, and creating, renaming and
 * deleting tags. Static helpers seed tags and entries through the app's repositories, then drive
 * the real screens. MainActivity opens the entry editor, the editor opens AddTagActivity, and
 * returnTo hands that screen's result back to the editor. The tests then check the editor's chips
 * against raw SQL over the Tags and DiaryTags tables. Several helpers are public so other test
 * classes can reuse them.
 */
package mydiary.soulfromhell.com.diary.clean.tags;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListAdapter;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.adapter.TagAdapter;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.AttachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.di.AppComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 of issue #8: pick and remove an entry's tags; create, rename and delete tags. */
@RunWith(RobolectricTestRunner.class)
public class TagJobsTest {

    /**
     * Counts every tag made in this JVM and is never reset, so the creation dates that tag() gives
     * keep rising across tests as well as within one.
     */
    private static int made;

    /** A tag stored as CreateTagUseCase stores it, through the app's tag repository; each newer. */
    public static Tag tag(String name) {
        // Each call moves the creation date one minute later than the last. The first call in the
        // JVM gets now minus 999 minutes, the second now minus 998, so the ordering by creation
        // date always follows call order.
        Tag tag = new Tag(name);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MINUTE, ++made - 1000);
        tag.setDateCreated(date);
        // Blocks on the repository's first emission and returns that Tag, not the local object, so
        // callers get the tag as the repository hands it back. The tests rely on ids following
        // insertion order: in pickedTagsComeBack…, work, travel and home become tagIds 1, 2 and 3.
        return app().getTagRepository().insertTag(tag).toBlocking().first();
    }

    /** An entry dated days ago, stored with its tag links through the app's repositories. */
    public static DiaryEntry entry(String title, int daysAgo, Tag... tags) {
        DiaryEntry entry = new DiaryEntry();
        entry.setTitle(title);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        entry.setDiaryDate(date);
        // The entry is saved before its links are attached, and each attach blocks, so every link
        // exists before the method returns.
        app().getDiaryRepository().saveEntry(entry).toBlocking().first();
        for (Tag tag : tags) app().getTagRepository().attachTag(tag, entry).toBlocking().first();
        return entry;
    }

    static AppComponent app() {
        // Every storage helper here goes through app(), so TestSupport.resetDatabase runs before
        // each repository or database access.
        TestSupport.resetDatabase();
        return DiaryApplication.getInstance().getAppComponent();
    }

    public static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even when an assertion later throws. Only column 0
        // is read, as a string, so queries concatenate what they compare into one column; no rows
        // gives an empty list.
        try (Cursor c = app().getDatabase().query(sql)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }

    public static View row(RecyclerView list, String name) {
        // The list must be measured and laid out before it has child views to search. Only
        // attached children are scanned, so the named row must fit in the 4000-pixel height.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name);
            // Matching is exact on the R.id.name text; a name with no row fails the test with an
            // AssertionError rather than returning null.
            if (text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    public static void layout(View view) {
        // Both specs are EXACTLY, so the view gets a fixed 1080×4000 box whatever its layout
        // params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    public static List<String> titles(MainActivity main) {
        DiaryListAdapter adapter = (DiaryListAdapter) ((RecyclerView) main.findViewById(R.id.rv_diary_entries)).getAdapter();
        List<String> titles = new ArrayList<>();
        // The titles come in the adapter's order, so openEntry's indexOf gives the adapter
        // position of that entry's card.
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getEntry(i).getTitle());
        return titles;
    }

    static AddDiaryEntryActivity openEntry(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        layout(list);
        // The list is laid out first because findViewHolderForAdapterPosition only finds holders
        // that are bound to attached views.
        list.findViewHolderForAdapterPosition(titles(main).indexOf(title)).itemView
                .findViewById(R.id.card_view).performClick();
        return TestSupport.startNext(main, AddDiaryEntryActivity.class);
    }

    static AddTagActivity openTags(AddDiaryEntryActivity editor) {
        editor.findViewById(R.id.add_tag).performClick();
        return TestSupport.startNext(editor, AddTagActivity.class);
    }

    /** Hands the finished tag screen's result back to the editor, as Android does. */
    static void returnTo(AddDiaryEntryActivity editor, Activity tags) {
        // The tag screen must already be finishing. Otherwise its result code and intent are not
        // final, and handing them over would test nothing.
        assertTrue(tags.isFinishing());
        // The result goes through the editor's result callback with the screen's own code and
        // data, the way a real finish returns it.
        shadowOf(editor).receiveResult(new Intent(editor, AddTagActivity.class),
                shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        TestSupport.settle();
    }

    /** Toggles the named rows on the tag screen and leaves it by Back. */
    static void toggle(AddDiaryEntryActivity editor, String... names) {
        AddTagActivity tags = openTags(editor);
        // Each name is clicked once, so naming a row that is already checked unchecks it.
        for (String name : names) check((RecyclerView) tags.findViewById(R.id.all_tags), name);
        tags.onBackPressed();
        returnTo(editor, tags);
    }

    static List<String> chips(AddDiaryEntryActivity editor) {
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(editor.findViewById(R.id.chipview), texts);
        return texts;
    }

    static void check(RecyclerView list, String name) {
        // Clicking the row's content_wrapper, not the CheckBox, is what toggles the pick; the
        // tests then read the is_added CheckBox to see the state.
        row(list, name).findViewById(R.id.content_wrapper).performClick();
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * index is the position in the row's overflow popup list. The tests use 0 to rename and 1 to
     * delete.
     */
    public static void rowMenu(RecyclerView list, String name, int index) {
        row(list, name).findViewById(R.id.tag_overflow).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, index, index);
        TestSupport.settle();
    }

    static void save(AddDiaryEntryActivity editor) {
        // Back is how the editor saves; settle lets the asynchronous save finish before the tests
        // query DiaryTags.
        editor.onBackPressed();
        TestSupport.settle();
    }

    @Test
    public void pickedTagsComeBackAsChipsAndSavingStoresExactlyThem() {
        Tag work = tag("work"), travel = tag("travel");
        tag("home");
        DiaryEntry trip = entry("Trip", 1, work, travel);
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = openEntry(main, "Trip");
        AddTagActivity tags = openTags(editor);
        RecyclerView list = tags.findViewById(R.id.all_tags);
        // The screen opens with the entry's stored links already checked (travel) and the others
        // unchecked (home).
        assertTrue(((CheckBox) row(list, "travel").findViewById(R.id.is_added)).isChecked());
        assertFalse(((CheckBox) row(list, "home").findViewById(R.id.is_added)).isChecked());
        check(list, "home");
        check(list, "work");
        tags.onBackPressed();
        returnTo(editor, tags);
        // work was unchecked and home checked, so the chips are home and travel. Nothing is stored
        // yet; the save below writes the links.
        assertEquals(Arrays.asList("home", "travel"), chips(editor));
        save(editor);
        // the unchecked "work" is pruned, the checked ones are linked
        assertEquals(Arrays.asList(trip.getId() + ":2", trip.getId() + ":3"),
                rows("SELECT diaryEntryId || ':' || tagId FROM DiaryTags ORDER BY tagId"));

        editor = openEntry(main, "Trip");
        // Toggling both stored picks off must leave no chips, and the save must then delete every
        // link.
        toggle(editor, "home", "travel");
        assertEquals(0, chips(editor).size());
        save(editor);
        assertEquals(0, rows("SELECT * FROM DiaryTags").size());
    }

    @Test
    public void picksSurviveTheTagScreensRecreation() {
        Tag work = tag("work");
        tag("home");
        entry("Trip", 1, work);
        AddDiaryEntryActivity editor = openEntry(TestSupport.startApp(), "Trip");
        editor.findViewById(R.id.add_tag).performClick();
        // The started intent is captured and built by hand so that the test holds the controller
        // and can recreate the screen.
        ActivityController<AddTagActivity> tags =
                Robolectric.buildActivity(AddTagActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        TestSupport.settle();
        check((RecyclerView) tags.get().findViewById(R.id.all_tags), "home");
        // Recreation must keep both the unsaved pick (home) and the stored one (work) checked.
        tags.recreate();
        TestSupport.settle();
        RecyclerView list = tags.get().findViewById(R.id.all_tags);
        assertTrue(((CheckBox) row(list, "home").findViewById(R.id.is_added)).isChecked());
        assertTrue(((CheckBox) row(list, "work").findViewById(R.id.is_added)).isChecked());
    }

    @Test
    public void chipDeleteRemovesLinkAndKeepsUnsavedPicks() {
        Tag travel = tag("travel"), home = tag("home");
        tag("work");
        // Ids: travel 1, home 2, work 3. Trip is linked to travel and home; work is only picked on
        // screen and never saved.
        DiaryEntry trip = entry("Trip", 1, travel, home);
        AddDiaryEntryActivity editor = openEntry(TestSupport.startApp(), "Trip");
        toggle(editor, "work");
        assertEquals(Arrays.asList("work", "home", "travel"), chips(editor));

        ((ViewGroup) editor.findViewById(R.id.chipview)).getChildAt(1).findViewById(R.id.delete_tag).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("work", "travel"), chips(editor));
        // the stored link goes at once, before any save
        assertEquals(Arrays.asList(trip.getId() + ":" + travel.getId()),
                rows("SELECT diaryEntryId || ':' || tagId FROM DiaryTags"));
        save(editor);
        // After the save the links are travel (1) and the still-pending work pick (3), so deleting
        // a chip does not drop other unsaved picks.
        assertEquals(Arrays.asList("1", "3"), rows("SELECT tagId FROM DiaryTags ORDER BY tagId"));
    }

    @Test
    public void attachUseCaseLinksTheGivenTagAndEntry() {
        Tag work = tag("work");
        DiaryEntry trip = entry("Trip", 1);
        // The use case runs directly against the repository, with no screen, and blocks until it
        // emits.
        new AttachDiaryTagUseCase(app().getTagRepository())
                .createObservable(AttachDiaryTagUseCase.Params.builder(trip, work).build()).toBlocking().first();
        assertEquals(Arrays.asList(trip.getId() + ":" + work.getId()),
                rows("SELECT diaryEntryId || ':' || tagId FROM DiaryTags"));
    }

    @Test
    public void createRenameAndDeleteTags() {
        Tag travel = tag("travel"), work = tag("work");
        entry("Trip", 1, travel);
        // Marks work as an active list filter, so the test can check that a rename keeps the flag
        // and that the home screen's filter text follows the rename.
        app().getTagCountRepository().updateTagChecked(work, true).toBlocking().first(); // a list filter
        MainActivity main = TestSupport.startApp();
        main.findViewById(R.id.fab_write_diary).performClick();
        AddDiaryEntryActivity editor = TestSupport.startNext(main, AddDiaryEntryActivity.class);
        AddTagActivity tags = openTags(editor);
        RecyclerView list = tags.findViewById(R.id.all_tags);

        tags.findViewById(R.id.fab_add_tag).performClick();
        // The add dialog's positive button starts disabled because the name is empty.
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled()); // an empty name
        dialog().getInputEditText().setText("garden");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        // The new tag is the adapter's first item.
        assertEquals("garden", ((TagAdapter) list.getAdapter()).getItem(0).getName());

        rowMenu(list, "work", 0);
        TextView name = dialog().getCustomView().findViewById(R.id.tag_text);
        assertEquals("work", name.getText().toString());
        // Clearing the rename field disables the positive button, so a tag cannot be renamed to an
        // empty name.
        name.setText("");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        name.setText("office");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        check(list, "office");
        // renamed in place: still the same row, still filtering
        assertEquals(Arrays.asList("2:office:1"), rows("SELECT _id || ':' || name || ':' || isActiveFilter FROM Tags WHERE name = 'office'"));

        rowMenu(list, "travel", 1);
        assertEquals(tags.getString(R.string.confirm_tag_delete, "travel"), dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        // Two tags remain, office and garden, and the delete also removed Trip's only link
        // (travel), so DiaryTags is empty.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("office", "garden"), rows("SELECT name FROM Tags ORDER BY _id"));
        assertEquals("office", ((TextView) main.findViewById(R.id.filter_tags_list)).getText().toString());
        assertEquals(0, rows("SELECT * FROM DiaryTags").size());

        Toolbar toolbar = tags.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its only ImageButton child; clicking it leaves by Up
        // instead of Back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // Up
        }
        returnTo(editor, tags);
        // Only office was checked on this screen, so it is the single chip the editor gets back.
        assertEquals(Arrays.asList("office"), chips(editor));
    }
}
