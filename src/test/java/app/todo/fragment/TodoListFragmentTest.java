package app.todo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.TodoPagerAdapter;
import helper.AppSettings;
import helper.FakeCalendarProvider;
import helper.TodoStoreTest;
import model.TodoItem;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TodoListFragmentTest {
    @Test
    public void todayPageListsTodosRepeatsAndCalendarEvents() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Two calendars: 5 belongs to the account that is selected below, and 6 to another
        // account.
        FakeCalendarProvider calendar = FakeCalendarProvider.install(5, "me@example.com", 6, "other@example.com");
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        calendar.insert(android.provider.CalendarContract.Events.CONTENT_URI, event(5, "Dentist", ten.getTimeInMillis()));
        // The calendar 6 event and the tomorrow event should both be left off today's page.
        calendar.insert(android.provider.CalendarContract.Events.CONTENT_URI, event(6, "Not shown", ten.getTimeInMillis()));
        ten.add(Calendar.DATE, 1);
        calendar.insert(android.provider.CalendarContract.Events.CONTENT_URI, event(5, "Tomorrow", ten.getTimeInMillis()));
        ContentValues show = new ContentValues();
        show.put("isCalendarShow", 1);
        show.put("googleAccountName", "me@example.com");
        AppSettings.getInstance(activity).updateSetting(show);
        TodoStoreTest.save(activity, "Buy milk", 0, null, 0);
        TodoStoreTest.save(activity, "Walk", 1, null, 0);

        ArrayList<Object[]> events = new ArrayList<>();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        pager.setAdapter(new TodoPagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle(),
                (type, position, item) -> events.add(new Object[]{type, position, item})));
        pager.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentStateAdapter tags its fragments "f" plus the item id, and by default the id is
        // the position.
        TodoListFragment today = (TodoListFragment) activity.getSupportFragmentManager().findFragmentByTag("f7");
        // The data loads off the main thread, so the test polls up to 100 times, 20 ms apart,
        // until three items have arrived.
        for (int i = 0; i < 100 && today.getFragmentData().size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<String> titles = new ArrayList<>();
        for (TodoItem item : today.getFragmentData()) titles.add(item.getViewType() + " " + item.getTitle());
        // Expected order: the repeating Walk (type 3), then Buy milk (type 0), then the Dentist
        // event (type 2).
        assertEquals("[3 Walk, 0 Buy milk, 2 Dentist]", titles.toString());

        RecyclerView list = today.getView().findViewById(activity.getResources().getIdentifier("list_todo", "id", activity.getPackageName()));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicking the third row reports LIST_ITEM_CLICK with page 7 and the same object that is
        // held in the fragment's data.
        list.getChildAt(2).performClick();
        assertEquals("LIST_ITEM_CLICK", events.get(0)[0]);
        assertEquals(7, events.get(0)[1]);
        assertTrue(events.get(0)[2] == today.getFragmentData().get(2));
    }

    @Test
    public void withoutCalendarAccessTheCalendarTurnsOffAndDoneTodosFollow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // READ_CALENDAR is not granted in this test.
        FakeCalendarProvider calendar = FakeCalendarProvider.install(7, "work@example.com");
        calendar.insert(android.provider.CalendarContract.Events.CONTENT_URI, event(7, "[Done] Call mom", System.currentTimeMillis()));
        ContentValues values = new ContentValues();
        values.put("isCalendarShow", 1);
        values.put("googleAccountName", "work@example.com");
        values.put("completedTodoSaveId", 7);
        AppSettings settings = AppSettings.getInstance(activity);
        settings.updateSetting(values);
        long milk = TodoStoreTest.save(activity, "Buy milk", 0, null, 0);
        TodoStoreTest.save(activity, "Read", 0, null, 0);
        helper.DateFormatUtil.completeTodoData(activity, settings.getTodo(milk), null);

        TodoListFragment today = TodoListFragment.newInstance(7);
        // commitNow runs the transaction before it returns, so the fragment exists when its data
        // is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        ArrayList<String> titles = new ArrayList<>();
        for (TodoItem item : today.getFragmentData()) titles.add(item.getViewType() + " " + item.getTitle());
        // no READ_CALENDAR: no events, the calendar setting is switched off
        assertEquals("[0 Read, 4 Buy milk, 4 Call mom]", titles.toString());
        // Without the permission, the fragment writes the calendar setting back as 0.
        assertEquals("0", settings.getSettingValue("isCalendarShow").toString());
    }

    @Test
    public void doneDailyTodoShowsAsDoneOnItsDay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FakeCalendarProvider.install(7, "work@example.com");
        ContentValues values = new ContentValues();
        values.put("completedTodoSaveId", 7);
        AppSettings settings = AppSettings.getInstance(activity);
        settings.updateSetting(values);
        TodoStoreTest.save(activity, "Walk", 1, null, 0);
        // done on today's page: the store marks the day, the done event goes to the chosen calendar
        model.UserTodoItem walk = settings.getRepeatTodoList(0).get(0);
        helper.DateFormatUtil.completeTodoData(activity, walk, null);
        // Adding the done entry to calendar 7 must succeed for the page to show Walk as done.
        assertTrue(helper.DateFormatUtil.addCompleteTodo(activity, walk, 7));

        TodoListFragment today = TodoListFragment.newInstance(7);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        ArrayList<String> titles = new ArrayList<>();
        for (TodoItem item : today.getFragmentData()) titles.add(item.getViewType() + " " + item.getTitle());
        // The completed daily Walk appears only once, as a done item (type 4).
        assertEquals("[4 Walk]", titles.toString());
    }

    private static ContentValues event(long calendarId, String title, long start) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("dtstart", start);
        // The end time is one hour after the start (3600000 ms).
        values.put("dtend", start + 3600000);
        return values;
    }
}
