/*
 * Shows a dialog-style screen where the user turns calendar display on or off and picks the
 * accounts to show, then saves the choice to app settings. onCreate applies a dark or light theme
 * from the database flag, inflates the layout and runs a permission check for
 * "GROUP_TODO_PERMISSION". Only when that check is granted does initViews wire the switch, the
 * account list and the buttons; a denial closes the screen. The switch state decides both whether
 * the list is usable and which settings onConfirmClick writes, after which the notification is
 * refreshed and the screen closes.
 */
package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.TNotificationManager;

import e3.AccountAdapter;

import helper.AppSettings;
import helper.DateFormatUtil;

import java.util.ArrayList;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

public class GoogleCalendarSelectActivity extends AppCompatActivity {

    /**
     * Set to this at the start of onCreate, before any resource lookup uses it.
     */
    private Context context;
    private SwitchCompat showSwitch;
    private RecyclerView accountList;
    private AppSettings settingManager;
    /**
     * Holds the account rows; onConfirmClick reads the checked accounts from it.
     */
    private AccountAdapter accountAdapter;

    /**
     * Runs only from onPermissionGranted, so every field below stays null and no button has a
     * handler until permission is granted; the annotation silences lint's MissingPermission check.
     */
    @SuppressLint("MissingPermission")
    private void initViews() {
        settingManager = AppSettings.getInstance(context);
        showSwitch = (SwitchCompat) findViewById(RManager.getID(context, "switch_google_calendar_show"));
        accountList = (RecyclerView) findViewById(RManager.getID(context, "Recycler_google_calendar_list"));

        // 캘린더 표시 스위치 변경 시 계정 목록 활성화 상태 갱신
        showSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onShowSwitchChanged(buttonView, isChecked));
        accountAdapter = new AccountAdapter(context);
        accountList.setAdapter(accountAdapter);

        // 캘린더 표시 여부 설정값 조회
        boolean show = true;
        try {
            // The stored value is parsed from its string form: "0" hides the calendar, null or any
            // other number keeps the default true, and a non-numeric value throws, is logged and
            // also leaves it true.
            Object value = AppSettings.getInstance(context).getSettingValue("isCalendarShow");

            // NOTE 설정값이 0이면 표시하지 않으며, int 변환 중 오류는 로그로 출력한다.
            if((value != null) && (Integer.parseInt(value.toString()) == 0)) show = false;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // setChecked fires the listener only when the state actually changes, so the explicit call
        // below keeps the list in step even when it doesn't.
        showSwitch.setChecked(show);
        updateListEnabled(show);

        ArrayList<String> list = DateFormatUtil.getCalendarAccountList(context);

        // A null or empty account list leaves the adapter with whatever data it started with.
        if(list != null && !list.isEmpty()) accountAdapter.setListData(list);

        findViewById(RManager.getID(context, "btn_select_dialog_confirm")).setOnClickListener(v -> onConfirmClick(v));
        findViewById(RManager.getID(context, "btn_select_dialog_cancel")).setOnClickListener(v -> onCancelClick(v));
        findViewById(RManager.getID(context, "ll_todo_select_dialog_view")).setOnClickListener(v -> onDialogClick(v));
        findViewById(RManager.getID(context, "ll_dialog_outside_layout")).setOnClickListener(v -> onOutsideClick(v));
    }

    /**
     * Empty on purpose: giving the dialog body a click handler makes taps on it get consumed here
     * instead of closing the screen.
     */
    private static void onDialogClick(View v) {
    }

    private void onShowSwitchChanged(CompoundButton v, boolean isChecked) {
        updateListEnabled(isChecked);
    }

    /**
     * With the switch on, at least one account must be checked; otherwise a toast is shown and the
     * screen stays open with nothing saved. With the switch off, only isCalendarShow is set to 0
     * and the stored account names are left as they were.
     */
    private void onConfirmClick(View v) {
        ContentValues values = new ContentValues();
        if(showSwitch.isChecked()) {

            // Empty Check
            String accountlist = accountAdapter.getCheckAccountList();

            if(TextUtils.isEmpty(accountlist)) {
                Toast.makeText(context, RManager.getStringID(context, "fassdk_todo_dialog_select_toast_text1"), Toast.LENGTH_LONG).show();

                return;
            }

            values.put("isCalendarShow", 1);
            values.put("googleAccountName", accountlist);
            settingManager.updateSetting(values);

            try {
                // An analytics failure is only logged, so it never blocks the setting that has
                // already been saved.
                FirebaseAnalyticsHelper.getInstance(context).writeLog("SETTING_CALENDAR_SHOW_ON");
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            values.put("isCalendarShow", 0);
            settingManager.updateSetting(values);
            try {
                FirebaseAnalyticsHelper.getInstance(context).writeLog("SETTING_CALENDAR_SHOW_OFF");
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Runs after either branch has stored the new setting, and before the screen closes.
        TNotificationManager.updateNotification(context);

        finish();
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onOutsideClick(View v) {
        finish();
    }

    /**
     * Uses the current app font if one is set, leaving the layout's default font otherwise; any
     * error is logged.
     */
    private void applyTypeface(View view) {
        try {
            Typeface typeface = FineFontManager.getInstance(context).getCurrentTypface();

            if(typeface != null) GraphicsUtil.setTypepace(view, typeface);
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * When disabled, the list is dimmed to 30% opacity and its checkboxes are disabled too, so
     * accounts can't be changed while the calendar is hidden.
     */
    private void updateListEnabled(boolean isEnabled) {
        if(isEnabled) {
            accountList.setAlpha(1.0f);
        } else {
            accountList.setAlpha(0.3f);
        }
        accountList.setEnabled(isEnabled);
        accountAdapter.setCheckboxEnabled(isEnabled);
    }

    /**
     * Static launcher usable from any Context; FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-activity context, and ActivityNotFoundException is logged rather than thrown.
     */
    public static void startActivity(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, GoogleCalendarSelectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // actionbar 숨김 처리
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        context = this;

        // Theme 적용
        boolean isDarkThema = false;
        try {
            isDarkThema = AppDatabase.getDatabase(this).isDarkTheme();
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        // The theme must be set before the layout is inflated below; if the database read fails,
        // isDarkThema stays false and the light style is used.
        setTheme(isDarkThema == true ? RManager.r(this, "style", "FirstScreenTheme.DarkMode") : RManager.r(this, "style", "FirstScreenTheme.LightMode"));

        View view = RManager.getLayout(context, "fassdk_todo_activity_google_calendar_select");
        // post runs the font pass later on the UI thread, after setContentView has attached the
        // view.
        view.post(() -> applyTypeface(view));
        setContentView(view);

        // Views are wired only when permission is granted; on denial the screen finishes without
        // showing any controls.
        new PermissionChecker(context)
            .doCheck("GROUP_TODO_PERMISSION", new PermissionCallback() {
                @Override
                public void onPermissionDenied(boolean isAllPermissionsDenied) {
                    finish();

                    return;
                }

                @Override
                public void onPermissionGranted() { initViews(); }
            });
    }
}
