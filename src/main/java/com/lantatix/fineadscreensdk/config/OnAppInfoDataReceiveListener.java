/*
 * Receives the result of an app-info request, with null data on failure.
 */
package com.lantatix.fineadscreensdk.config;

import org.json.JSONObject;

public interface OnAppInfoDataReceiveListener {
    void onAppInfoDataReceived(boolean isSuccess, JSONObject configData);
}
