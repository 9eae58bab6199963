/*
 * Builds its entire UI in code: a title, a row of markers, a 3-by-4 keypad and a "change lock"
 * link. Each key goes through onKey into the input buffer. When four digits are collected, the
 * buffer is emptied and onEntered acts according to mode. setCurrentPassWord moves the view from
 * setting to checking, and refresh resets the entry state and labels for that mode. Callbacks are
 * skipped while no listener is set.
 */
package com.lantatix.fineadscreensdk.screenlock;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;

import lockscreen.LockCallback;

/**
 * 4-digit PIN pad. Mode 0 sets a PIN (entered twice, then onSuccessSetting); mode 1 checks the entry against
 * currentPassWord (onScreenUnlock, or onScreenLockSetting after the "change lock" entry was tapped).
 */
public class ScreenLockPasswordView extends ScreenLockBaseView {
    /**
     * Sets both the number of markers and the point at which an entry is submitted.
     */
    public static final int PIN_LENGTH = 4;
    /**
     * Digits typed so far, never more than PIN_LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    private TextView titleText, dotsText, leftButton, settingButton;
    private String currentPassWord;
    /**
     * In mode 0, holds the first entry while it waits for the repeat; it is null before the first
     * entry and is cleared on a mismatch and by refresh.
     */
    private String firstPassword;
    /**
     * 0 sets a PIN and 1 checks one; only setCurrentPassWord changes it, to 1.
     */
    private int mode = 0;
    /**
     * Set only by the change-lock tap and never reset here; it sends a correct PIN to
     * onScreenLockSetting instead of onScreenUnlock.
     */
    private boolean forSetting = false;
    private LockCallback screenLockListener;

    public ScreenLockPasswordView(Context context) {
        super(context);
        // The order matters: refresh uses titleText, settingButton and leftButton, which exist
        // only after initView.
        initView();
        setBlur();
        refresh();
    }

    @Override
    public void initView() {
        super.initView();
        Context c = getContext();
        LinearLayout column = new LinearLayout(c);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        titleText = text(c, 18);
        dotsText = text(c, 30);
        column.addView(titleText);
        column.addView(dotsText);
        // Twelve keys at three per row give four rows; the "<" slot becomes the left action
        // button, whose text refresh sets, and the last key deletes a digit.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<", "0", "\u232B"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9.
            if (i % 3 == 0) {
                row = new LinearLayout(c);
                column.addView(row);
            }
            TextView key = text(c, 26);
            // Width 0 with weight 1 splits each row into three equal columns, each 72dp high.
            key.setLayoutParams(new LinearLayout.LayoutParams(0, dp(72), 1));
            final String k = keys[i];
            if (k.equals("<")) {
                leftButton = key;
                key.setTextSize(14);
                key.setOnClickListener(v -> onLeftButton());
            } else {
                key.setText(k);
                key.setOnClickListener(v -> onKey(k));
            }
            row.addView(key);
        }
        settingButton = text(c, 14);
        settingButton.setText(R.string.fassdk_str_lock_change);
        // The tap only sets the flag and the prompt; the current PIN still has to be entered
        // correctly.
        settingButton.setOnClickListener(v -> {
            forSetting = true;
            setText(titleText, c.getString(R.string.fassdk_message_input_password_for_setting));
        });
        column.addView(settingButton);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView text(Context c, int sp) {
        TextView t = new TextView(c);
        t.setTextColor(0xFFFFFFFF);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(8), 0, dp(8));
        return t;
    }

    private int dp(int v) {
        // Converts dp to pixels by the display density and truncates, e.g. 72dp at density 2.75
        // gives 198.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private void refresh() {
        input.setLength(0);
        firstPassword = null;
        showDots();
        if (mode == 0) {
            settingButton.setVisibility(View.GONE);
            setText(titleText, getContext().getString(R.string.fassdk_message_input_password_setting));
            leftButton.setText(R.string.fassdk_btn_cancel);
        } else {
            settingButton.setVisibility(View.VISIBLE);
            setText(titleText, getContext().getString(R.string.fassdk_message_input_password));
            leftButton.setText(R.string.fassdk_btn_find_password);
        }
    }

    private void showDots() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            // Draws one symbol for each digit entered and another for each position still open,
            // e.g. two digits give two of the first and two of the second.
            sb.append(i < input.length() ? '\u25CF' : '\u25CB');
        }
        dotsText.setText(sb);
    }

    private void onLeftButton() {
        // With no listener, the left button does nothing.
        if (screenLockListener == null) {
            return;
        }
        if (mode == 0) {
            screenLockListener.onCancel();
        } else {
            screenLockListener.onFindPassword(0);
        }
    }

    private void onKey(String key) {
        // Deleting on empty input does nothing, and digits beyond PIN_LENGTH are ignored.
        if (key.equals("\u232B")) {
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
            }
        } else if (input.length() < PIN_LENGTH) {
            input.append(key);
        }
        showDots();
        if (input.length() == PIN_LENGTH) {
            String entered = input.toString();
            // The buffer is emptied before onEntered, so the next attempt starts blank whatever
            // the outcome.
            input.setLength(0);
            showDots();
            onEntered(entered);
        }
    }

    private void onEntered(String entered) {
        Context c = getContext();
        if (mode == 0) {
            // The first entry is kept and the prompt asks for the same PIN again.
            if (firstPassword == null) {
                firstPassword = entered;
                setText(titleText, c.getString(R.string.fassdk_message_input_password_one_more));
            } else if (firstPassword.equals(entered)) {
                if (screenLockListener != null) {
                    screenLockListener.onSuccessSetting(entered);
                }
            } else {
                // A mismatch discards the first entry, so the user starts again from the first of
                // the two entries.
                firstPassword = null;
                setText(titleText, c.getString(R.string.fassdk_message_input_password_wrong));
                shake(dotsText, (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE));
            }
        } else if (entered.equals(currentPassWord)) {
            if (screenLockListener != null) {
                if (forSetting) {
                    screenLockListener.onScreenLockSetting();
                } else {
                    screenLockListener.onScreenUnlock();
                }
            }
        } else {
            setText(titleText, c.getString(R.string.fassdk_message_input_password_wrong));
            shake(dotsText, (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE));
        }
    }

    @Override
    public void setScreenLockListener(LockCallback listener) {
        this.screenLockListener = listener;
    }

    @Override
    public void setCurrentPassWord(String password) {
        // Moves to checking mode; refresh then clears the input and any half-finished setting
        // entry and shows the setting link.
        this.currentPassWord = password;
        this.mode = 1;
        refresh();
    }

    @Override
    public void setVisibilityForSetting(int visibility) {
        // refresh sets this visibility again on its next call.
        settingButton.setVisibility(visibility);
    }
}
