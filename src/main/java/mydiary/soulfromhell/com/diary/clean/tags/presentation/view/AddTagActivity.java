/*
 * Shows all tags in a list where the user can select, create, rename and delete them, and returns
 * the added tags to the caller as the activity result. Tags selected on entry come from the
 * selected_tags_param extra, or from saved state after recreation. They are matched by id against
 * each loaded list and flagged as selected before the adapter shows them. The injected presenter
 * is attached and asked to load in every onStart, and detached in onStop. Its results come back
 * through the TagView methods, which edit the adapter's list in place. Both back and toolbar up
 * store the adapter's added tags as the result before the screen closes.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.adapter.TagAdapter;
import mydiary.soulfromhell.com.diary.di.AddTagComponent;
import mydiary.soulfromhell.com.diary.di.AddTagInjector;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

public class AddTagActivity extends ThemedActivity implements TagContract.TagView {

    private Toolbar toolbar;

    private RecyclerView tagsRecyclerView;

    /**
     * Null until the first showTags call creates it.
     */
    private TagAdapter adapter;

    /**
     * Package-visible so the members injector can assign it during component.inject; it stays null
     * until onCreate runs that injection.
     */
    TagContract.TagPresenter presenter;

    /**
     * Tags selected before this screen opened; null when neither saved state nor intent extras
     * supply them, in which case no tag starts selected.
     */
    private List<Tag> selectedTags;

    private FloatingActionButton addTagButton;

    private AddTagInjector component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity");
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        // Saved state takes precedence over the intent, so selections made before recreation
        // replace the ones originally passed in.
        if (savedInstanceState != null) {
            selectedTags = savedInstanceState.getParcelableArrayList("selected_tags_param");
        } else {
            if (getIntent().getExtras() != null) {
                selectedTags = getIntent().getParcelableArrayListExtra("selected_tags_param");
            }
        }

        // Injection has to happen here because onStart uses the presenter right away.
        component = AddTagComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build();
        component.inject(AddTagActivity.this);
        setupViews();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_tag_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Toolbar up behaves like back: it records the result and then finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedTags();
                finish();
            }
        });
    }

    private void returnSelectedTags() {
        Intent intent = new Intent();
        // The cast requires getAddedTags to return an ArrayList. The same key serves the incoming
        // extra, the result and the saved state.
        intent.putParcelableArrayListExtra("selected_tags_param", (ArrayList<Tag>) adapter.getAddedTags());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        returnSelectedTags();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity");
        super.onStart();
        // Attaching before loading lets the loaded list find an attached view. Loading on every
        // start rebuilds the list whenever the screen becomes visible again.
        presenter.attachView(this);
        presenter.loadTags();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching also cancels the presenter's load, create and delete, so no results arrive
        // while the screen is stopped.
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("selected_tags_param", (ArrayList<Tag>) adapter.getAddedTags());
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        setupToolbar();
        tagsRecyclerView = (RecyclerView) findViewById(R.id.all_tags);
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addTagButton = (FloatingActionButton) findViewById(R.id.fab_add_tag);
        addTagButton.setOnClickListener(addClickListener);
    }

    @Override
    public void showTags(List<Tag> tags) {
        // A single adapter is created once and given each newly loaded list.
        if (adapter == null) {
            adapter = new TagAdapter(adapterListener);
        }
        // Flags each loaded tag whose id matches any initially selected tag; with 3 selected and
        // 20 loaded tags this makes 60 comparisons.
        if (selectedTags != null) {
            for (Tag selectedTag : selectedTags) {
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    if (tag.getId() == selectedTag.getId()) {
                        tag.setSelected(true);
                    }
                }
            }
        }
        adapter.setTags(tags);
        tagsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addTag(Tag tag) {
        // New tags go to the top, and scrolling to position 0 keeps them in sight.
        adapter.getTags().add(0, tag);
        adapter.notifyItemInserted(0);
        tagsRecyclerView.scrollToPosition(0);
    }

    @Override
    public void updateTag(Tag tag) {
        // Finds the row by id, copies only the name into the adapter's tag object and refreshes
        // that one row; if no id matches, nothing changes.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Tag tagItem = adapter.getItem(i);
            if (tagItem.getId() == tag.getId()) {
                tagItem.setName(tag.getName());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void removeTag(Tag tag) {
        int itemCount = adapter.getItemCount();
        // Removes only the first row with a matching id. The loop stops straight after, so the
        // item count read before the removal is never used for later indices.
        for (int i = 0; i < itemCount; i++) {
            if (adapter.getItem(i).getId() == tag.getId()) {
                adapter.getTags().remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void showNewTagDialog() {
        // The false argument disallows empty input in this dialog library, so createTag is not
        // reached with an empty name.
        new MaterialDialog.Builder(this)
                .title(R.string.new_tag)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .positiveText(R.string.new_tag_positive_button)
                .negativeText(R.string.cancel)
                .input(null, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        presenter.createTag(input.toString());
                    }
                }).show();
    }

    @Override
    public void showEditTagDialog(final Tag tag) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.edit_tag)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .positiveText(R.string.edit_tag_positive_button)
                .negativeText(R.string.cancel)
                .customView(R.layout.edit_tag_dialog, false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.tag_text);
                        // Renames the passed tag in place and hands that same object to the
                        // presenter to save.
                        tag.setName(editText.getText().toString());
                        presenter.updateTag(tag);
                    }
                })
                .show();

        // The custom view exists once show() has returned, so the field is filled and styled after
        // the dialog is built.
        EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.tag_text);
        editText.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.secondary_text));
        editText.setText(tag.getName());
        // Puts the cursor at the end of the current name; this is skipped for a null or empty
        // name.
        if (!TextUtils.isEmpty(tag.getName())) {
            editText.setSelection(tag.getName().length());
        }

        // The watcher is added after setText, so only the user's edits toggle the button, not the
        // prefilled name.
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disables the positive button while the field is empty, so a rename to an empty
                // string cannot be confirmed.
                if (s.length() == 0) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        ViewUtils.showKeyboard(editText, this);
    }

    /**
     * Routes row actions: selection changes and edits go to the presenter, while delete first asks
     * for confirmation here.
     */
    private TagAdapter.OnTagActionListener adapterListener = new TagAdapter.OnTagActionListener() {
        @Override
        public void onAddedChanged(Tag tag, int position, boolean isSelected) {
            presenter.selectTag(tag, isSelected);
        }

        @Override
        public void onEdit(final Tag tag, int position) {
            presenter.onEditTagClicked(tag);
        }

        @Override
        public void onDelete(final Tag tag, int position) {
            new MaterialDialog.Builder(AddTagActivity.this)
                    .content(getString(R.string.confirm_tag_delete, tag.getName()))
                    .positiveText(R.string.delete)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only a confirmed delete reaches the presenter.
                            presenter.deleteTag(tag);
                        }
                    }).show();
        }
    };

    /**
     * The button goes through the presenter, which opens the new-tag dialog only while the view is
     * attached.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onNewTagClicked();
        }
    };

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity");
        super.onResume();
    }
}
