/*
 * Runs a short-lived foreground service that posts the notification, optionally performs config
 * network work, then stops itself. The AppDatabase flag isServiceForegroundStart is set by
 * startService right after startForegroundService and cleared once onStartCommand has called
 * startForeground. startService refuses to start while the flag is set or the service runs, and
 * stopFgService waits in 3-second steps while it stays set.
 */
package com.lantatix.fineadscreensdk.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.TNotificationManager;

import app.firstscreen.FirstScreenSdkConfig;

public class ScreenNFGService extends Service {
    /**
     * Value of the "action" extra that makes onStartCommand call
     * ConfigManager.doPorcessNetworkWork.
     */
    public final static String ACTION_DO_PROCESS_NETWORK_WORK = "ACTION_DO_PROCESS_NETWORK_WORK";

    /**
     * 200 ms later posts an empty Notification under the foreground notification id 947349,
     * replacing what is shown under that id.
     */
    private void showDelayedNotification() {

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Notification notification = new Notification();
                    mgr.notify(947349, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

    }

    @Override
    public void onDestroy() {
        LogUtil.e("ScreenNFGService", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * startForeground comes first because a service begun with startForegroundService must call
     * it; the flag is cleared only after that. intent can be null when a sticky service is
     * recreated.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startForeground(947349, TNotificationManager.getFGServiceNotification(this));
            AppDatabase.getDatabase(this).setServiceForegroundStart(false);

            // Apps targeting below M get the delayed empty notification.
            if (FirstScreenSdkConfig.getTargetSdkVersion(this) < Build.VERSION_CODES.M) {
                showDelayedNotification();
            } else {
                // 바로 알림 보여주기
                TNotificationManager.showNotification(this);
            }

            LogUtil.e("ScreenNFGService", "startForeground started");

            if(intent != null) {
                String action = intent.getStringExtra("action");
                LogUtil.e("ScreenNFGService", "service onStartCommand : " + action);
                if (ACTION_DO_PROCESS_NETWORK_WORK.equalsIgnoreCase(action)) {
                    ConfigManager.getInstance(this).doPorcessNetworkWork();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // The stop is scheduled even if the steps above threw.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopFgService();
            }
        }, 3000);


        return START_STICKY;
    }

    /**
     * While the flag is still set, a new start is pending, so it retries every 3 seconds;
     * otherwise it leaves foreground and stops the service.
     */
    private void stopFgService() {
        if (AppDatabase.getDatabase(this).isServiceForegroundStart()) {
            LogUtil.e("ScreenNFGService", "stopFGService delayed");

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopFgService();
                }
            }, 3000);
            return;
        }
        try {
            LogUtil.e("ScreenNFGService", "stopService()");
            stopForeground(true);
            stopService(new Intent(this, ScreenNFGService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch(NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * True only when power save mode is on and notifications are enabled; false otherwise or on
     * error.
     */
    public static boolean isAvailableService(Context cxt) {
        try{
            if(CommonUtil.isPowerSaveMode(cxt)) {
                AppDatabase db = AppDatabase.getDatabase(cxt);
                if(db.isNotificationEnabled()) {
                    return true;
                }
            }
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }

        LogUtil.e("ScreenNFGService", "isAvailableService is false");
        return false;
    }

    /**
     * Before API 26 the flag is never set; from 26 it is set after startForegroundService so a
     * second call before onStartCommand runs is ignored. All exceptions and NoClassDefFoundError
     * are caught and logged.
     */
    public static void startService(final Context cxt, final String action) {
        try {

            if (isRunning(cxt)) {
                LogUtil.e("ScreenNFGService", "service is already running ::: return");
                return;
            }
            if (AppDatabase.getDatabase(cxt).isServiceForegroundStart()) {
                LogUtil.e("ScreenNFGService", "isServiceForegroundStart is true ::: return");
                return;
            }

            Intent i = new Intent(cxt, ScreenNFGService.class);
            i.putExtra("action", action);
            if(Build.VERSION.SDK_INT < 26) {
                cxt.startService(i);
            } else {
                cxt.startForegroundService(i);
                AppDatabase.getDatabase(cxt).setServiceForegroundStart(true);
            }

            LogUtil.e("ScreenNFGService", "service started");

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch(NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Unlike EnglishScreenService.isServiceRunning, keeps scanning after a class-name match from
     * another package.
     */
    private static boolean isRunning(Context cxt) {
        ActivityManager manager = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ScreenNFGService.class.getName().equals(service.service.getClassName())) {
                if (service.service.getPackageName().equals(cxt.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
