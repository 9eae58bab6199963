package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.screenlock.ScreenLockBaseView;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPasswordView;
import com.lantatix.fineadscreensdk.screenlock.ScreenLockPatternView;

import lockscreen.LockCallback;

/**
 * Builds the lock view for a lock type (0 password, 1 pattern) and hands it to the host through
 * LockCallback.onInflateView. With a stored code the view checks it; without, it sets a new one.
 */
public class ScreenLockManager {
    private final ScreenLockBaseView lockView;

    /** Check mode: the entry must match the stored code. */
    public ScreenLockManager(Context context, int lockType, String password, LockCallback callback) {
        lockView = create(context, lockType, callback);
        lockView.setCurrentPassWord(password);
        callback.onInflateView(lockView);
    }

    /** Set mode: the new code comes back through onSuccessSetting. */
    public ScreenLockManager(Context context, int lockType, LockCallback callback) {
        lockView = create(context, lockType, callback);
        callback.onInflateView(lockView);
    }

    private static ScreenLockBaseView create(Context context, int lockType, LockCallback callback) {
        ScreenLockBaseView view = lockType == 1 ? new ScreenLockPatternView(context) : new ScreenLockPasswordView(context);
        view.setScreenLockListener(callback);
        return view;
    }

    /** Shows or hides the "change lock" entry of a checking view. */
    public void setVisibilityForSetting(int visibility) {
        lockView.setVisibilityForSetting(visibility);
    }
}
