/*
 * Lets the user create a new diary note or edit an existing one: title, content, completed flag,
 * note date and time, tag color, and deletion. onCreate fills the shared entry field from saved
 * instance state, or loads it by id through NoteRepository, or else builds a new NoteEntry with
 * defaults. The date, time and color dialogs write their results straight into entry and refresh
 * the views. Save copies the text fields into entry, persists it and returns it to the caller as
 * the RESULT_OK extra. Delete removes the note's rows inside a database transaction and closes the
 * screen.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.CircleView;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.squareup.sqlbrite.BriteDatabase;
import com.soulfromhell.myvampdiary.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zheko.base.ThemedActivity;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.NoteRepository;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

/**
 * Create/Edit a diary entry.
 */
public class EditNoteActivity extends ThemedActivity implements ColorChooserDialog.ColorCallback,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Entry to be edited.
     */
    private NoteEntry entry;

    /**
     * Flag indicating whether we user has purchased our pro package or not.
     */
    private boolean proPurchased;

    /**
     * Toolbar of the activity.
     */
    private Toolbar toolbar;

    /**
     * Edit text for entry title.
     */
    private EditText titleEdit;

    /**
     * Edit text for entry content.
     */
    private EditText contentEdit;

    /**
     * Completed checkbox.
     */
    private CheckBox completedCheck;

    /**
     * Button for deleting the note.
     */
    private ImageButton deleteButton;

    /**
     * Wrapper around the color circle.
     */
    private LinearLayout colorWrapper;

    /**
     * Circle displaying the color of the entry.
     */
    private CircleView colorCircle;

    /**
     * Layout containing date views.
     */
    private LinearLayout dateLayout;

    /**
     * Text view showing the day of the month of the entry.
     */
    private TextView dayOfMonthText;

    /**
     * Text view showing the weekday of the entry.
     */
    private TextView weekdayText;

    /**
     * Text view showing the month and year of the entry.
     */
    private TextView monthYearText;

    /**
     * Text view showing the time of the entry.
     */
    private TextView timeText;

    /**
     * Ad view for fetching and displaying ads.
     */
    private AdView adView;

    /**
     * Listener for date click events.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // showDatePicker reads entry.getNoteDate(), so this listener relies on onCreate having
            // given entry a note date.
            showDatePicker();
        }
    };

    /**
     * Listener for time click events.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTimePicker();
        }
    };

    /**
     * Listener which deletes the note.
     */
    private View.OnClickListener deleteClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted until the user confirms. Cancel just closes the dialog.
                    new MaterialDialog.Builder(EditNoteActivity.this)
                            .content(R.string.delete_note)
                            .positiveText(R.string.action_delete)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // The dialog is dismissed first because the activity finishes
                                    // at the end of this callback.
                                    dialog.dismiss();

                                    // The three deletes share one transaction. markSuccessful is
                                    // reached only if every delete returns without throwing. If it
                                    // is not reached, transaction.end() in the finally block does
                                    // not commit the deletes.
                                    BriteDatabase.Transaction transaction = DiaryDatabase
                                            .getBriteDatabase().newTransaction();
                                    try {
                                        DiaryDatabase.getBriteDatabase().delete("Notes",
                                                "_id=?",
                                                new String[]{String.valueOf(entry.getId())});

                                        // The Tags row is keyed by the tag's own id, not the note
                                        // id, and is only deleted when a tag is attached.
                                        if (entry.getTag() != null) {
                                            DiaryDatabase.getBriteDatabase()
                                                    .delete("Tags",
                                                            "_id=?",
                                                            new String[]{String.valueOf(entry.getTag().getId())});
                                        }

                                        // Link rows are matched by noteId, so every NoteTags row
                                        // for this note is removed.
                                        DiaryDatabase.getBriteDatabase()
                                                .delete("NoteTags",
                                                        "noteId=?",
                                                        new String[]{String.valueOf(entry.getId())});

                                        transaction.markSuccessful();
                                    } finally {
                                        // The finally block ends the transaction and finishes the
                                        // activity whether the deletes succeeded or threw.
                                        transaction.end();

                                        EditNoteActivity.this.finish();
                                    }
                                }
                            }).show();
                }
            };

    /**
     * Listener for color click events.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Offers only the top-level colors from R.array.colors_material. Passing null
            // sub-colors and disabling custom input limits the choice to those values.
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(EditNoteActivity.this, R.string.color)
                    .titleSub(R.string.color)
                    .customColors(getResources().getIntArray(R.array.colors_material),
                            (int[][]) null)
                    .doneButton(R.string.md_done_label)
                    .cancelButton(R.string.md_cancel_label)
                    .backButton(R.string.md_back_label)
                    .dynamicButtonColor(false)
                    .allowUserColorInput(false)
                    .accentMode(false);
            // getColor() is a nullable boxed value, so the current color is preselected only when
            // both the tag and its color exist.
            if (entry.getTag() != null && entry.getTag().getColor() != null) {
                builder.preselect(entry.getTag().getColor());
            }

            // The chosen color comes back through onColorSelection.
            builder.show(EditNoteActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the onCreate time for the start-up performance trace under this activity's class
        // name.
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity");
        // Night mode is applied before super.onCreate and before the layout is inflated.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);

        // Views must be found before bindEntry or updateDateTime run, because both write into
        // them.
        initViews();

        // Saved state wins over the intent. The parcelled entry carries unsaved changes such as a
        // picked date or color, so they survive recreation.
        if (savedInstanceState != null) {
            entry = savedInstanceState.getParcelable("ui.notes.ARG_DIARY_ENTRY");
            proPurchased = savedInstanceState.getBoolean("key_pro_purchased",
                    false);

            if (entry != null) {
                bindEntry(entry);
            }
        } else {
            proPurchased = getIntent().
                    getBooleanExtra("key_pro_purchased", false);
            // The extra holds the note's id as a long. The tag is fetched separately, using the
            // note's id, and attached to the loaded entry.
            if (getIntent().hasExtra("ui.notes.ARG_DIARY_ENTRY")) {
                entry = NoteRepository.getNote(getIntent().getExtras().getLong("ui.notes.ARG_DIARY_ENTRY"));
                entry.addTag(NoteRepository.getTag(entry.getId()));
                bindEntry(entry);

                // The analytics value is the length of the note content in characters.
                Bundle params = new Bundle();
                params.putString("content_type", "note");
                params.putLong("value", entry.getContent().length());
                DiaryApplication.getInstance().getTracker().logEvent("view_item", params);
            }
        }

        // Reached for a new note, and also when a saved bundle held no entry. The defaults make
        // the note date, creation time and tag color non-null for later code.
        if (entry == null) {
            entry = new NoteEntry();

            // put some default values
            entry.addTag(new Tag());
            entry.setNoteDate(Calendar.getInstance());
            entry.setCreatedAt(Calendar.getInstance());
            // The same white that the colour circle shows.
            entry.getTag().setColor(Color.WHITE);
            entry.getTag().setDateCreated(Calendar.getInstance());

            // Shows the default date and time, since bindEntry was not called for a new note.
            updateDateTime(entry);

            Bundle params = new Bundle();
            params.putString("content_type", "note");
            DiaryApplication.getInstance().getTracker().logEvent("create_item", params);
        }

        // adView is only assigned in loadAd. With the pro flag set it stays null and the banner is
        // hidden, which is why the lifecycle methods check for null.
        if (proPurchased) {
            findViewById(R.id.edit_note_banner).setVisibility(View.GONE);
        } else {
            loadAd();
        }

    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity");
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here. Any other item gets the superclass's answer.
        boolean propagate = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The close button discards edits: nothing is saved and the result is
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.action_save:
                // The entry is saved first, then the same object, now updated, is parcelled into
                // the result intent for the caller.
                saveEntry();
                Intent data = new Intent();
                data.putExtra("ui.notes.ARG_DIARY_ENTRY", entry);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                propagate = super.onOptionsItemSelected(item);
        }

        return propagate;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both overloads write the same two keys that onCreate reads back on recreation.
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        saveState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void saveState(Bundle outState) {
        outState.putParcelable("ui.notes.ARG_DIARY_ENTRY", entry);
        outState.putBoolean("key_pro_purchased", proPurchased);
    }

    private void saveEntry() {
        // Only the text fields and the checkbox are copied here. The date and color were already
        // written into entry by the dialog callbacks.
        entry.setTitle(titleEdit.getText().toString());
        entry.setContent(contentEdit.getText().toString());
        entry.setCompleted(completedCheck.isChecked());
        // createdAt is set to now only when the note has none, so an edit keeps the creation date.
        if (entry.getCreatedAt() == null) entry.setCreatedAt(Calendar.getInstance());

        // NoteRepository.saveNote is passed the same entry object that onOptionsItemSelected then
        // puts in the result intent.
        NoteRepository.saveNote(entry);
    }

    private void bindEntry(NoteEntry entry) {
        // Fills the views from the entry. No values are written back to entry here.
        titleEdit.setText(entry.getTitle());
        contentEdit.setText(entry.getContent());

        // getCompleted() is a nullable boxed value. Unboxing null would throw, so in that case the
        // checkbox keeps its current state.
        if (entry.getCompleted() != null) {
            completedCheck.setChecked(entry.getCompleted());
        }

        updateDateTime(entry);

        // A tag without a color shows as white, matching the default circle color set in
        // initViews.
        if (entry.getTag() != null) {
            colorCircle.setBackgroundColor(
                    entry.getTag().getColor() != null
                            ? entry.getTag().getColor()
                            : Color.WHITE
            );
        }
    }

    private void loadAd() {
        // The banner view from the layout is kept in adView so the lifecycle methods can pause,
        // resume and destroy it.
        adView = (AdView) findViewById(R.id.edit_note_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void initViews() {
        // The date views are set up first, because setupDateViews posts the touch-area work that
        // needs timeText assigned.
        setupToolbar();
        setupDateViews();

        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        completedCheck = (CheckBox) findViewById(R.id.is_completed);
        deleteButton = (ImageButton) findViewById(R.id.note_delete);
        colorWrapper = (LinearLayout) findViewById(R.id.note_color_wrapper);
        colorCircle = (CircleView) findViewById(R.id.color);
        // Starts the circle white, so a new note's swatch matches the Color.WHITE default given to
        // its tag in onCreate.
        colorCircle.setBackgroundColor(Color.WHITE);

        deleteButton.setOnClickListener(deleteClickListener);
        colorWrapper.setOnClickListener(colorClickListener);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden and the navigation icon becomes a clear icon, which
        // onOptionsItemSelected handles as cancel.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_clear_24dp);
    }

    private void setupDateViews() {
        View hitRectView = findViewById(R.id.entry_date_time_parent);

        dateLayout = (LinearLayout) findViewById(R.id.entry_date);
        timeText = (TextView) findViewById(R.id.entry_time);
        dayOfMonthText = (TextView) findViewById(R.id.entry_date_day_of_month);
        weekdayText = (TextView) findViewById(R.id.entry_date_weekday);
        monthYearText = (TextView) findViewById(R.id.entry_date_month_year);

        hitRectView.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect delegateArea = new Rect();
                // getHitRect gives the bounds in the parent's coordinates, which is why the
                // delegate is installed on the parent below.
                timeText.getHitRect(delegateArea);

                // All four edges move 8dp outward, so the area is the time text grown by 8dp on
                // each side.
                delegateArea.left -= ViewUtils.dpToPx(getApplicationContext(), 8);
                delegateArea.top -= ViewUtils.dpToPx(getApplicationContext(), 8);
                delegateArea.right += ViewUtils.dpToPx(getApplicationContext(), 8);
                delegateArea.bottom += ViewUtils.dpToPx(getApplicationContext(), 8);

                TouchDelegate touchDelegate
                        = new TouchDelegate(delegateArea, timeText);
                // The delegate is installed only when the parent is a View.
                if (View.class.isInstance(timeText.getParent())) {
                    ((View) timeText.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

        dateLayout.setOnClickListener(dateClickListener);
        timeText.setOnClickListener(timeClickListener);
    }

    /**
     * Nothing is updated when the note date is null, so the four date views keep their previous
     * text.
     */
    public void updateDateTime(NoteEntry entry) {
        if (entry.getNoteDate() != null) {
            DateFormat dateFormat;

            dateFormat = new android.text.format.DateFormat();
            dayOfMonthText.setText(dateFormat.format("dd", entry.getNoteDate()));
            weekdayText.setText(dateFormat.format("EEEE", entry.getNoteDate()));
            // The month and year text is shown upper-cased.
            monthYearText.setText(dateFormat.format("MMM yyyy", entry.getNoteDate()).toString().toUpperCase());
            // Follows the device's 24-hour setting, falling back to a 12-hour clock with an AM/PM
            // marker, the same choice showTimePicker passes to its dialog.
            if (DateFormat.is24HourFormat(this)) {
                timeText.setText(DateFormat.format("HH:mm", entry.getNoteDate()));
            } else {
                timeText.setText(DateFormat.format("hh:mm a", entry.getNoteDate()));
            }
        }

    }

    private void showDatePicker() {
        // The dialog gets values from a copy, so entry's calendar changes only when onDateSet
        // runs.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(entry.getNoteDate().getTimeInMillis());
        DatePickerDialog dialog = DatePickerDialog.newInstance(this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(entry.getNoteDate().getTimeInMillis());

        // Hour of day is 0–23 regardless of the display format. The last argument tells the dialog
        // which clock to show.
        TimePickerDialog dialog = TimePickerDialog.newInstance(this,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this));

        dialog.show(getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Changes entry's calendar in place. The month goes in unchanged, in the same form as the
        // Calendar.MONTH value showDatePicker passed to the dialog.
        entry.getNoteDate().set(Calendar.YEAR, year);
        entry.getNoteDate().set(Calendar.MONTH, monthOfYear);
        entry.getNoteDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateDateTime(entry);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The seconds argument is ignored, so the stored seconds and milliseconds keep their
        // previous values.
        entry.getNoteDate().set(Calendar.HOUR_OF_DAY, hourOfDay);
        entry.getNoteDate().set(Calendar.MINUTE, minute);

        updateDateTime(entry);
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        // The circle is updated at once. A missing tag is created first so the color always has a
        // place to be stored.
        colorCircle.setBackgroundColor(selectedColor);

        if (entry.getTag() == null) {
            entry.addTag(new Tag());
        }

        entry.getTag().setColor(selectedColor);
    }

    /**
     * Dismissing the chooser leaves the entry's color unchanged.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {

    }

    @Override
    protected void onStart() {
        // Records the onStart time for the same start-up trace as onCreate and onResume.
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity");
        super.onStart();
    }
}
