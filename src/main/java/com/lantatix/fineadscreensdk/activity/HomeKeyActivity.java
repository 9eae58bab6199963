/*
 * Base activity that closes itself when the system closes dialogs because the home or recent-apps
 * key was pressed. onCreate hides the title and action bar, creates the overlay-permission checker
 * and registers the receiver; onDestroy unregisters it. If overlay permission is missing when such
 * a key is pressed, a notification is posted before the activity finishes.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.TNotificationManager;

import app.firstscreen.PermissionChecker;

public class HomeKeyActivity extends BaseActivity {

    /**
     * Stays null until onCreate registers it, so unregistering is skipped if registration never
     * ran.
     */
    private HomeWatcherReceiver receiver = null;

    protected PermissionChecker overlayChecker;

    private void registerHomeReceiver(){
        receiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);
    }

    private void unregisterHomeReceiver(){
        if (receiver!=null) unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, hence before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            // Hiding the action bar can throw when none exists; the error is logged and creation
            // continues.
            getSupportActionBar().hide();
        }
        catch (Exception e) { LogUtil.printStackTrace(e);}

        overlayChecker = new PermissionChecker(this);

        registerHomeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeReceiver();
    }

    class HomeWatcherReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e("HomeKeyActivity", "HomeWatcherReceiver action : "+action);
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                LogUtil.e("HomeKeyActivity", "HomeWatcherReceiver reason : "+reason);
                // Only these two reasons finish the activity; other close-dialog broadcasts are
                // logged and ignored.
                if ("homekey".equals(reason) ||
                        "recentapps".equals(reason)) {
                    if(overlayChecker.isSetOverlayPermission() == false){
                        TNotificationManager.doNotifySystemOverlayNoti(context, 4);
                    }
                    finish();
                }
            }
        }
    }
}
