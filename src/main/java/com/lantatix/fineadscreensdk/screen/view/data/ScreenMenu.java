package com.lantatix.fineadscreensdk.screen.view.data;

import android.view.View;

/**
 * One entry of the lock screen's drawer menu: icon (drawable name), title, click action, whether a divider
 * line follows it, and a "new" badge.
 */
public class ScreenMenu {
    public final String iconResName;
    public final String title;
    public final View.OnClickListener onClickListener;
    public final boolean divider;
    public final boolean isNew;

    public ScreenMenu(String iconResName, String title, View.OnClickListener onClickListener, boolean divider) {
        this(iconResName, title, onClickListener, divider, false);
    }

    public ScreenMenu(String iconResName, String title, View.OnClickListener onClickListener, boolean divider, boolean isNew) {
        this.iconResName = iconResName;
        this.title = title;
        this.onClickListener = onClickListener;
        this.divider = divider;
        this.isNew = isNew;
    }
}
