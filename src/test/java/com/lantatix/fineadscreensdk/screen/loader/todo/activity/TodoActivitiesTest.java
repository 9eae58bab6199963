package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import helper.AppSettings;
import helper.FakeCalendarProvider;
import helper.TodoStoreTest;
import model.UserTodoItem;


@RunWith(RobolectricTestRunner.class)
public class TodoActivitiesTest {
    /**
     * Base lookup by resource name under any view root. The activity and dialog overloads pass
     * their own window's decor view because dialog views sit in a separate window that an activity
     * lookup would not reach.
     */
    private static View find(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static View find(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(Dialog dialog, String id) {
        return find(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void insertStoresARepeatEndingAfterThreeTimes() {
        Activity activity = Robolectric.buildActivity(TodoInsertActivity.class,
                TodoInsertActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), -1)).setup().get();
        ((EditText) find(activity, "et_todo_title")).setText("Walk");
        find(activity, "tv_todo_repeat").performClick();
        // Each click that opens a dialog makes it the latest one, so the dialogs must be fetched
        // right after the click that opened them.
        Dialog repeat = ShadowDialog.getLatestDialog();
        ((CompoundButton) find(repeat, "include_todo_repeat_radio_1")).setChecked(true);
        find(repeat, "ll_positive_btn").performClick();
        find(activity, "tv_todo_repeat_end").performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        ((RadioGroup) find(end, "radio_group_repeat")).check(activity.getResources().getIdentifier("rb_end_count", "id", activity.getPackageName()));
        find(end, "ll_positive_btn").performClick();
        // Confirming "end after a count" opens a third dialog that asks for the number.
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) find(count, "et_count")).setText("3");
        find(count, "ll_positive_btn").performClick();
        find(activity, "btn_todo_save").performClick();
        assertTrue(activity.isFinishing());

        AppSettings settings = AppSettings.getInstance(activity);
        UserTodoItem walk = settings.getRepeatTodoList(2).get(0);
        assertEquals("Walk", walk.getTitle());
        assertEquals(1, walk.getRepeatCycle());
        assertEquals(3, walk.getRepeatCount());
        assertTrue(settings.getRepeatTodoList(3).isEmpty());
    }

    @Test
    public void editOpensTheStoredTodo() {
        long id = TodoStoreTest.save(RuntimeEnvironment.getApplication(), "Read", 0, null, 0);
        Activity activity = Robolectric.buildActivity(TodoInsertActivity.class,
                TodoInsertActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        EditText title = (EditText) find(activity, "et_todo_title");
        assertEquals("Read", title.getText().toString());
        title.setText("Read a book");
        find(activity, "btn_todo_save").performClick();
        assertEquals("Read a book", AppSettings.getInstance(activity).getTodo(id).getTitle());
        assertEquals(1, AppSettings.getInstance(activity).getRemainingTodoList().size());
    }

    @Test
    public void detailListsAllTodosAndOpensOneForEditing() {
        long id = TodoStoreTest.save(RuntimeEnvironment.getApplication(), "Read", 0, null, 0);
        TodoStoreTest.save(RuntimeEnvironment.getApplication(), "Walk", 1, null, 0);
        Activity activity = Robolectric.buildActivity(TodoDetailActivity.class).setup().get();
        // Same measure and layout step as elsewhere, so that rows exist to click.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) find(activity, "list_todo_detail");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getLongExtra("todoId", 0));
    }

    @Test
    public void completeOptionStoresTheChosenCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Two calendars, ids 5 and 7, on different accounts.
        FakeCalendarProvider.install(5, "me@example.com", 7, "work@example.com");
        Activity activity = Robolectric.buildActivity(CompleteOptionActivity.class).setup().get();
        ((CompoundButton) find(activity, "switch_todo_complete_save")).setChecked(true);
        ((CompoundButton) ((RadioGroup) find(activity, "rg_todo_complete_calendar")).getChildAt(1)).setChecked(true);
        find(activity, "btn_todo_complete_save").performClick();
        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals("1", settings.getSettingValue("isCompletedTodoSave").toString());
        assertEquals("7", settings.getSettingValue("completedTodoSaveId").toString());
        assertEquals("work@example.com", settings.getSettingValue("completedTodoSaveAccount").toString());
    }

    @Test
    public void backupThenRestoreBringsTodosBack() {
        long id = TodoStoreTest.save(RuntimeEnvironment.getApplication(), "Read", 0, null, 0);
        Activity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        find(activity, "btn_todo_backup").performClick();
        AppSettings.getInstance(activity).deleteRepeatTodo(id);
        find(activity, "btn_todo_restore").performClick();
        assertEquals("Read", AppSettings.getInstance(activity).getTodo(id).getTitle());
    }
}
