/*
 * Shows a list of Tag objects in a RecyclerView and reports row actions. Each TagViewHolder binds
 * a tag's name, count and selected state, and sends checkbox changes and overflow-menu choices to
 * the OnTagActionListener passed to the constructor. A checkbox change also writes the new state
 * into the Tag itself, which is what getAddedTags later reads. setTags raises no change
 * notification, so callers refresh the view themselves.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.view.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.Tag;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnTagActionListener listener;
    /**
     * Starts empty, so getItemCount and getAddedTags work before setTags is called.
     */
    private List<Tag> tags = new ArrayList<>();

    public TagAdapter(OnTagActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tag, parent, false);
        // Every holder gets the same listener; rows differ only by the Tag and position stored in
        // bind.
        return new TagViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;
        // The holder keeps this position until its next bind, and all listener callbacks report
        // that stored value.
        tagHolder.bind(getItem(position), position);

    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this only when stable ids are enabled, which this class does not do
        // itself.
        return getItem(position).getId();
    }

    public Tag getItem(int position) {
        // A position outside the list throws; null comes back only if the list field itself is
        // null.
        return tags == null ? null : tags.get(position);
    }

    public void setTags(List<Tag> tags) {
        // The list is copied, so later changes to the caller's list do not alter the rows, but the
        // Tag objects are shared and checkbox toggles change them for the caller too. A null
        // argument throws.
        this.tags = new ArrayList<>(tags);
    }

    public List<Tag> getTags() {
        // Returns the internal list itself, not a copy.
        return tags;
    }

    public List<Tag> getAddedTags() {
        List<Tag> addedTags = new ArrayList<>();
        for(Tag tag : tags) {
            // Selection comes from Tag.isSelected, which the checkbox listener keeps up to date.
            if(tag.isSelected()) addedTags.add(tag);
        }
        return addedTags;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        private OnTagActionListener listener;
        private LinearLayout contentWrapper;
        private CheckBox addedCheckBox;
        private TextView nameView;
        private TextView countView;
        private ImageButton overflowButton;

        private Tag tag;
        private int position;

        public TagViewHolder(View itemView, OnTagActionListener listener) {
            super(itemView);
            this.listener = listener;
            bindViews(itemView);
        }

        public void bind(Tag tag, int position) {
            // A null tag leaves the row showing whatever it was last bound to.
            if(tag == null) return;
            this.tag = tag;
            this.position = position;
            nameView.setText(tag.getName());
            // The count view shows how many diaries and notes use the tag.
            countView.setText(String.valueOf(tag.getCount()));
            // The change listener is already attached by bindViews, so when this call flips a
            // recycled box it runs that listener for the new tag, which stores the same value
            // again and calls onAddedChanged.
            addedCheckBox.setChecked(tag.isSelected());
        }

        private void bindViews(View itemView) {
            contentWrapper = (LinearLayout) itemView.findViewById(R.id.content_wrapper);
            addedCheckBox = (CheckBox) itemView.findViewById(R.id.is_added);
            nameView = (TextView) itemView.findViewById(R.id.name);
            countView = (TextView) itemView.findViewById(R.id.count);
            overflowButton = (ImageButton) itemView.findViewById(R.id.tag_overflow);

            // The new state is written into the bound Tag before the listener is told, so
            // getAddedTags sees it; with a null listener the tag is not updated either.
            addedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if(listener != null) {
                        tag.setSelected(checked);
                        listener.onAddedChanged(tag, position, checked);
                    }
                }
            });

            overflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is rebuilt on each click and anchored to the overflow button.
                    PopupMenu popup = new PopupMenu(overflowButton.getContext(), overflowButton);
                    popup.getMenuInflater().inflate(R.menu.tag_options, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items other than delete and edit do nothing, yet are still reported
                            // as handled by returning true.
                            switch (item.getItemId()) {
                                case R.id.action_delete:
                                    if(listener != null)
                                        listener.onDelete(tag, position);
                                    break;

                                case R.id.action_edit:
                                    if(listener != null)
                                        listener.onEdit(tag, position);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            contentWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the box, which runs the same
                    // checked-change path as tapping the box itself.
                    addedCheckBox.toggle();
                }
            });

        }
    }

    /**
     * Each callback receives the bound Tag and the position stored at bind time.
     */
    public interface OnTagActionListener {
        void onEdit(Tag tag, int position);
        void onDelete(Tag tag, int position);
        void onAddedChanged(Tag tag, int position, boolean added);
    }
}
