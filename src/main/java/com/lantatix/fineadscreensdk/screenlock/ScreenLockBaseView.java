package com.lantatix.fineadscreensdk.screenlock;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import lockscreen.LockCallback;

/**
 * Base of the lock views that ScreenLockManager builds (password pad, pattern): a dimmed full-size frame with
 * the feedback both share.
 */
public abstract class ScreenLockBaseView extends FrameLayout {

    public ScreenLockBaseView(Context context) {
        super(context);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Looks up the views of the inflated layout; subclasses extend it. */
    public void initView() {
        setClickable(true);
    }

    /** Dims what lies under the lock view. */
    protected void setBlur() {
        setBackgroundColor(0xCC000000);
    }

    /** Wrong input: the view shakes sideways and the phone vibrates briefly. */
    protected void shake(View view, Vibrator vibrator) {
        view.animate().translationX(getResources().getDisplayMetrics().density * 12)
                .setInterpolator(new CycleInterpolator(3)).setDuration(400)
                .withEndAction(() -> view.setTranslationX(0)).start();
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    protected void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public abstract void setScreenLockListener(LockCallback listener);

    /** Switches the view to checking the given code. */
    public abstract void setCurrentPassWord(String password);

    public abstract void setVisibilityForSetting(int visibility);
}
