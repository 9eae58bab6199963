/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.utils;

import android.util.Log;

public final class TBLLogger {
    private static int level = Log.ERROR;
    public static void setLogLevel(int logLevel) { level = logLevel; }
    public static void d(String tag, String msg) { if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { if (level <= Log.WARN) Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
