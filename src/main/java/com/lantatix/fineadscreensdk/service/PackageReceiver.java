/*
 * Handles system broadcasts: boot and locale change refresh push topic subscriptions, boot and
 * power disconnection start EnglishScreenService, and package replacement or locale change reset
 * notification and configuration state. One action can pass through several blocks; a locale
 * change runs both the first and the last.
 */
package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lantatix.finead.FineAD;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.DarkThemeUtil;
import com.lantatix.push.FineFCMManager;
import com.lantatix.push.data.FCMTopics;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.TNotificationManager;

public class PackageReceiver extends BroadcastReceiver {
    private static final String TAG = "PackageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null or empty action is logged and ignored.
        if(TextUtils.isEmpty(action)) {
            LogUtil.e(TAG, "isEmpty");
            return;
        }

        LogUtil.e(TAG, "action : " + action);

        if(Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)) {
            try {
                FineFCMManager fcmManager = FineFCMManager.getInstance(context);
                // Boot subscribes to the OS topic; a locale change subscribes to the language and
                // country topics.
                if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    //OS 버전
                    fcmManager.subscribeTopic(FCMTopics.getOSTopic());
                } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    //언어변경
                    fcmManager.subscribeTopic(FCMTopics.getLanguageTopic());
                    fcmManager.subscribeTopic(FCMTopics.getCountryTopic());
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Boot and power disconnection start the service when it isn't already running.
        if( Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                Intent.ACTION_POWER_DISCONNECTED.equals(action) ||
                Intent.ACTION_POWER_CONNECTED.equals(action) ) {
            try {
                // POWER_CONNECTED passes the outer test but is excluded here, so it starts
                // nothing.
                if (!Intent.ACTION_POWER_CONNECTED.equals(action) && !EnglishScreenService.isServiceRunning(context)) {
                    EnglishScreenService.startService(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(action.equals(Intent.ACTION_MY_PACKAGE_REPLACED) ||
                action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            // Cancels the foreground notification id, clears the config update date, reinitializes
            // the SDK, marks the user updated, starts the service with exec true so it runs even
            // when already running, updates ad config and reapplies the dark theme.
            try {
                TNotificationManager.doNotifyCancel(context, 947349);
                LogUtil.e(TAG,  "doNotifyCancel");

                ConfigManager.getInstance(context).clearConfigUpdateDate();

                ScreenAPI.getInstance(context).doInitSDK(null);

                AppDatabase.getDatabase(context).setUpdateUser();

                EnglishScreenService.startService(context, true);

                FineAD.updateConfig(context, null);

                try {
                    DarkThemeUtil.apply(context);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
