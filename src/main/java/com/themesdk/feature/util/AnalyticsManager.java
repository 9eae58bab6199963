package com.themesdk.feature.util;

import android.content.Context;
import android.util.Log;

/**
 * Event log of the theme SDK (written to the system log).
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void writeLog(String event) {
        Log.i("ThemeAnalytics", event);
    }
}
