/*
 * Thin static wrappers over android.util.Log. String.valueOf turns a null message into "null"
 * before it is logged, and printStackTrace logs the whole trace at error level under the fixed tag
 * "LogUtil".
 */
package com.lantatix.util;

import android.util.Log;

/** Log output of the SDK. */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        Log.e("LogUtil", Log.getStackTraceString(t));
    }
}
