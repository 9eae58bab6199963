/*
 * Callback told which custom setting item the user tapped.
 */
package com.lantatix.fineadscreensdk.api;

public interface OnCustomSettingClickListener {
    void onCustomSettingClick(CustomSettingItem item);
}
