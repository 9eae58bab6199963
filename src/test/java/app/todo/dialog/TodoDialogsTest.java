package app.todo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import helper.AppSettings;
import helper.DateFormatUtil;
import helper.TodoStoreTest;
import model.TodoItem;
import model.UserTodoItem;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TodoDialogsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Resolves the id name through the dialog's own context and package, so it works for any
     * dialog these tests open.
     */
    private static View find(android.app.Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /**
     * The positive action is a clickable layout row, not a Button.
     */
    private static void positive(android.app.Dialog dialog) {
        find(dialog, "ll_positive_btn").performClick();
    }

    @Test
    public void repeatCycleDialogGivesWeeklyDaysAndMonthlyDates() {
        String[] result = new String[1];
        // Opened with no cycle chosen: the first positive press gives no result.
        RepeatOptionDialog weekly = new RepeatOptionDialog(activity, false, 0, null);
        weekly.setOnRepeatOptionListener((cycle, option) -> result[0] = cycle + ":" + option);
        weekly.show();
        positive(weekly);
        assertNull(result[0]);
        ((CompoundButton) find(weekly, "include_todo_repeat_radio_2")).setChecked(true);
        // With cycle 2 chosen, positive moves on to the weekday page instead of finishing.
        positive(weekly);
        assertTrue(find(weekly, "todo_repeat_layout2").isShown());
        positive(weekly);
        assertNull(result[0]);
        ((CompoundButton) find(weekly, "checkbox_todo_repeat_mon")).setChecked(true);
        ((CompoundButton) find(weekly, "checkbox_todo_repeat_wed")).setChecked(true);
        // Monday and Wednesday come out as option "2, 4" with cycle 2, so the listener builds
        // "2:2, 4".
        positive(weekly);
        assertEquals("2:2, 4", result[0]);
        assertFalse(weekly.isShowing());

        // reopening a monthly cycle shows its dates checked
        RepeatOptionDialog monthly = new RepeatOptionDialog(activity, true, 3, "5, 20");
        monthly.setOnRepeatOptionListener((cycle, option) -> result[0] = cycle + ":" + option);
        monthly.show();
        ((CompoundButton) ((android.view.ViewGroup) find(monthly, "ll_repeat_monthly_container")).getChildAt(19)).setChecked(false);
        positive(monthly);
        assertEquals("3:5", result[0]);
    }

    @Test
    public void repeatEndByCountGivesTheLastDate() {
        int[] result = new int[4];
        RepeatEndDialog end = new RepeatEndDialog(activity, 1, null, 0, 0);
        end.setOnRepeatEndOptionListener((count, y, m, d) -> result[0] = count);
        end.show();
        ((RadioGroup) find(end, "radio_group_repeat")).check(end.getContext().getResources()
                .getIdentifier("rb_end_count", "id", activity.getPackageName()));
        // Choosing the end-by-count option makes positive open a RepeatEndCountDialog, which is
        // picked up as the latest dialog shown.
        positive(end);
        RepeatEndCountDialog count = (RepeatEndCountDialog) ShadowDialog.getLatestDialog();
        count.setOnRepeatEndOptionListener((c, y, m, d) -> {
            result[0] = c;
            result[1] = y;
            result[2] = m;
            result[3] = d;
        });
        ((EditText) find(count, "et_count")).setText("3");
        positive(count);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 2);
        assertEquals(3, result[0]);
        assertEquals(last.get(Calendar.YEAR), result[1]);
        assertEquals(last.get(Calendar.MONTH), result[2]);
        assertEquals(last.get(Calendar.DAY_OF_MONTH), result[3]);
    }

    @Test
    public void repeatDeleteRemovesThisOccurrenceOrAll() {
        long id = TodoStoreTest.save(activity, "Walk", 1, null, 0);
        AppSettings settings = AppSettings.getInstance(activity);
        int[] refreshed = new int[1];
        RepeatOptionDialog once = new RepeatOptionDialog(activity, id, 1, 0L, "Walk");
        once.setOnRepeatOptionListener((cycle, option) -> refreshed[0] = cycle);
        once.show();
        assertTrue(find(once, "include_todo_repeat_radio_delete_today").isShown());
        positive(once);
        assertEquals(5, refreshed[0]);
        assertTrue(settings.getRepeatTodoList(1).isEmpty());
        assertEquals(1, settings.getRepeatTodoList(0).size());

        RepeatOptionDialog all = new RepeatOptionDialog(activity, id, 0, 0L, "Walk");
        all.show();
        ((CompoundButton) find(all, "include_todo_repeat_radio_delete_all")).setChecked(true);
        positive(all);
        assertNull(settings.getTodo(id));
    }

    @Test
    public void deleteDialogAsksEachRepeatOneByOne() {
        long first = TodoStoreTest.save(activity, "Walk", 1, null, 0);
        long second = TodoStoreTest.save(activity, "Read", 1, null, 0);
        // The dialog gets the page-0 repeat rows, with a plain non-repeating item put in front of
        // them.
        ArrayList<TodoItem> rows = new ArrayList<>(AppSettings.getInstance(activity).getRepeatTodoList(0));
        UserTodoItem plain = new UserTodoItem();
        rows.add(0, plain);
        boolean[] confirmed = new boolean[1];
        DeleteDialog dialog = new DeleteDialog(activity, rows);
        dialog.setOnDialogConfirmListener(() -> confirmed[0] = true);
        dialog.show();
        // first repeat row (Read, on top): only today; second (Walk): all
        positive(dialog);
        ((CompoundButton) find(dialog, "radio_todo_delete_all")).setChecked(true);
        // The second repeat row is answered with delete-all; after that the dialog confirms and
        // closes.
        positive(dialog);
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
        // The dialog only gathers the choices; multiDelete applies them, which removes Walk
        // entirely and Read from page 0 only.
        assertTrue(DateFormatUtil.multiDelete(activity, dialog.getDeleteData()));
        AppSettings settings = AppSettings.getInstance(activity);
        assertNull(settings.getTodo(first));
        assertTrue(settings.getRepeatTodoList(0).isEmpty());
        assertEquals(second, settings.getRepeatTodoList(1).get(0).getPrimaryKey());
    }

    @Test
    public void textSizeIsSaved() {
        boolean[] confirmed = new boolean[1];
        TextSizeDialog dialog = new TextSizeDialog(activity);
        dialog.setOnDialogConfirmListener(() -> confirmed[0] = true);
        dialog.show();
        ((CompoundButton) find(dialog, "radio_todo_text_size_option4")).setChecked(true);
        positive(dialog);
        assertEquals("20", AppSettings.getInstance(activity).getSettingValue("textSize").toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void actionDialogOffersOnlyDeleteForADoneTodo() {
        UserTodoItem done = new UserTodoItem();
        done.setPrimaryKey(3);
        done.setViewType(4);
        done.setTitle("Buy milk");
        String[] chosen = new String[1];
        TodoActionDialog dialog = new TodoActionDialog(activity, done, 0);
        dialog.setOnDialogButtonClickListener(new TodoActionDialog.TodoActionListener() {
            @Override
            public void onEdited() {
                chosen[0] = "edit";
            }

            @Override
            public void onDelete() {
                chosen[0] = "delete";
            }

            @Override
            public void onComplete() {
                chosen[0] = "complete";
            }
        });
        dialog.show();
        assertFalse(find(dialog, "tv_todo_action_edit").isShown());
        assertFalse(find(dialog, "tv_todo_action_complete").isShown());
        find(dialog, "tv_todo_action_delete").performClick();
        assertEquals("delete", chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
