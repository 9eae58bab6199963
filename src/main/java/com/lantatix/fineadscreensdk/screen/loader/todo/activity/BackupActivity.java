package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import helper.AppSettings;

import java.io.File;

/** Backs the todo data up to a file of the app (todo_backup.db) and restores it from there. */
public class BackupActivity extends TodoBannerActivity {

    public static void startActivity(Context context) {
        try {
            // NEW_TASK lets callers start it from a non-activity context, and a missing activity
            // is logged rather than thrown.
            context.startActivity(new Intent(context, BackupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
        }
    }

    File getBackupFile() {
        // The app-specific external directory can be null when shared storage is unavailable, and
        // the internal files directory is used then.
        File dir = getExternalFilesDir(null);
        return new File(dir != null ? dir : getFilesDir(), "todo_backup.db");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme("TodoTheme.LightMode", "TodoTheme.DarkMode");
        super.onCreate(savedInstanceState);
        setLayoutWithAd("fassdk_todo_activity_backup", false);
        applyStatusBarColor();
        findViewById(resourceLoader.id.get("btn_todo_backup")).setOnClickListener(v ->
                toast(AppSettings.getInstance(this).backup(getBackupFile()) ? "fassdk_todo_backup_done" : "fassdk_todo_backup_failed"));
        findViewById(resourceLoader.id.get("btn_todo_restore")).setOnClickListener(v -> {
            boolean restored = AppSettings.getInstance(this).restore(getBackupFile());
            if (restored) {
                // This runs only after a successful restore, so the notification reflects the
                // restored data.
                TNotificationManager.updateNotification(this);
            }
            toast(restored ? "fassdk_todo_restore_done" : "fassdk_todo_restore_failed");
        });
    }

    private void toast(String name) {
        Toast.makeText(this, resourceLoader.getString(name), Toast.LENGTH_SHORT).show();
    }
}
