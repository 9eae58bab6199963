/*
 * Callback carrying the new checked state of a custom setting.
 */
package com.lantatix.fineadscreensdk.api;

public interface OnCustomSettingChangeListener {
    void OnCustomSettingChange(boolean isChecked);
}
