/*
 * Counts the device as online only when the active network declares internet capability. A missing
 * connectivity service counts as offline.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Whether the device is online (ads and network contents are skipped offline).
 */
public class NetworkUtil {
    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With nothing connected there is no active network and no capabilities, so the result is
        // false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
