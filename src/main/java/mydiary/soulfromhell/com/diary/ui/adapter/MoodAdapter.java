package mydiary.soulfromhell.com.diary.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soulfromhell.myvampdiary.R;
import com.zheko.emoji.EmojiconTextView;
import com.zheko.emoji.icons.Emojicon;

import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection.SelectableViewHolder;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection.SelectionTracker;

/**
 * Adapter of mood {@link Emojicon}s displayed as {@link EmojiconTextView}s.
 */
public class MoodAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Keeps track of the selected mood.
     */
    private SelectionTracker selection;

    /**
     * Set of emoji elements to be displayed in the list.
     */
    @NonNull
    private Emojicon[] emojis;

    /**
     * Constructor.
     *
     * @param emojis set of available mood items
     */
    public MoodAdapter(@NonNull Emojicon[] emojis) {
        // The array is stored as given. Positions held by the selection tracker index straight
        // into it.
        this.emojis = emojis;
        this.selection = new SelectionTracker();
        // With single selection on, getSelectedEmoji only needs the first selected position.
        this.selection.setSingleSelection(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_mood, parent, false);
        return new MoodViewHolder(v, selection);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates a MoodViewHolder for every view type.
        final MoodViewHolder viewHolder = (MoodViewHolder) holder;
        viewHolder.bind(getEmoji(position));
    }

    @Override
    public int getItemCount() {
        return emojis.length;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are array positions, so they stay stable only while the emoji array is
        // unchanged.
        return position;
    }

    public Emojicon getEmoji(int position) {
        return emojis[position];
    }

    /**
     * Returns the selected {@link Emojicon}.
     *
     * @return selected emoji element
     */
    @Nullable
    public Emojicon getSelectedEmoji() {
        // With nothing selected, or no position list at all, this returns null. Otherwise it
        // returns the first selected position, which is the only one under single selection.
        if (selection.getSelectedPositions() != null && selection.getSelectedPositions().size() > 0) {
            return emojis[selection.getSelectedPositions().get(0)];
        } else {
            return null;
        }
    }

    /**
     * Select an element.
     *
     * @param emoji element to be selected
     */
    public void select(@Nullable Emojicon emoji) {

        // A null emoji leaves the current selection untouched.
        if (emoji == null) {
            return;
        }

        // Items are matched by equals on getEmoji(), not by reference. The first match wins, and
        // an emoji not in the array changes nothing.
        for (int i = 0; i < this.emojis.length; i++) {
            if (emoji.getEmoji().equals(this.emojis[i].getEmoji())) {
                selection.setSelected(i, i, true);
                return;
            }
        }
    }

    /**
     * View holder for mood items.
     */
    public static class MoodViewHolder extends SelectableViewHolder {

        /**
         * Click listener for mood items.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection field is read only when a click happens, and by then the
                // constructor has assigned it.
                selection.toggle(MoodViewHolder.this);
            }
        };

        /**
         * Object that keeps track of the selection.
         */
        private SelectionTracker selection;

        /**
         * Icon of the emoji item.
         */
        private EmojiconTextView label;

        /**
         * Constructor.
         *
         * @param itemView  view to be used
         * @param selection selection object
         */
        public MoodViewHolder(View itemView, SelectionTracker selection) {
            super(itemView, selection);
            this.selection = selection;

            // The whole item view is the tap target.
            itemView.setOnClickListener(clickListener);
            initViews(itemView);
        }

        /**
         * Binds the view with an emoji.
         *
         * @param emoji {@link Emojicon} to be bound to the view
         */
        public void bind(@NonNull Emojicon emoji) {
            label.setText(emoji.getEmoji());
        }

        private void initViews(View v) {
            label = (EmojiconTextView) v.findViewById(R.id.icon);
            Drawable foreground = ContextCompat.getDrawable(v.getContext(),
                    R.drawable.mood_selection);
            // This cast requires the root of list_item_mood to be a FrameLayout. Its foreground
            // drawable is drawn over the emoji.
            FrameLayout frame = (FrameLayout)v;
            frame.setForeground(foreground);
        }
    }
}
