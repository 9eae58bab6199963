package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lantatix.util.LogUtil;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;
import helper.AppSettings;

/**
 * Whether done todos are saved as events of a device calendar, and which calendar:
 * isCompletedTodoSave, completedTodoSaveId, completedTodoSaveAccount.
 */
public class CompleteOptionActivity extends TodoBannerActivity {
    /**
     * Null until the permission is granted and initViews runs.
     */
    private CompoundButton saveSwitch;
    private RadioGroup calendarGroup;

    public static void startActivity(Context context) {
        try {
            context.startActivity(new Intent(context, CompleteOptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme("TodoTheme.LightMode", "TodoTheme.DarkMode");
        super.onCreate(savedInstanceState);
        setLayout("fassdk_todo_activity_complete_option");
        applyStatusBarColor();
        new PermissionChecker(this).doCheck(PermissionChecker.GROUP_TODO, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                initViews();
            }

            @Override
            public void onPermissionDenied(boolean isAllPermissionsDenied) {
                finish();
            }
        });
    }

    private void initViews() {
        AppSettings settings = AppSettings.getInstance(this);
        saveSwitch = findViewById(resourceLoader.id.get("switch_todo_complete_save"));
        calendarGroup = findViewById(resourceLoader.id.get("rg_todo_complete_calendar"));
        Object saveId = settings.getSettingValue("completedTodoSaveId");
        // The cursor may be null, and then the loop adds nothing. A non-null cursor is closed by
        // try-with-resources, and any exception from the query is logged, which leaves the group
        // with no choices.
        try (Cursor c = getContentResolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID, Calendars.ACCOUNT_NAME}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                RadioButton radio = new RadioButton(this);
                // A RadioGroup tracks its checked button by id, so each button needs a unique one;
                // the tag keeps the calendar _ID as a Long for onSaveClick.
                radio.setId(View.generateViewId());
                radio.setTag(c.getLong(0));
                radio.setText(c.getString(1));
                calendarGroup.addView(radio);
                // Setting values come back as Object, so both sides are compared as strings: a
                // stored 3 or "3" matches calendar _ID 3.
                radio.setChecked(saveId != null && saveId.toString().equals(String.valueOf(c.getLong(0))));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        Object save = settings.getSettingValue("isCompletedTodoSave");
        // The same string comparison applies, so only a stored 1 or "1" turns the switch on.
        saveSwitch.setChecked(save != null && "1".equals(save.toString()));
        findViewById(resourceLoader.id.get("btn_todo_complete_save")).setOnClickListener(v -> onSaveClick());
    }

    private void onSaveClick() {
        ContentValues values = new ContentValues();
        // With nothing checked the id is -1 (View.NO_ID), and the lookup returns null.
        RadioButton checked = calendarGroup.findViewById(calendarGroup.getCheckedRadioButtonId());
        if (saveSwitch.isChecked()) {
            // With saving switched on a calendar is required; the toast asks for one and the
            // screen stays open.
            if (checked == null) {
                Toast.makeText(this, resourceLoader.getString("fassdk_todo_dialog_select_toast_text2"), Toast.LENGTH_SHORT).show();
                return;
            }
            values.put("isCompletedTodoSave", 1);
            // The tag was set from getLong, so the cast to Long holds.
            values.put("completedTodoSaveId", (Long) checked.getTag());
            values.put("completedTodoSaveAccount", checked.getText().toString());
        } else {
            // Turning saving off writes only the flag; the calendar id and account are not put in
            // values.
            values.put("isCompletedTodoSave", 0);
        }
        AppSettings.getInstance(this).updateSetting(values);
        finish();
    }
}
