package mydiary.soulfromhell.com.diary.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.soulfromhell.myvampdiary.R;

/**
 * Chip adapter that includes an additional button for deleting a {@link Chip}
 * from the {@link com.plumillonforge.android.chipview.ChipView} it is attached to.
 */
public class TagChipAdapter extends ChipViewAdapter {

    /**
     * Listener for chip removal event.
     */
    @Nullable
    private OnTagRemovedListener listener;

    /**
     * Constructor.
     *
     * @param context  context to be used
     * @param listener listener for event delegation
     */
    public TagChipAdapter(Context context, @Nullable OnTagRemovedListener listener) {
        // The listener may be null; in that case the delete buttons do nothing.
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.tag_item;
    }

    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(int position) {
        return ContextCompat.getColor(getContext(), R.color.control_normal);
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    @Override
    public void onLayout(View fillView, final int position) {
        // A new listener is attached each time a chip view is laid out. The final position is
        // captured, so a click reports the chip at that position.
        fillView.findViewById(R.id.delete_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the chip itself; it only reports the chip to the
                // listener.
                if (listener != null) {
                    listener.onTagRemoved(getChip(position));
                }
            }
        });
    }

    /**
     * Listener for tag removal event.
     */
    public interface OnTagRemovedListener {

        /**
         * Called when a {@link Chip} was removed from the
         * {@link com.plumillonforge.android.chipview.ChipView} it is attached at the moment.
         *
         * @param chip removed tag
         */
        void onTagRemoved(Chip chip);
    }
}
