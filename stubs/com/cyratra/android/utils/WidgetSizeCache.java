/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.utils;

import android.content.Context;

/** The largest widget size the GPU allows, kept in preferences (0 = not known yet). */
public final class WidgetSizeCache {
    private static final String PREFS = "tbl_widget_size";
    public static int getCachedMaxWidgetSize(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("max", 0);
    }
    public static void setCachedMaxWidgetSize(Context context, int size) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("max", size).apply();
    }
}
