package mydiary.soulfromhell.com.diary.ui.notes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.NoteEntry;

/**
 * Adapter for {@link NoteEntry} displayed in RecyclerView.
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set of notes to be displayed in the list.
     */
    @NonNull
    private List<NoteEntry> notes;

    /**
     * Listener for item clicks.
     */
    @Nullable
    private View.OnClickListener itemClickListener;

    /**
     * Constructor.
     *
     * @param listener listener for click events
     */
    public NoteAdapter(@Nullable View.OnClickListener listener) {
        // The list starts empty, so getItemCount is 0 until setNotes is called.
        notes = new ArrayList<>();
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_note, parent, false);
        return new NoteViewHolder(v, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only NoteViewHolder.
        final NoteViewHolder viewHolder = (NoteViewHolder) holder;
        viewHolder.bind(getNote(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the notes' own ids rather than their positions.
        return getNote(position).getId();
    }

    public NoteEntry getNote(int position) {
        return notes.get(position);
    }

    /**
     * Replaces the current notes list with a new version.
     *
     * @param newNotes new notes to be displayed
     */
    public void setNotes(List<NoteEntry> newNotes) {
        if (this.notes == null) {
            this.notes = new ArrayList<>(newNotes);
        }

        // Read the old size before swapping the list, because the notifications describe the
        // change from the old count to the new one. Example: growing from 3 to 5 notifies rows 0–2
        // as changed and 2 rows inserted at 3. With equal sizes, the removal count is 0.
        int notesSize = this.notes.size();
        // The new list is stored as given, not copied.
        this.notes = newNotes;

        notifyItemRangeChanged(0, notesSize);
        if (this.notes.size() > notesSize) {
            notifyItemRangeInserted(notesSize, this.notes.size() - notesSize);
        } else {
            notifyItemRangeRemoved(this.notes.size(), notesSize - this.notes.size());
        }
    }

    /**
     * View holder for note items.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card that wraps views of the item.
         */
        private CardView card;

        /**
         * Text of the title.
         */
        private TextView titleText;

        /**
         * Text of the content.
         */
        private TextView contentText;

        /**
         * Text of the weekday.
         */
        private TextView weekdayText;

        /**
         * Text of the day of month.
         */
        private TextView dayText;

        /**
         * Text of the month.
         */
        private TextView monthText;

        /**
         * Constructor.
         *
         * @param itemView view to be used
         * @param listener listener for click events
         */
        public NoteViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.initViews(itemView);

            // Clicks are registered on the card, not on the whole item view. The listener may be
            // null.
            card.setOnClickListener(listener);
        }

        /**
         * Binds the view with a note.
         *
         * @param note note to be bound to the view
         */
        public void bind(@NonNull NoteEntry note) {
            titleText.setText(note.getTitle());
            contentText.setText(note.getContent());
            // Formats follow the device locale: "EEE" gives a short weekday such as "Mon", "dd" a
            // two-digit day such as "07", and "MMM" a short month such as "Jan".
            weekdayText.setText(DateFormat.format("EEE", note.getNoteDate()));
            dayText.setText(DateFormat.format("dd", note.getNoteDate()));
            monthText.setText(DateFormat.format("MMM", note.getNoteDate()));
        }

        private void initViews(View v) {
            card = (CardView) v.findViewById(R.id.card_view);
            titleText = (TextView) v.findViewById(R.id.diary_title);
            contentText = (TextView) v.findViewById(R.id.diary_content);
            weekdayText = (TextView) v.findViewById(R.id.weekday);
            dayText = (TextView) v.findViewById(R.id.day);
            monthText = (TextView) v.findViewById(R.id.month);
        }
    }
}
