package com.lantatix.fineadscreensdk.api;

/** Result of ScreenAPI.doInitSDK; called on the thread that delivered the config result. */
public interface ScreenSDKInitListener {
    void onInitialized(boolean isSuccess);
}
