package com.lantatix.fineadscreensdk.screen.loader.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.todo.fragment.TodoListFragment;
import helper.AppSettings;
import helper.FakeCalendarProvider;
import helper.TodoStoreTest;

@RunWith(RobolectricTestRunner.class)
public class TodoContentsLoaderTest {
    /**
     * Resolves the id name in the view's context package at run time, so tests can use layout id
     * strings.
     */
    private static View find(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    @Test
    public void todayPageCompletesATodoIntoTheChosenCalendar() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        FakeCalendarProvider calendar = FakeCalendarProvider.install(5, "me@example.com", 7, "work@example.com");
        ContentValues save = new ContentValues();
        save.put("isCompletedTodoSave", 1);
        save.put("completedTodoSaveId", 7);
        AppSettings.getInstance(activity).updateSetting(save);
        TodoStoreTest.save(activity, "Buy milk", 0, null, 0);

        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        TodoContentsLoader loader = new TodoContentsLoader(activity);
        loader.setView(root);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = (ViewPager2) find(root, "pager_todo");
        // 15 day pages with the current one at index 7, seven days on either side of today.
        assertEquals(15, pager.getAdapter().getItemCount());
        assertEquals(7, pager.getCurrentItem());
        assertEquals("Today", ((TextView) find(root, "tv_todo_header_title")).getText().toString());

        // FragmentStateAdapter tags each page's fragment "f" + item id, so with ids equal to
        // positions today is "f7".
        TodoListFragment today = (TodoListFragment) activity.getSupportFragmentManager().findFragmentByTag("f7");
        // Clicking the first row of today's list opens the action dialog used next.
        loader.onFragmentEvent("LIST_ITEM_CLICK", 7, today.getFragmentData().get(0));
        Dialog actions = ShadowDialog.getLatestDialog();
        find(actions.getWindow().getDecorView(), "tv_todo_action_complete").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the completion; the idle after it runs the posted save and the calendar insert.
        find(confirm.getWindow().getDecorView(), "ll_positive_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.getInstance(activity).getRemainingTodoList().isEmpty());
        try (Cursor c = calendar.query(android.provider.CalendarContract.Events.CONTENT_URI, new String[]{"calendar_id", "title"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getLong(0));
            // The event lands in calendar 7, the chosen one, not 5, and its title gets a "[Done] "
            // prefix.
            assertEquals("[Done] Buy milk", c.getString(1));
        }
        loader.destroy();
    }

    /** Shows the todo page in the activity and switches it to edit mode. */
    private static TodoContentsLoader startEditMode(AppCompatActivity activity, LinearLayout root) {
        activity.setContentView(root);
        TodoContentsLoader loader = new TodoContentsLoader(activity);
        loader.setView(root);
        // Lets the pager and its fragments be created before the edit button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        find(root, "btn_todo_edit_mode").performClick();
        return loader;
    }

    @Test
    public void editModeDeletesCheckedRowsAndOnlyTodaysRepeat() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        long a = TodoStoreTest.save(activity, "A", 0, null, 0);
        long b = TodoStoreTest.save(activity, "B", 0, null, 0);
        long walk = TodoStoreTest.save(activity, "Walk", 1, null, 0);
        LinearLayout root = new LinearLayout(activity);
        TodoContentsLoader loader = startEditMode(activity, root);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(root, "list_todo_edit");
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt below
        // would return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // rows: Walk (repeat), B, A
        ((android.widget.CompoundButton) find(list.getChildAt(0), "cb_todo_delete")).setChecked(true);
        ((android.widget.CompoundButton) find(list.getChildAt(2), "cb_todo_delete")).setChecked(true);
        // The delete button counts the checked rows.
        assertEquals("Delete (2)", ((TextView) find(root, "tv_todo_delete_btn")).getText().toString());
        find(root, "tv_todo_delete_btn").performClick();
        // the repeat asks: only today (checked first)
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ll_positive_btn").performClick();
        // While edits are pending the page holds the back key.
        assertTrue(loader.doNotUnlockBackKey());
        find(root, "tv_todo_edit_mode_complete_btn").performClick();
        // Deletions made in edit mode become stored only once completion is confirmed here.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ll_positive_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals(null, settings.getTodo(a));
        assertEquals(b, settings.getRemainingTodoList().get(0).getPrimaryKey());
        // Deleting only today's repeat empties getRepeatTodoList(0) but leaves Walk in
        // getRepeatTodoList(1).
        assertTrue(settings.getRepeatTodoList(0).isEmpty());
        assertEquals(walk, settings.getRepeatTodoList(1).get(0).getPrimaryKey());
        // After completion the back key is no longer held.
        assertTrue(!loader.doNotUnlockBackKey());
    }

    @Test
    public void rowsDeletedOneAfterAnotherInOneEditAreAllDeleted() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        long a = TodoStoreTest.save(activity, "A", 0, null, 0);
        long b = TodoStoreTest.save(activity, "B", 0, null, 0);
        LinearLayout root = new LinearLayout(activity);
        TodoContentsLoader loader = startEditMode(activity, root);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(root, "list_todo_edit");
        // Each pass lays the list out again because the deleted row is gone: the first pass checks
        // B at row 0, the second A, which has moved up.
        for (int i = 0; i < 2; i++) { // B, then A
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            ((android.widget.CompoundButton) find(list.getChildAt(0), "cb_todo_delete")).setChecked(true);
            find(root, "tv_todo_delete_btn").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(root, "tv_todo_edit_mode_complete_btn").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ll_positive_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals(null, settings.getTodo(a));
        // Both deletions survive the single completion, not only the last one.
        assertEquals(null, settings.getTodo(b));
    }

    @Test
    public void contentsSettingsAlignCenterCentresTheLockPageRows() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        new screen.ScreenManager(app).setCurrentCategory("todo");
        TodoStoreTest.save(app, "Buy milk", 0, null, 0);
        android.content.Intent intent = new android.content.Intent(app, com.lantatix.fineadscreensdk.activity.ScreenSettingActivity.class)
                .putExtra("PARAM_SETTING_ID", com.lantatix.fineadscreensdk.activity.ScreenSettingActivity.SETTING_ID_CONTENTS);
        AppCompatActivity settings = Robolectric.buildActivity(com.lantatix.fineadscreensdk.activity.ScreenSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = settings.getSupportFragmentManager().findFragmentByTag("FRAGMENT_1").getView();
        View left = find(page, "btn_align_left"), center = find(page, "btn_align_center");
        // Left alignment is selected at first.
        assertTrue(left.isShown() && center.isShown() && left.isSelected());
        center.performClick();
        // Center is stored as "1" and left as "0" under the textAlign setting.
        assertEquals("1", AppSettings.getInstance(app).getSettingValue("textAlign").toString());
        assertTrue(center.isSelected() && !left.isSelected());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        // A new loader reads the stored alignment when its rows are bound.
        new TodoContentsLoader(activity).setView(root);
        shadowOf(Looper.getMainLooper()).idle();
        View today = activity.getSupportFragmentManager().findFragmentByTag("f7").getView();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(today, "list_todo");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView title = (TextView) find(list.getChildAt(0), "tv_todo_title");
        assertEquals("Buy milk", title.getText().toString());
        // Only the horizontal bits of the gravity are compared, so vertical gravity does not
        // matter.
        assertEquals(android.view.Gravity.CENTER_HORIZONTAL, title.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);

        left.performClick();
        // Clicking left stores "0" again.
        assertEquals("0", AppSettings.getInstance(app).getSettingValue("textAlign").toString());
    }
}
