package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

import helper.DateFormatUtil;
import listener.OnTodoListEventListener;
import model.CalendarEventItem;
import model.TodoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Rows of a todo day page. In edit mode rows other than calendar events get a delete check and a
 * drag handle; otherwise a click goes to the event listener.
 */
public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.ViewHolder> {
    /** Starts dragging a row from its handle. */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    private final Context context;
    private final ResourceLoader resourceLoader;
    private final boolean editMode;
    /**
     * Days from today to the day this page shows; getSubText adds it to the current date.
     */
    private final int dayOffset;
    /**
     * Zero or less keeps the layout's text size; a positive value is applied in sp.
     */
    private final int textSize;
    /**
     * A value of 1 centres titles horizontally; any other value aligns them to the start.
     */
    private final int textAlign;
    private ArrayList<TodoItem> items = new ArrayList<>();
    private OnTodoListEventListener eventListener;
    private OnStartDragListener dragListener;
    /**
     * Set by the first successful onItemMove and never cleared, not even by setListData.
     */
    private boolean moved;

    public TodoListAdapter(Context context, boolean editMode, int dayOffset, int textSize, int textAlign) {
        this.context = context;
        this.resourceLoader = ResourceLoader.createInstance(context);
        this.editMode = editMode;
        this.dayOffset = dayOffset;
        this.textSize = textSize;
        this.textAlign = textAlign;
    }

    /** Shows a copy of the rows; in edit mode, moves and checks change the copy (getListData). */
    public void setListData(ArrayList<TodoItem> data) {
        items = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public ArrayList<TodoItem> getListData() {
        return items;
    }

    public void setOnTodoListEventListener(OnTodoListEventListener listener) {
        eventListener = listener;
    }

    public void setTodoListOnStartDragListener(OnStartDragListener listener) {
        dragListener = listener;
    }

    /** Whether a row was moved since the list was set. */
    public boolean isMoveItem() {
        return moved;
    }

    public boolean isMovable(int position) {
        // Out-of-range positions count as not movable, so onItemMove returns false instead of
        // throwing.
        return position >= 0 && position < items.size() && items.get(position).getViewType() != 2;
    }

    /** Moves a row; calendar events neither move nor let rows pass them. */
    public boolean onItemMove(int from, int to) {
        // Testing the target as well means a type 2 row is never part of a swap, which keeps fixed
        // rows where they are.
        if (!isMovable(from) || !isMovable(to)) {
            return false;
        }
        // Only the adapter's copy changes; getListData returns the new order.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        moved = true;
        return true;
    }

    private int checkedCount() {
        int count = 0;
        for (TodoItem item : items) {
            if (item.isDeleteChecked()) count++;
        }
        return count;
    }

    private int deletableCount() {
        int count = 0;
        for (TodoItem item : items) {
            if (item.getViewType() != 2) count++;
        }
        return count;
    }

    /** Whether every deletable row is checked. */
    public boolean isAllSelectedDelete() {
        // With no deletable rows both counts are 0, but the first test still makes the result
        // false. Example: 3 deletable rows with 3 checked gives true.
        return deletableCount() > 0 && checkedCount() == deletableCount();
    }

    /** Checks every deletable row, or unchecks all when all are checked. */
    public void selectedAllTodo() {
        // Example: 4 deletable rows with 2 checked gives check true, so all 4 become checked. With
        // all 4 already checked, check is false and every row is cleared. Type 2 rows always end
        // up unchecked.
        boolean check = !isAllSelectedDelete();
        for (TodoItem item : items) {
            item.setDeleteChecked(check && item.getViewType() != 2);
        }
        notifyDataSetChanged();
        // The listener hears the new count, which is 0 after clearing.
        if (eventListener != null) eventListener.onItemDelete(checkedCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is used as the view type, so holders are pooled per type even though
        // every type inflates the same layout.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(resourceLoader.inflateLayout(context, "fassdk_todo_list_item", parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TodoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        if (textSize > 0) holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.title.setGravity(textAlign == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        int flags = holder.title.getPaintFlags();
        // Both branches are needed because holders are recycled: a view that showed a struck row
        // must lose the flag when it is rebound to another type.
        holder.title.setPaintFlags(item.getViewType() == 4 ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        String sub = getSubText(item);
        holder.sub.setVisibility(sub == null ? View.GONE : View.VISIBLE);
        holder.sub.setText(sub);

        boolean editable = editMode && item.getViewType() != 2;
        // The previous listener is removed first. Otherwise setChecked on a recycled box would
        // fire it and write into the item the box showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isDeleteChecked());
        // The lambda captures this bind's item, so a check always lands on the item shown,
        // whatever its position.
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            item.setDeleteChecked(checked);
            if (eventListener != null) eventListener.onItemDelete(checkedCount());
        });
        holder.drag.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.drag.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN starts a drag. Returning false leaves the touch to normal handling.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
        // The listener is set to null in edit mode so that a recycled view does not keep a click
        // listener from earlier binding.
        holder.itemView.setOnClickListener(editMode ? null : v -> {
            // The position is read at click time, because the bound position goes stale after
            // moves; NO_POSITION means the row is no longer in the adapter.
            if (eventListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                eventListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /** D-day of a dated todo from the page's day, or the time of a calendar event. */
    private String getSubText(TodoItem item) {
        if (item.getViewType() == 1) {
            Calendar page = Calendar.getInstance();
            page.add(Calendar.DATE, dayOffset);
            long days = Math.round((startOfDay(item.getActiveTime()) - startOfDay(page.getTimeInMillis())) / 86400000.0);
            String dday = days > 0 ? "-" + days : days == 0 ? "-Day" : "+" + (-days);
            return String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), dday);
        }
        if (item instanceof CalendarEventItem && !((CalendarEventItem) item).isAllDay()) {
            // A timed calendar event shows its getActiveTime formatted with the "jm" pattern. An
            // all-day event, or any other non-type-1 row, falls through to null, which hides the
            // sub line.
            return DateFormatUtil.getDatePatternText(new Date(item.getActiveTime()), "jm");
        }
        return null;
    }

    /**
     * Midnight at the start of the given time's day, in the default time zone.
     */
    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView sub;
        final CheckBox check;
        final ImageView drag;

        ViewHolder(View view) {
            super(view);
            // Views are found by resource name through ResourceLoader, matching the layout that
            // onCreateViewHolder inflates by name.
            ResourceLoader loader = ResourceLoader.createInstance(view.getContext());
            title = (TextView) loader.findViewById(view, "tv_todo_title");
            sub = (TextView) loader.findViewById(view, "tv_todo_sub");
            check = (CheckBox) loader.findViewById(view, "cb_todo_delete");
            drag = (ImageView) loader.findViewById(view, "iv_todo_drag");
        }
    }
}
