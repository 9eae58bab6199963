/*
 * Reports whether a usable remote config is available.
 */
package com.lantatix.fineadscreensdk.config;

public interface OnRemoteConfigDataReceiveListener {
    void onRemoteConfigDataReceived(boolean isSuccess);
}
