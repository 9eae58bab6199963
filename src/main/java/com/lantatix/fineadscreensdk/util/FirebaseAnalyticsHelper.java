package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.util.LogUtil;

/**
 * Analytics events. Firebase is not part of this build, so every event goes to the log.
 */
public class FirebaseAnalyticsHelper {
    public static final String ENABLE_ON = "ON";
    public static final String ENABLE_OFF = "OFF";

    private static FirebaseAnalyticsHelper instance;

    public static synchronized FirebaseAnalyticsHelper getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalyticsHelper();
        return instance;
    }

    public void writeLog(String event) {
        LogUtil.d("FirebaseAnalytics", event);
    }

    public void writeLog(String key, String value) {
        LogUtil.d("FirebaseAnalytics", key + " = " + value);
    }
}
