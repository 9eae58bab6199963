package com.lantatix.fineadscreensdk.config;

/** Local broadcast actions between the lock-code screens and the lock screen. */
public class Constants {
    public static final String ACTION_SET_LOCK_MODE_FINISH = "com.lantatix.fineadscreensdk.ACTION_SET_LOCK_MODE_FINISH";
    public static final String ACTION_SET_UNLOCK_MODE = "com.lantatix.fineadscreensdk.ACTION_SET_UNLOCK_MODE";
    public static final String ACTION_UPDATE_LOCK_PASSWORD = "com.lantatix.fineadscreensdk.ACTION_UPDATE_LOCK_PASSWORD";
}
