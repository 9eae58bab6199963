/*
 * Tests the to-do store behind AppSettings through its public calls. Repeating to-dos by weekday,
 * day-of-month and date options, plus daily ones, must fall only within their start and end dates.
 * Other cases cover deleting one occurrence or a whole series, and list order under the sortAsc
 * setting and manual swaps. Completing to-dos is tested both into the store and into a chosen
 * device calendar via FakeCalendarProvider and a broadcast, along with multi-delete and file
 * backup and restore. Days are offsets from today through AppSettings.dayOf, so results do not
 * hang on the run date.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.TodoData;
import model.TodoItem;
import model.UserTodoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TodoStoreTest {
    /**
     * Robolectric gives each test a fresh application, so the store starts empty every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance(context);

    /**
     * A repeating to-do (cycle above 0) gets today's start as its active time, a plain one gets 0;
     * the returned id is the primary key that later calls use.
     */
    public static long save(Context context, String title, int cycle, String option, long endDate) {
        TodoData todo = new TodoData();
        todo.setTitle(title);
        todo.setRepeatCycle(cycle);
        todo.setRepeatOption(option);
        todo.setRepeatEndDate(endDate);
        todo.setActiveTime(cycle > 0 ? AppSettings.dayOf(0).getTimeInMillis() : 0);
        return AppSettings.getInstance(context).saveTodo(todo);
    }

    private ArrayList<String> titlesOn(int dayOffset) {
        ArrayList<String> titles = new ArrayList<>();
        for (UserTodoItem item : settings.getRepeatTodoList(dayOffset)) {
            // Every entry from getRepeatTodoList must report view type 3; titles are collected in
            // list order.
            assertEquals(3, item.getViewType());
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void repeatCyclesFallOnTheirDaysFromStartToEnd() {
        Calendar in2 = AppSettings.dayOf(2);
        Calendar in1 = AppSettings.dayOf(1);
        // The weekly option is a comma list ending with day 2's weekday; the series ends on day 8.
        save(context, "weekly", 2, "9, " + in2.get(Calendar.DAY_OF_WEEK), AppSettings.dayOf(8).getTimeInMillis());
        // Monthly repeats on day 1's day of month, with 0 for no end date.
        save(context, "monthly", 3, String.valueOf(in1.get(Calendar.DAY_OF_MONTH)), 0);
        // Yearly is keyed by day 3's date as yyyy-MM-dd, formatted with Locale.US so the digits
        // are ASCII.
        save(context, "yearly", 4, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(AppSettings.dayOf(3).getTime()), 0);
        save(context, "daily", 1, null, 0);
        save(context, "plain", 0, null, 0);

        // Today only daily falls; the plain to-do never appears in the repeat list.
        assertEquals("[daily]", titlesOn(0).toString());
        // contains is used because daily also falls on these days.
        assertTrue(titlesOn(1).contains("monthly"));
        assertTrue(titlesOn(2).contains("weekly"));
        assertTrue(titlesOn(3).contains("yearly"));
        // the weekday of day 2 comes again on day 9 (after the end date) and day -5 (before the start)
        assertEquals("[daily]", titlesOn(9).toString());
        assertEquals("[]", titlesOn(-5).toString());
        // The plain to-do is the only one in the remaining list; repeating ones are not listed
        // there.
        assertEquals(1, settings.getRemainingTodoList().size());
        assertEquals("plain", settings.getRemainingTodoList().get(0).getTitle());
    }

    @Test
    public void deleteOneOccurrenceOrTheSeries() {
        long id = save(context, "daily", 1, null, 0);
        // Deleting occurrence 1 hides only tomorrow; day 2 still shows daily.
        assertTrue(settings.deleteRepeatTodo(id, 1));
        assertEquals("[]", titlesOn(1).toString());
        assertEquals("[daily]", titlesOn(2).toString());
        // The one-argument overload removes the whole series, so getTodo returns null and a later
        // single-day delete reports false.
        assertTrue(settings.deleteRepeatTodo(id));
        assertEquals("[]", titlesOn(2).toString());
        assertNull(settings.getTodo(id));
        assertFalse(settings.deleteRepeatTodo(id, 3));
    }

    @Test
    public void newTodosGoOnTopOrToTheBottomAndSwapKeepsAnOrder() {
        save(context, "A", 0, null, 0);
        save(context, "B", 0, null, 0);
        // Before this setting, B went on top of A; with sortAsc 1, C goes to the bottom, giving B
        // A C.
        ContentValues bottom = new ContentValues();
        bottom.put("sortAsc", 1);
        settings.updateSetting(bottom);
        save(context, "C", 0, null, 0);
        ArrayList<UserTodoItem> list = settings.getRemainingTodoList();
        assertEquals("B A C", list.get(0).getTitle() + " " + list.get(1).getTitle() + " " + list.get(2).getTitle());

        ArrayList<TodoData> order = new ArrayList<>();
        order.add(list.get(2));
        order.add(list.get(0));
        order.add(list.get(1));
        // swapTodoData takes the list in its new order, here C, B, A, and stores that order.
        settings.swapTodoData(order);
        list = settings.getRemainingTodoList();
        assertEquals("C B A", list.get(0).getTitle() + " " + list.get(1).getTitle() + " " + list.get(2).getTitle());
    }

    @Test
    public void completedTodoIsListedAsDoneOrSavedInTheChosenCalendar() {
        // Calendars 5 and 7 are installed with their accounts; only 7 is chosen later.
        FakeCalendarProvider calendar = FakeCalendarProvider.install(5, "me@example.com", 7, "work@example.com");
        long plain = save(context, "Buy milk", 0, null, 0);
        long daily = save(context, "Walk", 1, null, 0);
        ArrayList<Long> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Records the calendarId extra of each broadcast, 0 when it is missing.
                received.add(intent.getLongExtra("calendarId", 0));
            }
        };
        // without saving to a calendar: done todos are listed from the store
        assertTrue(DateFormatUtil.completeTodoData(context, settings.getTodo(plain), receiver));
        // Idling runs any broadcast queued on the main looper before received is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        // The completed plain to-do leaves the remaining list and appears in today's completed
        // list as view type 4.
        assertTrue(settings.getRemainingTodoList().isEmpty());
        assertEquals(4, settings.getCompleteTodo(0).get(0).getViewType());
        // Completing the same to-do a second time returns false.
        assertFalse(DateFormatUtil.completeTodoData(context, settings.getTodo(plain), receiver));

        // With calendar saving on and calendar 7 chosen, completing a repeat occurrence broadcasts
        // 7 rather than listing it from the store alone.
        ContentValues save = new ContentValues();
        save.put("isCompletedTodoSave", 1);
        save.put("completedTodoSaveId", 7);
        settings.updateSetting(save);
        UserTodoItem walk = settings.getRepeatTodoList(0).get(0);
        assertTrue(DateFormatUtil.completeTodoData(context, walk, receiver));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7]", received.toString());
        // Today's daily occurrence is marked complete, so it leaves today's repeat list and the
        // completed list grows to two.
        assertTrue(settings.checkRepeatComplete(daily, AppSettings.dayOf(0)));
        assertTrue(settings.getRepeatTodoList(0).isEmpty());
        assertEquals(2, settings.getCompleteTodo(0).size());

        // Given the broadcast id, addCompleteTodo writes an event titled with the [Done] prefix
        // into calendar 7.
        assertTrue(DateFormatUtil.addCompleteTodo(context, walk, received.get(0)));
        try (Cursor c = calendar.db.rawQuery("SELECT calendar_id, title FROM events", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getLong(0));
            assertEquals("[Done] Walk", c.getString(1));
        }
        // now read back from the calendar, not from the store
        assertEquals(1, settings.getCompleteTodo(0).size());
        // Calendar id 0 is refused.
        assertFalse(DateFormatUtil.addCompleteTodo(context, walk, 0));
    }

    @Test
    public void multiDeleteRemovesFlaggedOccurrencesAloneAndOtherRowsWhole() {
        long plain = save(context, "plain", 0, null, 0);
        long daily = save(context, "daily", 1, null, 0);
        // With all seven weekdays in its option, this to-do also falls on day 0.
        long weekly = save(context, "every day too", 2, "1, 2, 3, 4, 5, 6, 7", 0);
        ArrayList<TodoItem> rows = new ArrayList<>();
        rows.add(settings.getTodo(plain));
        for (UserTodoItem item : settings.getRepeatTodoList(0)) {
            // Only the daily row is flagged to lose today's occurrence; every other row is deleted
            // whole.
            item.setRemoveTodayTodo(item.getPrimaryKey() == daily);
            rows.add(item);
        }
        assertTrue(DateFormatUtil.multiDelete(context, rows));
        // plain and weekly are gone entirely, today's repeat list is empty, and daily still shows
        // tomorrow.
        assertNull(settings.getTodo(plain));
        assertNull(settings.getTodo(weekly));
        assertEquals("[]", titlesOn(0).toString());
        assertEquals("[daily]", titlesOn(1).toString());
    }

    @Test
    public void restoreBringsBackTheBackedUpTodos() {
        java.io.File file = new java.io.File(context.getFilesDir(), "todo_backup.db");
        // Restoring before any backup exists returns false.
        assertFalse(settings.restore(file));
        long id = save(context, "Read", 0, null, 0);
        assertTrue(settings.backup(file));
        // Between backup and restore the series is deleted and another to-do added; after restore
        // only Read remains, under its old id.
        settings.deleteRepeatTodo(id);
        save(context, "Later", 0, null, 0);
        assertTrue(settings.restore(file));
        assertEquals(1, settings.getRemainingTodoList().size());
        assertEquals("Read", settings.getTodo(id).getTitle());
    }
}
