package com.lantatix.fineadscreensdk.screen.view.data;

import android.view.View;

/**
 * The lock screen's bottom bar as a content loader wants it: left and right buttons (icon id, text, action)
 * and an optional centre text with its action. An icon id of 0 or -1 means no icon.
 */
public class ScreenBottomData {
    public final int leftIconResId;
    public final String leftText;
    public final View.OnClickListener leftListener;
    public final String centerText;
    public final View.OnClickListener centerListener;
    public final int rightIconResId;
    public final String rightText;
    public final View.OnClickListener rightListener;

    public ScreenBottomData(int leftIconResId, String leftText, View.OnClickListener leftListener,
                            int rightIconResId, String rightText, View.OnClickListener rightListener) {
        this(leftIconResId, leftText, leftListener, null, null, rightIconResId, rightText, rightListener);
    }

    public ScreenBottomData(int leftIconResId, String leftText, View.OnClickListener leftListener,
                            String centerText, View.OnClickListener centerListener,
                            int rightIconResId, String rightText, View.OnClickListener rightListener) {
        this.leftIconResId = leftIconResId;
        this.leftText = leftText;
        this.leftListener = leftListener;
        this.centerText = centerText;
        this.centerListener = centerListener;
        this.rightIconResId = rightIconResId;
        this.rightText = rightText;
        this.rightListener = rightListener;
    }
}
