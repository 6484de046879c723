package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a vertical list: a margin on both sides of every item, a gap between items, and a
 * margin above the first item and below the last one.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeSpacing;

    /**
     * All in pixels.
     *
     * @param horizontalSpacing left and right of each item
     * @param verticalSpacing   between two items
     * @param edgeSpacing       above the first item and below the last one
     */
    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int edgeSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.top = position == 0 ? edgeSpacing : verticalSpacing;
        outRect.bottom = position == state.getItemCount() - 1 ? edgeSpacing : 0;
    }
}
