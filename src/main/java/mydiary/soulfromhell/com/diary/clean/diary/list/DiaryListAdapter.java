/*
 * Backs the diary list's RecyclerView: the fragment hands it a list through setEntries, each row
 * is inflated from list_item_diary, and DiaryEntryViewHolder.bind fills the row using the three
 * display flags held here. The compact, show-content and show-time flags apply to every row, so
 * each setter stores its flag and then asks the RecyclerView to rebind. Row clicks reach the
 * single listener given to the constructor, which is attached to each row's card. Item ids come
 * from the entries' own ids, which is what stable ids rely on.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setEntries replaces this reference with the caller's list rather than copying it, so the
     * adapter reads whatever list it was last given.
     */
    private List<DiaryEntry> entries = new ArrayList<>();
    private boolean compactMode;
    private boolean showContent = false;
    private boolean showTime = false;
    private View.OnClickListener listener;

    public DiaryListAdapter(View.OnClickListener listener) {
        this.listener = listener;
        // The starting compact flag is read from preferences through the application instance, so
        // the constructor needs no Context.
        this.compactMode = PreferenceHelper.isCompactMode(DiaryApplication.getInstance());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diary, parent, false);
        return new DiaryEntryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DiaryEntryViewHolder) holder).bind(getEntry(position), compactMode, showContent, showTime);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override public long getItemId(int position) {
        // An out-of-range position yields -1 instead of an entry id, since getEntry returns null
        // there.
        return getEntry(position) != null ? getEntry(position).getId() : -1;
    }

    public DiaryEntry getEntry(int position) {
        // Out-of-range positions return null instead of throwing. For example, with 5 entries,
        // position 5 or -1 gives null and position 4 gives the last entry.
        return position >= 0 && position < entries.size() ? entries.get(position): null;
    }

    /**
     * Rows already shown are marked changed, then the size difference is reported as an insert or
     * a remove. With 3 old and 5 new entries, rows 0 to 2 change and 2 rows are inserted at 3.
     * With 5 old and 2 new, rows 0 to 4 change and 3 rows are removed from 2. With equal sizes,
     * the remove branch runs with a count of 0.
     */
    public void setEntries(List<DiaryEntry> entries) {
        if (this.entries == null) {
            this.entries = new ArrayList<>(entries);
        }
        final int previousSize = this.entries.size();
        this.entries = entries;
        notifyItemRangeChanged(0, previousSize);
        if (this.entries.size() > previousSize) {
            notifyItemRangeInserted(previousSize, this.entries.size() - previousSize);
        } else {
            notifyItemRangeRemoved(this.entries.size(), previousSize - this.entries.size());
        }
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        // Compact mode decides which of the two image views a row shows, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
        notifyItemRangeChanged(0, entries.size());

    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyItemRangeChanged(0, entries.size());

    }

    /**
     * Looks up its child views once when the row is created, so bind only sets text, visibility
     * and images.
     */
    public static class DiaryEntryViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView title;
        private TextView content;
        private ImageView image;
        private ImageView compactImage;
        private TextView weekday;
        private TextView day;
        private TextView month;
        private TextView time;

        public DiaryEntryViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            findViews(itemView);
            // The listener goes on the card, not on itemView. The fragment's click handler relies
            // on this when it climbs to the card's parent to find the row.
            card.setOnClickListener(listener);
        }

        public void bind(DiaryEntry entry, boolean compactMode, boolean showContent, boolean showTime) {
            // TextUtils.isEmpty treats null and "" alike, so an entry without a title hides the
            // title view.
            if (TextUtils.isEmpty(entry.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(entry.getTitle());
                title.setVisibility(View.VISIBLE);
            }
            // The excerpt is shown only when the flag is on and the entry has content. Otherwise
            // it is hidden, so recycled rows never keep stale text visible.
            if (showContent && !TextUtils.isEmpty(entry.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(entry.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            if (showTime) {
                // "HH:mm" is a 24-hour clock, so 2:05 PM shows as 14:05.
                time.setText(DateFormat.format("HH:mm", entry.getDiaryDate()));
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }

            // The date badge shows three parts of the entry date: an abbreviated weekday ("EEE"),
            // a two-digit day ("dd", so the 3rd shows as 03) and an abbreviated month ("MMM").
            weekday.setText(DateFormat.format("EEE", entry.getDiaryDate()));
            day.setText(DateFormat.format("dd", entry.getDiaryDate()));
            month.setText(DateFormat.format("MMM", entry.getDiaryDate()));
            // The subtitle is used as the image URI. When it is empty, both image views are
            // hidden. Otherwise exactly one of them, chosen by compact mode, is shown and loaded.
            if (TextUtils.isEmpty(entry.getSubtitle())) {
                image.setVisibility(View.GONE);
                compactImage.setVisibility(View.GONE);
            } else {
                if (compactMode) {
                    compactImage.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    loadImage(compactImage, entry.getSubtitle());
                } else {
                    image.setVisibility(View.VISIBLE);
                    compactImage.setVisibility(View.GONE);
                    loadImage(image, entry.getSubtitle());
                }
            }
        }

        private void findViews(View itemView) {
            card = (CardView) itemView.findViewById(R.id.card_view);
            title = (TextView) itemView.findViewById(R.id.diary_title);
            content = (TextView) itemView.findViewById(R.id.diary_content);
            weekday = (TextView) itemView.findViewById(R.id.weekday);
            day = (TextView) itemView.findViewById(R.id.day);
            month = (TextView) itemView.findViewById(R.id.month);
            time = (TextView) itemView.findViewById(R.id.time);
            image = (ImageView) itemView.findViewById(R.id.diary_image);
            compactImage = (ImageView) itemView.findViewById(R.id.diary_image_compact);
        }

        private void loadImage(ImageView imageView, String imageUri) {
            // Glide ties the request to the image view's context, center-crops the image to the
            // view and fades it in.
            Glide.with(imageView.getContext()).load(imageUri).centerCrop().crossFade().into(imageView);
        }
    }
}
