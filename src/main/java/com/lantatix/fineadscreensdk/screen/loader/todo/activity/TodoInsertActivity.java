package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarel.english.util.TNotificationManager;

import app.todo.dialog.CalendarDialog;
import app.todo.dialog.RepeatEndDialog;
import app.todo.dialog.RepeatOptionDialog;
import helper.AppSettings;
import helper.DateFormatUtil;
import listener.DialogActionListener;
import model.TodoData;

import java.util.Calendar;
import java.util.Date;

/**
 * Adds a todo (id -1) or edits one: title, date (D-day, or the first day of a repeat), repeat cycle
 * and repeat end. Save stores it and closes.
 */
public class TodoInsertActivity extends TodoBannerActivity {
    private TodoData todo;
    private EditText titleEdit;
    private TextView dateText, repeatText, repeatEndText;

    public static Intent getStartActivityIntent(Context context, long todoId) {
        Intent intent = new Intent(context, TodoInsertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("todoId", todoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme("TodoTheme.LightMode", "TodoTheme.DarkMode");
        super.onCreate(savedInstanceState);
        setLayoutWithAd("fassdk_todo_activity_insert", false);
        applyStatusBarColor();
        todo = AppSettings.getInstance(this).getTodo(getIntent().getLongExtra("todoId", -1));
        if (todo == null) {
            todo = new TodoData();
        }
        titleEdit = findViewById(resourceLoader.id.get("et_todo_title"));
        dateText = findViewById(resourceLoader.id.get("tv_todo_date"));
        repeatText = findViewById(resourceLoader.id.get("tv_todo_repeat"));
        repeatEndText = findViewById(resourceLoader.id.get("tv_todo_repeat_end"));
        // Only the title goes straight into a view; date, repeat and repeat end are rendered by
        // updateTexts.
        titleEdit.setText(todo.getTitle());
        dateText.setOnClickListener(v -> showDateDialog());
        repeatText.setOnClickListener(v -> showRepeatDialog());
        repeatEndText.setOnClickListener(v -> showRepeatEndDialog());
        findViewById(resourceLoader.id.get("btn_todo_save")).setOnClickListener(v -> save());
        updateTexts();
    }

    private void showDateDialog() {
        Calendar date = Calendar.getInstance();
        // An activeTime of 0 means no date yet, so the dialog opens on today.
        if (todo.getActiveTime() > 0) {
            date.setTimeInMillis(todo.getActiveTime());
        }
        // Calendar months are zero-based (March is 2), and onConfirm's month goes straight back
        // into Calendar.set with the same meaning.
        CalendarDialog dialog = new CalendarDialog(this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0);
        dialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm(int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // clear() drops the current time of day, so the stored value is midnight of the
                // chosen date in the default time zone rather than that date at the current hour.
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                todo.setActiveTime(chosen.getTimeInMillis());
                updateTexts();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void showRepeatDialog() {
        RepeatOptionDialog dialog = new RepeatOptionDialog(this, false, todo.getRepeatCycle(), todo.getRepeatOption());
        dialog.setOnRepeatOptionListener((cycle, option) -> {
            // An end set under a different cycle or option is dropped; picking the same values
            // again keeps the count and the end date.
            if (cycle != todo.getRepeatCycle() || !TextUtils.equals(option, todo.getRepeatOption())) {
                todo.setRepeatCount(0);
                todo.setRepeatEndDate(0);
            }
            todo.setRepeatCycle(cycle);
            todo.setRepeatOption(option);
            updateTexts();
        });
        dialog.show();
    }

    private void showRepeatEndDialog() {
        // A cycle of 0 means no repeat, so there is no end to choose and only a toast is shown.
        if (todo.getRepeatCycle() == 0) {
            Toast.makeText(this, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text2"), Toast.LENGTH_SHORT).show();
            return;
        }
        RepeatEndDialog dialog = new RepeatEndDialog(this, todo.getRepeatCycle(), todo.getRepeatOption(), todo.getRepeatCount(), todo.getRepeatEndDate());
        dialog.setOnRepeatEndOptionListener((count, year, month, dayOfMonth) -> {
            // count with its last date, a date alone, or all 0 for no end
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(year, month, dayOfMonth);
            todo.setRepeatCount(count);
            // A year of 0 stores end date 0, so the summary then shows a count or no end.
            todo.setRepeatEndDate(year > 0 ? end.getTimeInMillis() : 0);
            updateTexts();
        });
        dialog.show();
    }

    private void updateTexts() {
        // An activeTime of 0 shows the no-date text; otherwise the date is formatted with the
        // "yyyyMMMdEEE" pattern.
        dateText.setText(todo.getActiveTime() > 0 ? DateFormatUtil.getDatePatternText(new Date(todo.getActiveTime()), "yyyyMMMdEEE")
                : resourceLoader.getString("fassdk_todo_insert_no_date"));
        String repeat = resourceLoader.getString("fassdk_todo_insert_no_repeat");
        if (todo.getRepeatCycle() > 0) {
            // The string key is built from the cycle number, e.g. cycle 2 reads
            // "fassdk_todo_repeat_cycle2".
            repeat = resourceLoader.getString("fassdk_todo_repeat_cycle" + todo.getRepeatCycle());
            if (!TextUtils.isEmpty(todo.getRepeatOption())) {
                repeat += " (" + todo.getRepeatOption() + ")";
            }
        }
        repeatText.setText(repeat);
        String end = resourceLoader.getString("fassdk_todo_repeat_end_none");
        // A count takes precedence over an end date, e.g. a count of 5 together with a date shows
        // the count text.
        if (todo.getRepeatCount() > 0) {
            end = String.format(resourceLoader.getString("fassdk_todo_insert_repeat_count"), todo.getRepeatCount());
        } else if (todo.getRepeatEndDate() > 0) {
            end = String.format(resourceLoader.getString("fassdk_todo_calendar_repeat_end_info"), DateFormatUtil.getDatePatternText(new Date(todo.getRepeatEndDate()), "yyMMdd"));
        }
        repeatEndText.setText(end);
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces is rejected like an empty one.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, resourceLoader.getString("fassdk_todo_insert_toast_title"), Toast.LENGTH_SHORT).show();
            return;
        }
        todo.setTitle(title);
        // a repeat without a date starts today
        if (todo.getRepeatCycle() > 0 && todo.getActiveTime() == 0) {
            Calendar today = Calendar.getInstance();
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            todo.setActiveTime(today.getTimeInMillis());
        }
        // Only a result above 0 counts as a save; otherwise the screen stays open with the entered
        // values.
        if (AppSettings.getInstance(this).saveTodo(todo) > 0) {
            TNotificationManager.updateNotification(this);
            finish();
        }
    }
}
