/*
 * Adds a selection mode to a clickable list adapter. A sorted set of item positions holds the
 * selection. onBindViewHolder shows a row as activated only while the mode is MODE_SELECT, and it
 * passes every tap and long press, with the item position, to the one ItemListener. Callers toggle
 * or add positions and then redraw the list themselves; selectAll is the only method here that
 * refreshes on its own.
 */
package selection;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import adapter.ClickableAdapter;

/**
 * List adapter with a selection mode (mode 2): the main, category and repeat lists of the study
 * modules. Taps and long presses go to the ItemListener; selected rows are shown activated.
 */
public abstract class SelectionManager<T> extends ClickableAdapter<T> {

    public interface ItemListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 2;

    /**
     * Holds item positions, not adapter positions, so header rows are left out. A TreeSet keeps
     * them sorted and free of duplicates.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    private int mode = MODE_NORMAL;
    private ItemListener itemListener;

    protected SelectionManager(Context context, List<T> list) {
        super(context, list);
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void toggleSelection(int position) {
        // remove returns false when the position was not selected, and then it is added; the list
        // is not redrawn here.
        if (!selected.remove(position)) selected.add(position);
    }

    public void addSelection(int position) {
        selected.add(position);
    }

    public void clearSelection() {
        selected.clear();
    }

    public void selectAll() {
        // Adds every index from 0 to size-1. Positions that are already selected are kept.
        for (int i = 0; i < mList.size(); i++) selected.add(i);
        refresh();
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    /** Selected positions in ascending order. */
    public List<Integer> getSelectedPositions() {
        // Returns a copy, so the caller can change the list without touching the selection.
        return new ArrayList<>(selected);
    }

    public Set<Integer> getSelectedPositionsAsSet() {
        return new TreeSet<>(selected);
    }

    public int getSelectedItemCount() {
        return selected.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header rows keep what the base adapter bound and get no selection state and no
        // listeners.
        if (position < headerCount()) return;
        // For example, with one header row, adapter position 3 is item 2, the index used for the
        // selection and passed to the listener.
        final int item = position - headerCount();
        // A selection is kept after leaving MODE_SELECT but is not shown, because the activated
        // state also needs the mode.
        holder.itemView.setActivated(mode == MODE_SELECT && selected.contains(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onClick(v, item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) itemListener.onLongClick(v, item);
                // The long press counts as handled only when a listener is set.
                return itemListener != null;
            }
        });
    }
}
