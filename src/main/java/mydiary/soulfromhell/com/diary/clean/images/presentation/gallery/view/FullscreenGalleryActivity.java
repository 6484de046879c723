/*
 * Shows one diary entry's images in a full-screen swipe pager, taking the entry from the launch
 * intent or from saved state and closing at once when there is none. A view model supplies the
 * image list as observable data; each emission replaces the adapter's list, switches between the
 * empty view and the bottom bar, and on the first emission only jumps to the start page. The
 * bottom bar's delete button marks the current image through the presenter, may move the header
 * role to a neighbour, and offers undo in a snackbar whose outcome decides the final update. The
 * add button asks the presenter to export the image, which calls back into
 * showImageAddedToGallery.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.viewmodel.DiaryImagesViewModel;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.ui.widgets.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class FullscreenGalleryActivity extends ThemedActivity implements GalleryContract.GalleryView {

    /**
     * The same keys serve as intent extras and as saved-state keys, so a fresh launch and a
     * recreation read the same names.
     */
    private static final String ARG_DIARY_ENTRY = ".FullscreenGalleryActivity.ARG_DIARY_ENTRY";
    private static final String ARG_START_INDEX = ".FullscreenGalleryActivity.ARG_START_INDEX";

    @Inject
    GalleryContract.GalleryPresenter presenter;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private DiaryEntry diaryEntry;
    private HackyViewPager viewPager;
    private GalleryPagerAdapter adapter;
    private Toolbar toolbar;

    private int startIndex = 0;
    private LinearLayout bottomBar;
    private View emptyView;

    /**
     * Shared between a snackbar's undo action and its dismiss callback; each delete resets it to
     * false.
     */
    private boolean undoPressed = false;
    /**
     * Ensures the start index is applied only on the first list emission, so later updates such as
     * those after a delete keep the current page.
     */
    private boolean initialPositionSet = false;

    private ImageButton deleteButton;
    private ImageButton addButton;
    private DiaryImagesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records a start-up timestamp with Firebase Performance under this class name; onStart
        // and onResume do the same for their stages.
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity");
        // Fills presenter and viewModelFactory before anything below reads them.
        AndroidInjection.inject(this);
        // Runs before super.onCreate and setContentView, so whatever mode it sets is in place
        // before the layout is inflated.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_gallery);
        setupToolbar();
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiaryImagesViewModel.class);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(deleteListener);
        addButton = (ImageButton) findViewById(R.id.btn_add_to_gallery);
        addButton.setOnClickListener(addListener);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.empty_view);
        // A fresh launch reads the intent; a recreation reads the bundle, where startIndex holds
        // the page that was showing, so a rotation returns to it.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(ARG_DIARY_ENTRY)) {
                this.diaryEntry = getIntent().getParcelableExtra(ARG_DIARY_ENTRY);
            }
            startIndex = getIntent().getIntExtra(ARG_START_INDEX, 0);
        } else {
            if (savedInstanceState.containsKey(ARG_DIARY_ENTRY)) {
                this.diaryEntry = savedInstanceState.getParcelable(ARG_DIARY_ENTRY);
                startIndex = savedInstanceState.getInt(ARG_START_INDEX, 0);
            }
        }
        // With no entry there is nothing to show: finish and return, so no adapter is set, no view
        // attached and nothing observed.
        if (this.diaryEntry == null) {
            finish();
            return;
        }
        adapter = new GalleryPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Attached before observing starts, so any presenter callback already finds a view.
        presenter.attachView(this);
        observeImages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * This overload is only invoked for activities with a persistable mode; both overloads write
     * the same state through saveState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        saveState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);

    }

    private void saveState(Bundle outState) {
        outState.putParcelable(ARG_DIARY_ENTRY, diaryEntry);
        outState.putInt(ARG_START_INDEX, viewPager.getCurrentItem());
    }

    /**
     * Set on every delete, so the launching screen learns the images may have changed even if undo
     * follows.
     */
    private void setResultOk() {
        setResult(Activity.RESULT_OK);
    }

    private void updateEmptyState() {
        // A missing adapter or an empty list hides the bottom bar, which also hides the delete and
        // add buttons, and shows the empty view.
        if (adapter == null || adapter.getCount() <= 0) {
            bottomBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showImageAddedToGallery() {
        Toast.makeText(this, R.string.image_added_to_gallery, Toast.LENGTH_SHORT).show();
    }

    private void observeImages() {
        // The observer is bound to this activity's lifecycle, and each emitted list becomes the
        // adapter's list directly.
        viewModel.getImages(diaryEntry).observe(this, list -> {
            if (adapter != null) {
                adapter.setImages(list);
                updateEmptyState();
                if (!initialPositionSet) {
                    initialPositionSet = true;
                    // Posted so the jump runs after the pager has handled the new data; false
                    // skips the scroll animation, and ViewPager clamps an index past the end to
                    // the last page.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(startIndex, false);
                        }
                    });
                }
            }
        });
    }


    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reset so this delete's snackbar starts without an undo.
            undoPressed = false;
            int currentItem = viewPager.getCurrentItem();
            final ImageItem image = adapter.getImage(currentItem);
            // Passing true here means the update use case receives false; the opposite call comes
            // only when the snackbar goes away without undo.
            presenter.onImageSelectionChanged(image, true);
            // When the deleted image is main and at least two images exist, a neighbour is
            // made main: index 0 uses index 1, and any other index uses the one before it. For
            // example, deleting index 3 passes index 2.
            if (image.getIsHeaderImage()) {
                if (adapter.getImages() != null && adapter.getImages().size() > 1) {
                    ImageItem nextImage = null;
                    if (currentItem == 0) {
                        nextImage = adapter.getImages().get(currentItem + 1);
                    } else {
                        nextImage = adapter.getImages().get(currentItem - 1);
                    }
                    if (nextImage != null) {
                        presenter.setHeaderImage(nextImage);
                    }
                }
            }
            setResultOk();
            if (image != null) {
                Snackbar swipeUndoConfirmation = Snackbar.make(viewPager, R.string.image_deleted_confirmation, Snackbar.LENGTH_LONG);
                swipeUndoConfirmation.setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        undoPressed = true;
                        // Setting the flag first keeps the dismiss callback, which also fires
                        // after an undo, from sending the second update.
                        presenter.restoreImage(image);
                    }
                }).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Any dismissal without undo, such as a timeout, swipe or replacement by
                        // another snackbar, confirms the delete by passing false, which reaches
                        // the use case as true.
                        if (image != null && !undoPressed)
                            presenter.onImageSelectionChanged(image, false);
                    }
                }).show();
            }
        }
    };

    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int currentItem = viewPager.getCurrentItem();
            // getImage gives null for an index outside the list; the button is hidden while the
            // list is empty.
            final ImageItem image = adapter.getImage(currentItem);
            presenter.onImageSelected(image);
        }
    };

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity");
        super.onStart();
    }

    /**
     * Each page is an inflated view tagged with its ImageItem, and that view is also the key
     * object the pager tracks.
     */
    static class GalleryPagerAdapter extends PagerAdapter {

        private List<ImageItem> images;
        private Activity activity;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public GalleryPagerAdapter(Activity context) {
            // Starts with an empty list so counting and lookups work before the first emission.
            this.images = new ArrayList<>(8);
            this.activity = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images != null ? images.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Looks up the page's tagged item in the current list with equals: an item still
            // present reports its new index, and one that is gone gives POSITION_NONE so the pager
            // removes that page.
            ImageItem item = (ImageItem) (((View) object).getTag());
            int position = images.indexOf(item);
            return position < 0 ? POSITION_NONE : position;
        }

        public View createPage(ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.list_item_fullscreen_gallery, container, false);
            PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
            // Glide loads the image from its path into the zoomable PhotoView.
            Glide.with(activity).load(images.get(position).getPath()).into(photoView);
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The tag is what getItemPosition reads back after a data change.
            layout.setTag(images.get(position));
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Valid because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        public void setImages(List<ImageItem> images) {
            // Keeps the given list reference as is; notifyDataSetChanged makes the pager call
            // getItemPosition for each live page.
            this.images = images;
            notifyDataSetChanged();
        }

        public ImageItem getImage(int position) {
            // For example, position 0 on an empty list returns null instead of throwing.
            if (position >= 0 && position < images.size()) {
                return images.get(position);
            }
            return null;
        }

        public List<ImageItem> getImages() {
            return images;
        }
    }


}
