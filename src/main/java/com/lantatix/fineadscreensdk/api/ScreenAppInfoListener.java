package com.lantatix.fineadscreensdk.api;

import org.json.JSONObject;

/** App info from the linker app or the server; data is null on failure. */
public interface ScreenAppInfoListener {
    void onReceived(boolean isSuccess, JSONObject data);
}
