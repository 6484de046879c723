/*
 * Robolectric tests that drive the home screen's tag filter panel, its sort buttons and compact
 * mode, and check what the list, the filter bar and the Tags table show afterwards. The setup
 * stores four entries and three tags through helpers shared with TagJobsTest. openFilter starts
 * the app and opens the panel, click taps a tag row and settles, and bar reads the filter bar.
 * titles reads the home list's order, and rows reads database columns. Several tests call
 * TestSupport.startApp again to show that the filter, sort order and compact mode survive a
 * restart of the main activity.
 */
package mydiary.soulfromhell.com.diary.clean.filter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.entry;
import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.layout;
import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.row;
import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.rows;
import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.tag;
import static mydiary.soulfromhell.com.diary.clean.tags.TagJobsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-7 of issue #8: filter the home list by tags, clear the filter, sort, compact mode. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {

    /**
     * The travel-and-home entry is kept so the compact-mode test can attach a header image to its
     * id.
     */
    private DiaryEntry trip;
    /**
     * Reassigned on every startApp, so bar, card and titles always read the newest activity rather
     * than one from before a restart.
     */
    private MainActivity main;

    @Before
    public void fourEntriesThreeTags() {
        // The tags are spread so that home is on two entries, work and travel are on one each, and
        // Plain has none; the counts and filtered lists asserted below depend on this mix.
        Tag work = tag("work"), travel = tag("travel"), home = tag("home");
        entry("Monday", 3, work);
        trip = entry("Trip", 2, travel, home);
        entry("Sunday", 1, home);
        entry("Plain", 0);
    }

    /**
     * Starts the app, taps the filter menu item and returns the panel's tag list; main must be set
     * here before bar, titles or card can be used.
     */
    private RecyclerView openFilter() {
        main = TestSupport.startApp();
        shadowOf(main).clickMenuItem(R.id.action_filter);
        TestSupport.settle();
        return main.findViewById(R.id.filters_tags);
    }

    /**
     * Taps the row's content_wrapper rather than the row itself, then settles so the filter query
     * and list refresh finish before the next assertion.
     */
    private void click(View row) {
        row.findViewById(R.id.content_wrapper).performClick();
        TestSupport.settle();
    }

    /**
     * Returns null when the current_filter bar is hidden, so asserting null checks that no filter
     * is shown; otherwise returns the comma-joined tag names.
     */
    private String bar() {
        return main.findViewById(R.id.current_filter).getVisibility() == View.VISIBLE
                ? ((TextView) main.findViewById(R.id.filter_tags_list)).getText().toString() : null;
    }

    @Test
    public void checkedTagsLimitTheListAndShowInTheBar() {
        RecyclerView tags = openFilter();
        // With no filter the list shows the latest entry first, which is the reverse of the
        // oldest-first order asserted later.
        assertEquals(Arrays.asList("Plain", "Sunday", "Trip", "Monday"), titles(main));
        assertEquals(null, bar());
        // The count badge for home reads "2" because both Trip and Sunday carry that tag.
        assertEquals("2", ((TextView) row(tags, "home").findViewById(R.id.count)).getText().toString());

        click(row(tags, "home"));
        // Only entries tagged home remain, still in latest-first order.
        assertEquals(Arrays.asList("Sunday", "Trip"), titles(main));
        assertEquals("home", bar());
        assertTrue(((CheckBox) row(tags, "home").findViewById(R.id.is_added)).isChecked());

        click(row(tags, "work"));
        // Checking a second tag widens the list, so tags combine as "any of": Monday comes back
        // through work while the home entries stay.
        assertEquals(Arrays.asList("Sunday", "Trip", "Monday"), titles(main));
        assertEquals("work, home", bar());
        // The isActiveFilter flag is stored per tag; ids 1 and 3 match work and home as the first
        // and third tags created, which is also the order the bar lists them in.
        assertEquals(Arrays.asList("1", "3"), rows("SELECT _id FROM Tags WHERE isActiveFilter = 1"));
    }

    @Test
    public void bothClearButtonsEmptyTheFilter() {
        RecyclerView tags = openFilter();
        click(row(tags, "home"));
        // The first of the two clear buttons, clear_filters, resets the list and hides the bar.
        main.findViewById(R.id.clear_filters).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("Plain", "Sunday", "Trip", "Monday"), titles(main));
        assertEquals(null, bar());
        // The panel's checkbox is unchecked too, so the tag rows are bound again from the cleared
        // state rather than keeping their old checks.
        assertFalse(((CheckBox) row(tags, "home").findViewById(R.id.is_added)).isChecked());

        click(row(tags, "travel"));
        assertEquals(Arrays.asList("Trip"), titles(main));
        // The second button, clear_tag_filters, has the same effect, and it is checked on a filter
        // set after the first clear.
        main.findViewById(R.id.clear_tag_filters).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("Plain", "Sunday", "Trip", "Monday"), titles(main));
        // Clearing also resets every stored isActiveFilter flag, so a restart would not bring the
        // filter back.
        assertEquals(0, rows("SELECT * FROM Tags WHERE isActiveFilter = 1").size());
    }

    @Test
    public void clearingAfterSeveralFilterChangesDeliversOnlyTheCurrentLoad() {
        RecyclerView tags = openFilter();
        // Three quick tag changes start three filter loads before the clear is pressed.
        for (String name : new String[]{"home", "work", "travel"}) click(row(tags, name));
        List<Integer> delivered = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        // The observer is registered only after those clicks, so it records the item count of each
        // list delivered from this point on.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                delivered.add(list.getAdapter().getItemCount());
            }
        });
        main.findViewById(R.id.clear_filters).performClick();
        // Waits until an unfiltered list of all four entries has arrived, then settles so any
        // later delivery would still be recorded.
        TestSupport.idleUntil(() -> delivered.contains(4));
        TestSupport.settle();
        // One list from the query in flight at the clear may come first; no earlier load delivers.
        assertTrue(delivered.toString(), delivered.size() <= 2);
        // The last delivery must be the full list; a stale filtered load arriving after it would
        // leave a shorter count here.
        assertEquals(Integer.valueOf(4), delivered.get(delivered.size() - 1));
        assertEquals(Arrays.asList("Plain", "Sunday", "Trip", "Monday"), titles(main));
    }

    @Test
    public void oldestFirstReordersTheListAndIsKept() {
        RecyclerView tags = openFilter();
        // Switching to oldest first reorders the list at once, before any tag is checked.
        main.findViewById(R.id.filter_sort_oldest_top).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("Monday", "Trip", "Sunday", "Plain"), titles(main));
        click(row(tags, "home"));
        // The sort order still applies inside a filtered list: Trip is older than Sunday.
        assertEquals(Arrays.asList("Trip", "Sunday"), titles(main));

        // A fresh start keeps both the home filter and the oldest-first choice, and the radio
        // button reflects the stored choice.
        main = TestSupport.startApp();
        assertEquals(Arrays.asList("Trip", "Sunday"), titles(main));
        assertTrue(((RadioButton) main.findViewById(R.id.filter_sort_oldest_top)).isChecked());
        main.findViewById(R.id.filter_sort_latest_top).performClick();
        TestSupport.settle();
        // Switching back to latest first flips the two filtered entries.
        assertEquals(Arrays.asList("Sunday", "Trip"), titles(main));
    }

    @Test
    public void compactModeSwitchesTheCardAndIsKept() {
        // A header image row for the Trip entry is stored before the app starts, so its card has a
        // picture to show.
        ImageItem header = new ImageItem();
        header.setPath("/sdcard/header.jpg");
        header.setDiaryEntryId(trip.getId());
        header.setIsHeaderImage(true);
        header.setDateAdded(Calendar.getInstance());
        // Blocking on the first emission waits until the row is written before the activity loads
        // the list.
        DiaryApplication.getInstance().getAppComponent().getImagesRepository().addImage(header).toBlocking().first();
        main = TestSupport.startApp();
        assertEquals(View.VISIBLE, card("Trip").findViewById(R.id.diary_image).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_compact_mode);
        TestSupport.settle();
        assertEquals(View.VISIBLE, card("Trip").findViewById(R.id.diary_image_compact).getVisibility());
        // In compact mode the card shows its small image view and hides the large one, rather than
        // showing both.
        assertEquals(View.GONE, card("Trip").findViewById(R.id.diary_image).getVisibility());

        main = TestSupport.startApp();
        assertEquals(View.VISIBLE, card("Trip").findViewById(R.id.diary_image_compact).getVisibility());
        // After a restart the compact card is still used and the toolbar's menu item stays
        // checked.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_compact_mode).isChecked());
    }

    /**
     * Forces a layout pass so view holders exist, then finds the card by the title's position in
     * the list; the title must be listed, because indexOf gives -1 otherwise.
     */
    private View card(String title) {
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        layout(list);
        return list.findViewHolderForAdapterPosition(titles(main).indexOf(title)).itemView;
    }
}
