package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import helper.TodoDragCallback;
import model.CalendarEventItem;
import model.TodoItem;
import model.UserTodoItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TodoListAdapterTest {
    private static UserTodoItem todo(String title) {
        UserTodoItem item = new UserTodoItem();
        item.setTitle(title);
        return item;
    }

    @Test
    public void editModeMovesTodosAroundEventsAndSelectsAllForDeletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TodoItem> rows = new ArrayList<>();
        rows.add(todo("A"));
        rows.add(todo("B"));
        CalendarEventItem event = new CalendarEventItem();
        event.setTitle("Dentist");
        event.setAllDay(true);
        rows.add(event);
        TodoListAdapter adapter = new TodoListAdapter(activity, true, 0, 16, 0);
        // A one-element array lets the anonymous listener record the count, since a captured local
        // must be effectively final.
        int[] checked = {-1};
        adapter.setOnTodoListEventListener(new listener.OnTodoListEventListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemDelete(int count) {
                checked[0] = count;
            }
        });
        adapter.setListData(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // 800 pixels of height lets all three rows be laid out, so each position has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        TodoDragCallback drag = new TodoDragCallback(adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder eventRow = list.findViewHolderForAdapterPosition(2);
        assertEquals(0, drag.getMovementFlags(list, eventRow));
        assertFalse(drag.onMove(list, first, eventRow));
        assertFalse(adapter.isMoveItem());
        assertTrue(drag.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        assertTrue(adapter.isMoveItem());
        assertEquals("B", adapter.getListData().get(0).getTitle());
        // The swap shows in getListData but not in rows, so the adapter reorders a list separate
        // from the one given to setListData.
        assertEquals("A", rows.get(0).getTitle());

        adapter.selectedAllTodo();
        assertEquals(2, checked[0]);
        assertTrue(adapter.isAllSelectedDelete());
        assertFalse(event.isDeleteChecked());
        // A second call clears all marks, so the reported count drops to 0.
        adapter.selectedAllTodo();
        assertEquals(0, checked[0]);
        assertFalse(adapter.isAllSelectedDelete());
    }
}
