package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The selected adapter positions of a list. The SelectableViewHolders made with this tracker show
 * the selection: a selected item's view is activated.
 */
public class SelectionTracker {

    private final TreeSet<Integer> selected = new TreeSet<>();
    private final List<SelectableViewHolder> holders = new ArrayList<>();
    private boolean singleSelection;

    /**
     * With single selection, selecting an item unselects the others.
     */
    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    /**
     * The selected positions in ascending order, in a new list.
     */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /**
     * Selects or unselects the positions from start to end, both included.
     */
    public void setSelected(int start, int end, boolean isSelected) {
        if (isSelected && singleSelection) {
            selected.clear();
            end = start;
        }
        for (int position = start; position <= end; position++) {
            if (isSelected) {
                selected.add(position);
            } else {
                selected.remove(position);
            }
        }
        for (SelectableViewHolder holder : holders) {
            holder.updateSelection();
        }
    }

    /**
     * Flips the selection of the holder's item.
     */
    public void toggle(SelectableViewHolder holder) {
        int position = holder.getAdapterPosition();
        setSelected(position, position, !isSelected(position));
    }

    boolean isSelected(int position) {
        return selected.contains(position);
    }

    void register(SelectableViewHolder holder) {
        holders.add(holder);
    }
}
