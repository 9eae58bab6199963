package com.lantatix.common.util;

import com.lantatix.util.LogUtil;

/** Tagless log output of the ad and hub libraries. */
public class Logger {

    private static final String TAG = "FineAD";

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static void printStackTrace(Throwable t) {
        LogUtil.printStackTrace(t);
    }
}
