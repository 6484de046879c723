/*
 * Displays a diary entry's images in a square grid and keeps it in step with the stored images.
 * onCreate takes the entry from the launch intent or from saved state, builds the grid, and
 * subscribes to the view model's LiveData. Each emitted list replaces both the adapter's data and
 * the entry's own image list, so the entry saved on recreation and returned to the caller carries
 * the latest images. A tap opens the fullscreen gallery with the entry and the tapped index. An OK
 * result from the gallery is forwarded to this activity's caller.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.viewmodel.DiaryImagesViewModel;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridSpacingItemDecoration;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

/**
 * Shows a diary entry's images as a grid. Tapping a cell opens the fullscreen gallery at that
 * index, and a change made there is handed back as this activity's result.
 */
public class ImageGridActivity extends ThemedActivity implements ImageGridAdapter.OnItemClickListener {

    /**
     * Used both as the launch intent extra key and as the saved-state bundle key, so onCreate
     * reads the entry back the same way in both cases.
     */
    private static final String ARG_DIARY_ENTRY = ".ImageGridActivity.ARG_DIARY_ENTRY";
    /**
     * Matched in onActivityResult so that results from any other request are ignored.
     */
    private static final int REQUEST_FULL_GALLERY = 350;

    private RecyclerView recyclerView;
    private ImageGridAdapter adapter;
    /**
     * Kept so that onConfigurationChanged can remove the current decoration before setupGrid adds
     * a new one; otherwise the spacings would pile up.
     */
    private GridSpacingItemDecoration itemDecoration;
    private Toolbar toolbar;


    /**
     * Null only before onCreate resolves it; onCreate finishes the activity when no entry is
     * found.
     */
    private DiaryEntry diaryEntry;
    private View emptyView;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private DiaryImagesViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the ViewModelProviders call below, which reads the injected
        // viewModelFactory.
        AndroidInjection.inject(this);
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        // Returns the same view model across recreation, so the images query is not repeated after
        // rotation.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiaryImagesViewModel.class);

        // A first launch reads the intent, and a recreation reads the bundle, whose entry already
        // holds the images received before recreation.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(ARG_DIARY_ENTRY)) {
                diaryEntry = getIntent().getParcelableExtra(ARG_DIARY_ENTRY);
            }
        } else {
            if (savedInstanceState.containsKey(ARG_DIARY_ENTRY)) {
                diaryEntry = savedInstanceState.getParcelable(ARG_DIARY_ENTRY);
            }
        }

        // Stops before any view is looked up, so the later steps never run without an entry.
        if (diaryEntry == null) {
            finish();
            return;
        }

        findViews();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.images);
        }
        // Order matters: the adapter must exist before observeImages, because the observer drops
        // lists while the adapter is null.
        setupGrid();
        // Until the first list arrives, the empty state reflects the images the entry came with.
        updateEmptyState();
        observeImages();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate under the same key after a recreation.
        outState.putParcelable(ARG_DIARY_ENTRY, diaryEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, so any result already set by saveResult still reaches
        // the caller.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles the change itself instead of being recreated; the
        // grid is rebuilt for the new column count.
        recyclerView.removeItemDecoration(itemDecoration);
        setupGrid();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.image_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
    }

    private void setupGrid() {
        // Three columns in portrait and four in landscape, matching the cell size that
        // ImageGridAdapter computes.
        int columns = ViewUtils.isLandscape(this) ? 4 : 3;
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        recyclerView.setHasFixedSize(true);
        itemDecoration = new GridSpacingItemDecoration(ViewUtils.dpToPx(this, 1), columns, false);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is reused across reconfiguration so that its loaded list survives a rebuild.
        if (adapter == null) {
            adapter = new ImageGridAdapter();
        }
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // The extra keys are literal strings that must match the ones the gallery reads; position
        // is the adapter index of the tapped cell.
        Intent intent = new Intent(this, FullscreenGalleryActivity.class);
        intent.putExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY", diaryEntry);
        intent.putExtra(".FullscreenGalleryActivity.ARG_START_INDEX", position);
        startActivityForResult(intent, REQUEST_FULL_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery or any other request code leaves this activity's result untouched.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_FULL_GALLERY) {
            // The gallery sends no data back: its changes reach this grid through the live query in
            // observeImages, and saveResult forwards the entry so the caller reloads too.
            saveResult();
            updateEmptyState();
        }
    }

    private void saveResult() {
        // The entry is returned under the gallery's key so that the caller can read it the same
        // way it reads a gallery result.
        Intent intent = new Intent();
        intent.putExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY", diaryEntry);
        setResult(Activity.RESULT_OK, intent);
    }

    private void updateEmptyState() {
        // A null or empty image list shows the empty view and hides the grid; a single image is
        // enough to show the grid.
        if (diaryEntry == null
                || diaryEntry.getImages() == null
                || diaryEntry.getImages().size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void observeImages() {
        // The observer is bound to this activity's lifecycle; each list replaces the adapter data
        // and the entry's images, then refreshes the empty state.
        viewModel.getImages(diaryEntry).observe(this, list -> {
            if (adapter!=null){
                adapter.setImages(list);
                diaryEntry.setImages(list);
                updateEmptyState();
            }
        });
    }
}
