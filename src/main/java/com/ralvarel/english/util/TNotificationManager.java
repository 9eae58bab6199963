package com.ralvarel.english.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.screen.loader.news.NewsNotiManager;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.finechubsdk.data.NewsContentData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import chub.ResultCallback;

import d4.NewsRequester;

import e4.NewsRepository;

import landing.LandingUrlHelper;

import screen.ScreenManager;

/**
 * The app's notifications: the foreground-service / contents notification (947349), the flash-on notification
 * (947347, tap turns the flash off) and the "draw over other apps" request (947350). Activities are named by
 * class name so this class does not pull the screens into the build.
 */
public class TNotificationManager {
    public static final int ID_SERVICE = 947349;
    public static final int ID_FLASH = 947347;
    public static final int ID_SYSTEM_OVERLAY = 947350;
    private static final String CHANNEL_ID = "fassdk_screen";
    private static final String ACTIVITY_PACKAGE = "com.lantatix.fineadscreensdk.activity.";

    private static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    ResourceLoader.createInstance(context).getApplicationName(), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            nm.createNotificationChannel(channel);
        }
        return nm;
    }

    private static Intent activity(Context context, String name) {
        return new Intent().setClassName(context, ACTIVITY_PACKAGE + name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static PendingIntent pending(Context context, int requestCode, Intent intent) {
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationCompat.Builder builder(Context context) {
        ResourceLoader loader = ResourceLoader.createInstance(context);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(com.lantatix.fineadscreensdk.R.drawable.fassdk_noti_small)
                .setContentTitle(loader.getApplicationName())
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setShowWhen(false);
    }

    /** The current lock-screen category (ScreenManager's). */
    public static String getContentsCategory(Context context) {
        return new ScreenManager(context).getCurrentContentsCategory();
    }

    /**
     * Notification of the running service: the current contents, or the host app's notification data
     * (ScreenAPI.doSetNotificationData) when set; a tap opens the lock screen without lock. Under the news category
     * the text is a line-news headline (NewsNotiManager) and a tap opens the article.
     */
    public static Notification getFGServiceNotification(Context context) {
        String category = getContentsCategory(context);
        Intent open = activity(context, "ScreenActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("lockmode", false);
        String text = null;
        if (category != null) {
            open.putExtra("category", category);
            int nameId = RManager.getStringID(context, "fassdk_screen_category_" + category);
            text = nameId != 0 ? context.getString(nameId) : category;
        }
        NotificationCompat.Builder builder = builder(context);
        NotificationData data = ConfigManager.getInstance(context).getAppNotificationData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.title)) {
                builder.setContentTitle(data.title);
            }
            if (!TextUtils.isEmpty(data.message)) {
                text = data.message;
            }
        }
        if ("news".equals(category)) {
            NewsContentData news = getLineNews(context);
            if (news != null) {
                text = news.getTitle();
                open = LandingUrlHelper.getLandingURLIntent(context, news.getNewsUrl());
            }
        }
        return builder.setContentText(text).setOngoing(true)
                .setContentIntent(pending(context, ID_SERVICE, open)).build();
    }

    /** A stored line news with a headline and a link, or null; a due store is refreshed and the notification shown again. */
    private static NewsContentData getLineNews(final Context context) {
        if (NewsRepository.createInstance(context).checkLineNewsUpdateTime()) {
            NewsRequester requester = new NewsRequester(context);
            requester.setOnCHubResponseListener(new ResultCallback() {
                @Override
                public void onSuccess() {
                    showNotification(context);
                }

                @Override
                public void onFailure() {
                }
            });
            requester.requestLineNews("lineNews");
        }
        NewsContentData news = NewsNotiManager.getInstance().getNewsNotiData(context);
        return TextUtils.isEmpty(news.getTitle()) || TextUtils.isEmpty(news.getNewsUrl()) ? null : news;
    }

    /** Shows (or refreshes) the contents notification when notifications are on, else removes it. */
    public static void showNotification(Context context) {
        try {
            if (AppDatabase.getDatabase(context).isNotificationEnabled()) {
                manager(context).notify(ID_SERVICE, getFGServiceNotification(context));
            } else {
                doNotifyCancel(context, ID_SERVICE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void updateNotification(Context context) {
        showNotification(context);
    }

    public static void doNotifyCancel(Context context, int id) {
        manager(context).cancel(id);
    }

    /** Asks for the "draw over other apps" permission; a tap opens SystemOverlayPermActivity2 in the given mode. */
    public static void doNotifySystemOverlayNoti(Context context, int mode) {
        Intent intent = activity(context, "SystemOverlayPermActivity2")
                .putExtra("PARAM_SHOW_DENY", false).putExtra("PARAM_MODE", mode);
        manager(context).notify(ID_SYSTEM_OVERLAY, builder(context)
                .setContentText(String.format(RManager.getText(context, "fassdk_system_overlay_perm_summary"),
                        ResourceLoader.createInstance(context).getApplicationName()))
                .setAutoCancel(true)
                .setContentIntent(pending(context, ID_SYSTEM_OVERLAY, intent)).build());
    }

    /** While the flash is on: a tap turns it off (FlashOffActivity). */
    public static void doNotifyFlash(Context context, boolean on) {
        if (!on) {
            doNotifyCancel(context, ID_FLASH);
            return;
        }
        manager(context).notify(ID_FLASH, builder(context)
                .setContentText(RManager.getText(context, "fassdk_flash_off"))
                .setOngoing(true)
                .setContentIntent(pending(context, ID_FLASH, activity(context, "FlashOffActivity"))).build());
    }

    /** Clipboard popup actions: 10 dictionary, 11 translation (dictionary tab), 12 search. */
    public static PendingIntent getActionIntent(Context context, int type) {
        int tab = type == 12 ? 4 : 1;
        return pending(context, type, activity(context, "ScreenTabActivity").putExtra("TAB_IDX", tab));
    }
}
