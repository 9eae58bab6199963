package com.lantatix.fineadscreensdk.config;

/** Result of a contents DB update: 1 done, 2 failed. */
public interface ScreenCategoryDBListener {
    void onLoad(int result);
}
