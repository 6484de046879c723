/*
 * Runs the screen that creates or edits one diary entry. onCreate builds the views, takes the
 * entry from saved state or the launching intent, injects a presenter through a Dagger component
 * and attaches this activity as its view. User actions on date, time, mood, tags, images and
 * delete go to presenter methods together with the shared diaryEntry field. The
 * AddDiaryContract.View methods (showEntry, showWeather, showLocation, showImages and others)
 * refresh widgets and write results into that same entry. Back and Up copy the text fields into
 * the entry and save it unless it is new and empty. onEntryChanged hands the entry back to the
 * caller and finishes.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;
import com.soulfromhell.myvampdiary.R;
import com.wdullaer.materialdatetimepicker.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zheko.base.ThemedActivity;
import com.zheko.emoji.EmojiconTextView;
import com.zheko.emoji.icons.Emojicon;
import com.zheko.emoji.icons.MoodIcons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view.ImageGridActivity;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.di.DaggerAddDiaryEntryComponent;
import mydiary.soulfromhell.com.diary.di.module.PresentationModule;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.ui.adapter.ImagePagerAdapter;
import mydiary.soulfromhell.com.diary.ui.adapter.MoodAdapter;
import mydiary.soulfromhell.com.diary.ui.adapter.TagChipAdapter;
import mydiary.soulfromhell.com.diary.ui.widgets.InkPageIndicator;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridAutofitLayoutManager;
import mydiary.soulfromhell.com.diary.util.ViewUtils;
import mydiary.soulfromhell.com.diary.weather.WeatherView;
import pub.devrel.easypermissions.EasyPermissions;

public class AddDiaryEntryActivity extends ThemedActivity implements AddDiaryContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Package-private so AddDiaryEntryActivity_MembersInjector can assign it. It stays null until
     * the inject call in onCreate, so any code that uses the presenter must run after that call.
     */
    AddDiaryContract.Presenter presenter;
    private AppBarLayout appBarLayout;
    /**
     * Created in onCreate and unsubscribed in onDestroy unless it is already unsubscribed.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private CollapsingToolbarLayout collapsingToolbar;

    private FrameLayout imagesWrapper;
    private ViewPager imagesPager;
    private ImagePagerAdapter imagesAdapter;
    private InkPageIndicator pagerIndicator;
    /**
     * The one entry that every listener and presenter call works on. It comes from saved state or
     * the intent, and showEntry can replace it. Most methods use it without a null check, so for a
     * new entry they depend on the presenter supplying one first.
     */
    private DiaryEntry diaryEntry;
    private EditText titleEditText;
    private EditText contentEditText;
    private TextView dateView;
    private TextView timeView;
    private EmojiconTextView moodView;
    private Toolbar toolbar;
    private WeatherView weatherHelper;
    private ChipView chipView;
    /**
     * Set to true just before the camera or picker is started, and kept across recreation through
     * onSaveInstanceState. isWaitingImagePick exposes it.
     */
    private boolean waitingImagePick = false;
    /**
     * The request codes are distinct so that onActivityResult and onPermissionsGranted can tell
     * the results apart.
     */
    private static final int REQUEST_IMAGE_VIEW = 350;
    private static final int REQUEST_IMAGE_SELECT = 351;
    private static final int REQUEST_TAGS_UPDATED = 352;
    private static final int RC_LOCATION = 360;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based and is passed to the presenter unchanged, matching the
            // value showDatePicker read from Calendar.MONTH.
            AddDiaryEntryActivity.this.presenter.setDate(AddDiaryEntryActivity.this.diaryEntry, year, monthOfYear, dayOfMonth);
        }
    };
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // The seconds value from the dialog is forwarded as well, although showTimePicker only
            // seeds the hour and minute.
            AddDiaryEntryActivity.this.presenter.setTime(AddDiaryEntryActivity.this.diaryEntry, hourOfDay, minute, second);
        }
    };
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddDiaryEntryActivity.this.showDatePicker();
        }
    };
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddDiaryEntryActivity.this.showTimePicker();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The entry is deleted only after the positive button is pressed. Cancel does nothing.
            new MaterialDialog.Builder(AddDiaryEntryActivity.this).content(R.string.delete_diary).positiveText(R.string.action_delete).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    AddDiaryEntryActivity.this.presenter.deleteEntry(AddDiaryEntryActivity.this.diaryEntry);
                }
            }).show();
        }
    };
    private View.OnClickListener addImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new MaterialDialog.Builder(AddDiaryEntryActivity.this).title(R.string.add_image_title).items(R.array.photo_options).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // The positions follow the order of R.array.photo_options: 0 takes a photo and
                    // 1 picks an existing image. Any other position is ignored. The flag is set
                    // before the presenter starts the other app, so it is already saved if this
                    // activity is recreated in the meantime.
                    switch (position) {
                        case 0:
                            AddDiaryEntryActivity.this.waitingImagePick = true;
                            AddDiaryEntryActivity.this.presenter.takePhoto(AddDiaryEntryActivity.this);
                            return;
                        case 1:
                            AddDiaryEntryActivity.this.waitingImagePick = true;
                            AddDiaryEntryActivity.this.presenter.pickImage(AddDiaryEntryActivity.this);
                            return;
                        default:
                            return;
                    }
                }
            }).negativeText(R.string.cancel).show();
        }
    };
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The gallery gets the whole entry, plus the index of the clicked page as reported by
            // the pager adapter, so it can open at that image.
            Intent intent = new Intent(AddDiaryEntryActivity.this, FullscreenGalleryActivity.class);
            intent.putExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY", AddDiaryEntryActivity.this.diaryEntry);
            intent.putExtra(".FullscreenGalleryActivity.ARG_START_INDEX", AddDiaryEntryActivity.this.imagesAdapter.getItemPosition(v));
            AddDiaryEntryActivity.this.startActivityForResult(intent, AddDiaryEntryActivity.REQUEST_IMAGE_VIEW);
        }
    };
    private View.OnClickListener addTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(AddDiaryEntryActivity.this, AddTagActivity.class);
            // The cast requires getTags to return an ArrayList instance. The same key is read back
            // in onActivityResult when the tag screen returns RESULT_OK.
            i.putParcelableArrayListExtra("selected_tags_param", (ArrayList) AddDiaryEntryActivity.this.diaryEntry.getTags());
            AddDiaryEntryActivity.this.startActivityForResult(i, AddDiaryEntryActivity.REQUEST_TAGS_UPDATED);
        }
    };
    private TagChipAdapter.OnTagRemovedListener tagDeleteListener = new TagChipAdapter.OnTagRemovedListener() {
        @Override
        public void onTagRemoved(final Chip chip) {
            // A null chip is ignored. Otherwise the chip leaves the view and the entry only after
            // confirmation. The cast to Tag relies on showTags having filled the chip list with
            // Tag objects.
            if (chip != null) {
                new MaterialDialog.Builder(AddDiaryEntryActivity.this).content(R.string.delete_tag_content).negativeText(R.string.cancel).positiveText(R.string.delete).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AddDiaryEntryActivity.this.chipView.remove(chip);
                        AddDiaryEntryActivity.this.presenter.removeTag(AddDiaryEntryActivity.this.diaryEntry, (Tag) chip);
                    }
                }).build().show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records a start-trace timestamp for this activity before the framework's own onCreate.
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity");
        // Runs before super.onCreate and before the layout is inflated, so the inflated views use
        // the chosen mode.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary_entry);
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
        // Created before setupViews, because setupViews binds it to the weather layout.
        this.weatherHelper = new WeatherView();
        setupViews();
        // Must follow setupViews, which looks up moodView.
        setupMoodPicker();
        // Saved state takes precedence over the intent extra. When neither is present, diaryEntry
        // stays null and the new-entry path runs below.
        if (savedInstanceState != null) {
            this.diaryEntry = (DiaryEntry) savedInstanceState.getParcelable("ui.diary.ARG_DIARY_ENTRY");
            this.waitingImagePick = savedInstanceState.getBoolean("ui.diary.ARG_WAITING_IMAGE_PICK", false);
        } else if (getIntent().hasExtra("ui.diary.ARG_DIARY_ENTRY")) {
            this.diaryEntry = (DiaryEntry) getIntent().getExtras().getParcelable("ui.diary.ARG_DIARY_ENTRY");
        }
        // Injection happens after the entry is resolved but before any presenter call. attachView
        // must come before initNewEntry or loadEntry so that their results can reach this view.
        DaggerAddDiaryEntryComponent.builder().appComponent(DiaryApplication.getInstance().getAppComponent()).presentationModule(new PresentationModule()).build().inject(this);
        this.presenter.attachView(this);
        if (this.diaryEntry == null) {
            this.presenter.initNewEntry();
            // Location is requested only for new entries. An existing entry keeps its stored
            // location.
            requestLocation();
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "diary");
            DiaryApplication.getInstance().getTracker().logEvent("create_item", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "diary");
            // The logged value is the content length, or 0 for null or empty content. For example,
            // content "Hello" logs 5.
            bundle.putLong("value", TextUtils.isEmpty(this.diaryEntry.getContent()) ? 0L : this.diaryEntry.getContent().length());
            DiaryApplication.getInstance().getTracker().logEvent("view_item", bundle);
            this.presenter.loadEntry(this.diaryEntry);
        }
        // Runs after loadEntry has been called. showImages creates the adapter itself if it is
        // reached before this setup.
        setupImagesPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_diary_entry, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_image_grid);
        // The grid action is shown only when the entry has at least one image. showImages and
        // addImage call invalidateOptionsMenu so this check runs again.
        if (hasImages()) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // If nothing is saved, the screen finishes at once. Otherwise the save is started
                // with finishOnComplete set to true, and finishing is left to the presenter's
                // completion path.
                if (!saveDiaryEntry(true)) {
                    finish();
                    break;
                }
                break;
            case R.id.action_image_grid:
                // Opened for a result so that changes made in the grid reload the entry on return.
                Intent i = new Intent(this, ImageGridActivity.class);
                i.putExtra(".ImageGridActivity.ARG_DIARY_ENTRY", this.diaryEntry);
                i.putExtra(".ImageGridActivity.ARG_DIARY_ENTRY", this.diaryEntry);
                startActivityForResult(i, REQUEST_IMAGE_SELECT);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        // The view is detached first so the presenter stops calling back into this activity before
        // it is torn down.
        this.presenter.detachView();
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the entry and the pick flag across recreation. onCreate reads them back under the
        // same keys.
        outState.putParcelable("ui.diary.ARG_DIARY_ENTRY", this.diaryEntry);
        outState.putBoolean("ui.diary.ARG_WAITING_IMAGE_PICK", this.waitingImagePick);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled results leave the entry as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAGS_UPDATED:
                    // The returned list replaces the entry's tags completely, and the chips are
                    // redrawn from it.
                    this.diaryEntry.setTags(data.getParcelableArrayListExtra("selected_tags_param"));
                    showTags(this.diaryEntry.getTags());
                    return;
                case REQUEST_IMAGE_SELECT:
                case REQUEST_IMAGE_VIEW:
                    // Gallery and grid screens can change the images, so the entry is reloaded
                    // through the presenter.
                    this.presenter.loadEntry(this.diaryEntry);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // Same rule as Up: default back handling runs only when no save was started.
        if (!saveDiaryEntry(true)) {
            super.onBackPressed();
        }
    }

    /**
     * Saves the entry unless it is new and still empty.
     * Returns true when a save was started.
     */
    private boolean saveDiaryEntry(boolean finishOnComplete) {
        boolean saveStarted = true;
        // The text fields are copied in first. Without this, typed text would neither count for
        // the check below nor be saved.
        updateEntryFromInputs();
        // Saves when the id is non-negative, when the title or content is non-empty, or when the
        // image list exists and holds at least one item. For example, id -1 with an empty title,
        // empty content and an empty image list saves nothing and returns false.
        if (this.diaryEntry.getId() >= 0 || !TextUtils.isEmpty(this.diaryEntry.getTitle()) || !TextUtils.isEmpty(this.diaryEntry.getContent()) || (this.diaryEntry.getImages() != null && (this.diaryEntry.getImages() == null || this.diaryEntry.getImages().size() != 0))) {
            this.presenter.saveEntry(this.diaryEntry, finishOnComplete);
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "diary");
            // Logs the content length in the same way as the view_item event in onCreate.
            bundle.putLong("value", !TextUtils.isEmpty(this.diaryEntry.getContent()) ? this.diaryEntry.getContent().length() : 0L);
            DiaryApplication.getInstance().getTracker().logEvent("save_item", bundle);
        } else {
            saveStarted = false;
        }
        return saveStarted;
    }

    private void updateEntryFromInputs() {
        this.diaryEntry.setTitle(this.titleEditText.getText().toString());
        this.diaryEntry.setContent(this.contentEditText.getText().toString());
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The toolbar title is hidden. The home button produces android.R.id.home, which
        // onOptionsItemSelected treats as a save.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
    }

    private void setupViews() {
        setupToolbar();
        setupDateTimeViews();
        this.titleEditText = (EditText) findViewById(R.id.et_title);
        this.contentEditText = (EditText) findViewById(R.id.et_content);
        this.moodView = (EmojiconTextView) findViewById(R.id.mood);
        this.chipView = (ChipView) findViewById(R.id.chipview);
        ImageButton deleteButton = (ImageButton) findViewById(R.id.diary_delete);
        ImageButton addImageButton = (ImageButton) findViewById(R.id.add_image);
        ImageButton addTagButton = (ImageButton) findViewById(R.id.add_tag);
        VectorDrawableCompat deleteIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_delete_24dp, null);
        VectorDrawableCompat addImageIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_image_24dp, null);
        VectorDrawableCompat addTagIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_tag_24dp, null);
        // All three action icons are tinted with the same control_normal color.
        deleteButton.setImageDrawable(ViewUtils.tintDrawable(this, deleteIcon, R.color.control_normal));
        addImageButton.setImageDrawable(ViewUtils.tintDrawable(this, addImageIcon, R.color.control_normal));
        addTagButton.setImageDrawable(ViewUtils.tintDrawable(this, addTagIcon, R.color.control_normal));
        this.weatherHelper.bindView((LinearLayout) findViewById(R.id.weather_wrapper));
        deleteButton.setOnClickListener(this.deleteClickListener);
        addImageButton.setOnClickListener(this.addImageClickListener);
        addTagButton.setOnClickListener(this.addTagClickListener);
        // The adapter is given tagDeleteListener, which routes chip removal through a confirmation
        // dialog.
        this.chipView.setAdapter(new TagChipAdapter(this, this.tagDeleteListener));
    }

    private void setupDateTimeViews() {
        this.dateView = (TextView) findViewById(R.id.entry_date);
        this.timeView = (TextView) findViewById(R.id.entry_time);
        this.dateView.setOnClickListener(this.dateClickListener);
        this.timeView.setOnClickListener(this.timeClickListener);
    }

    void requestLocation() {
        // With the permission already granted, location loads immediately. Otherwise the request
        // is sent under RC_LOCATION, and a later grant loads it through onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            this.presenter.loadLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), RC_LOCATION, "android.permission.ACCESS_FINE_LOCATION");
        }
    }

    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        // The picker opens on the entry's current date rather than on today.
        cal.setTimeInMillis(this.diaryEntry.getDiaryDate().getTimeInMillis());
        // MONTH is zero-based (March is 2), and the listener passes it on unchanged.
        DatePickerDialog.newInstance(this.dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        // The picker opens on the entry's current time.
        cal.setTimeInMillis(this.diaryEntry.getDiaryDate().getTimeInMillis());
        // HOUR_OF_DAY runs 0–23. The 12/24-hour mode follows the device setting.
        TimePickerDialog.newInstance(this.timeSetListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show(getFragmentManager(), "TimePickerDialog");
    }

    private void setupMoodPicker() {
        // The 9dp top padding and the tinted placeholder icon match the empty-mood state in
        // showMood.
        this.moodView.setPadding(0, ViewUtils.dpToPx(this, 9), 0, 0);
        this.moodView.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.tintDrawable(this, VectorDrawableCompat.create(getResources(), R.drawable.ic_emoticon_24dp, null), R.color.control_normal), null, null);
        this.moodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Columns are auto-fitted to 56dp cells, so the column count depends on the dialog
                // width.
                GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(AddDiaryEntryActivity.this, Utils.dpToPx(56.0f, AddDiaryEntryActivity.this.getResources()));
                layoutManager.setAutoMeasureEnabled(true);
                final MoodAdapter adapter = new MoodAdapter(MoodIcons.DATA);
                // The entry's current mood is preselected in the grid.
                adapter.select(Emojicon.fromString(AddDiaryEntryActivity.this.diaryEntry.getMood()));
                RecyclerView recyclerView = new RecyclerView(AddDiaryEntryActivity.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                new MaterialDialog.Builder(AddDiaryEntryActivity.this).title(R.string.mood).customView(recyclerView, false).negativeText(R.string.cancel).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Emojicon selectedEmoji = adapter.getSelectedEmoji();
                        // Pressing OK with nothing selected passes null, which clears the mood.
                        if (selectedEmoji != null) {
                            AddDiaryEntryActivity.this.presenter.setMood(AddDiaryEntryActivity.this.diaryEntry, selectedEmoji.getEmoji());
                        } else {
                            AddDiaryEntryActivity.this.presenter.setMood(AddDiaryEntryActivity.this.diaryEntry, null);
                        }
                    }
                }).build().show();
            }
        });
    }

    private void updateImagesVisibility() {
        // The image area is hidden when the list is null or empty. Otherwise the adapter receives
        // the entry's list.
        if (this.diaryEntry.getImages() == null || this.diaryEntry.getImages().size() <= 0) {
            this.imagesWrapper.setVisibility(View.GONE);
        } else {
            this.imagesWrapper.setVisibility(View.VISIBLE);
            this.imagesAdapter.setImages(this.diaryEntry.getImages());
        }
    }

    private void setupImagesPager() {
        this.imagesWrapper = (FrameLayout) findViewById(R.id.images_wrapper);
        this.imagesPager = (ViewPager) findViewById(R.id.images_pager);
        // The adapter starts with no images. showImages and updateImagesVisibility fill it later.
        this.imagesAdapter = new ImagePagerAdapter(null, this, this.imageClickListener);
        this.imagesPager.setAdapter(this.imagesAdapter);
        this.pagerIndicator = (InkPageIndicator) findViewById(R.id.pager_indicator);
        this.pagerIndicator.setViewPager(this.imagesPager);
    }

    private boolean hasImages() {
        // Returns false when the entry, its image list, or the list contents are missing.
        return (this.diaryEntry == null || this.diaryEntry.getImages() == null || this.diaryEntry.getImages().size() <= 0) ? false : true;
    }

    public boolean isWaitingImagePick() {
        return this.waitingImagePick;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the location request code is acted on. Other codes are ignored.
        switch (requestCode) {
            case RC_LOCATION:
                this.presenter.loadLocation();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void showEntry(DiaryEntry entry) {
        // From here on, every edit and save uses the presenter's entry object instead of the
        // earlier reference.
        this.diaryEntry = entry;
        this.titleEditText.setText(entry.getTitle());
        this.contentEditText.setText(entry.getContent());
        this.weatherHelper.update(entry.getWeatherInfo());
    }

    @Override
    public void showMood(String emojiSymbol) {
        // A non-empty symbol shows as text with no icon and no padding. Null or empty clears the
        // text and brings back the placeholder icon with the same 9dp top padding as setupMoodPicker.
        if (!TextUtils.isEmpty(emojiSymbol)) {
            this.moodView.setCompoundDrawables(null, null, null, null);
            this.moodView.setPadding(0, 0, 0, 0);
            this.moodView.setText(this.diaryEntry.getMood());
            return;
        }
        this.moodView.setText(null);
        this.moodView.setPadding(0, ViewUtils.dpToPx(this, 9), 0, 0);
        this.moodView.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.tintDrawable(this, VectorDrawableCompat.create(getResources(), R.drawable.ic_emoticon_24dp, null), R.color.control_normal), null, null);
    }

    @Override
    public void showWeather(WeatherInfo weather) {
        // Keep the id of the weather already stored on the entry
        if (this.diaryEntry.getWeatherInfo() != null) {
            weather.setId(this.diaryEntry.getWeatherInfo().getId());
        }
        // The incoming weather replaces the entry's weather, carrying over the stored id when one
        // exists.
        this.diaryEntry.setWeatherInfo(weather);
        this.weatherHelper.update(weather);
    }

    @Override
    public void showLocation(Address address) {
        Location location;
        // The entry's existing Location object is reused when present, so only its fields are
        // overwritten.
        if (this.diaryEntry.getCreatedAtLocation() == null) {
            location = new Location();
        } else {
            location = this.diaryEntry.getCreatedAtLocation();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            builder.append(address.getAddressLine(i)).append(i < address.getMaxAddressLineIndex() ? ", " : "");
        }
        location.setAddress(builder.toString());
        // The creation time is reset to now on every call, not only the first.
        location.setDateCreated(Calendar.getInstance());
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        this.diaryEntry.setCreatedAtLocation(location);
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Old chips are cleared first. A null list is shown as an empty list.
        this.chipView.removeAllViews();
        if (tags != null) {
            // Copying the tags into a list of Chip relies on Tag being a Chip type.
            ArrayList<Chip> list = new ArrayList<>(tags);
            this.chipView.setChipList(list);
            return;
        }
        this.chipView.setChipList(new ArrayList());
    }

    @Override
    public void showImages(List<ImageItem> images) {
        // Covers calls that arrive before setupImagesPager has created the adapter.
        if (this.imagesAdapter == null) {
            this.imagesAdapter = new ImagePagerAdapter(null, this, this.imageClickListener);
            this.imagesPager.setAdapter(this.imagesAdapter);
            if (this.pagerIndicator == null) {
                this.pagerIndicator = (InkPageIndicator) findViewById(R.id.pager_indicator);
            }
            this.pagerIndicator.setViewPager(this.imagesPager);
        }
        this.imagesAdapter.setImages(images);
        if (images == null || images.size() <= 0) {
            this.imagesWrapper.setVisibility(View.GONE);
        } else {
            this.imagesWrapper.setVisibility(View.VISIBLE);
        }
        // The menu is rebuilt so the grid action follows the new image count, and the app bar
        // expands to show the images.
        invalidateOptionsMenu();
        this.appBarLayout.setExpanded(true, true);
    }

    @Override
    public void addImage(ImageItem item) {
        this.diaryEntry.addImage(item);
        // The first image added becomes the primary one
        if (this.diaryEntry.getImages().size() == 1) {
            // Only the first image is flagged. Later additions leave the flag unchanged.
            item.setIsHeaderImage(true);
        }
        updateImagesVisibility();
        invalidateOptionsMenu();
    }

    @Override
    public void showCreatedDate(Calendar cal) {
        // The pattern gives an abbreviated weekday, the day number, an abbreviated month and a
        // four-digit year, separated by commas.
        this.dateView.setText(DateFormat.format("EEE, d MMM, yyyy", cal));
    }

    @Override
    public void showTime(Calendar cal) {
        // The format follows the device's 24-hour setting. For example, 14:05 shows as "14:05" in
        // 24-hour mode and "02:05 PM" otherwise, with the AM/PM marker depending on the locale.
        if (DateFormat.is24HourFormat(this)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            this.timeView.setText(sdf.format(cal.getTime()));
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        this.timeView.setText(sdf.format(cal.getTime()));
    }

    @Override
    public void onEntryChanged(DiaryEntry entry) {
        Intent data = new Intent();
        // The entry is returned under the same key that onCreate reads from the launching intent.
        data.putExtra("ui.diary.ARG_DIARY_ENTRY", entry);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageAdded() {
        // Saves without finishing. Because an image has just been added, the entry passes the
        // non-empty check.
        saveDiaryEntry(false);
    }

    @Override
    protected void onResume() {
        // Records a start-trace timestamp before the framework's onResume, as onCreate and onStart
        // do.
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity");
        super.onStart();
    }
}
