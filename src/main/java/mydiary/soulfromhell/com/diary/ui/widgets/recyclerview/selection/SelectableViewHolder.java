package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder whose item view is activated while its position is selected in the tracker, so a
 * state-list background or foreground can mark the selection.
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder {

    private final SelectionTracker tracker;

    public SelectableViewHolder(View itemView, SelectionTracker tracker) {
        super(itemView);
        this.tracker = tracker;
        tracker.register(this);
        // A holder is attached again after it was bound to another position.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateSelection();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    void updateSelection() {
        itemView.setActivated(tracker.isSelected(getAdapterPosition()));
    }
}
