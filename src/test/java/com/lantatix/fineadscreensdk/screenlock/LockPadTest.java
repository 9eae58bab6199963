package com.lantatix.fineadscreensdk.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.view.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.List;

import lockscreen.LockCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import v3.PatternLockViewListener;
import w3.PatternUtil;

/** PIN pad and pattern grid: what the user enters becomes the stored lock code or unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockPadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final LockCallback callback = new LockCallback() {
        public void onCancel() { events.add("cancel"); }
        public void onFindPassword(int lockType) { events.add("find" + lockType); }
        public void onInflateView(View view) { events.add("inflate"); }
        public void onScreenLockSetting() { events.add("setting"); }
        public void onScreenUnlock() { events.add("unlock"); }
        public void onSuccessSetting(String password) { events.add("set " + password); }
    };

    private static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            click(root, String.valueOf(c));
        }
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void pinMustBeEnteredTwiceAlikeToBeSet() {
        ScreenLockPasswordView pad = new ScreenLockPasswordView(context);
        pad.setScreenLockListener(callback);
        type(pad, "1234");
        type(pad, "9999");            // differs: start again
        type(pad, "5678");
        type(pad, "5678");
        assertEquals(List.of("set 5678"), events);
    }

    @Test
    public void pinCheckUnlocksOnlyWithTheStoredCode() {
        ScreenLockPasswordView pad = new ScreenLockPasswordView(context);
        pad.setScreenLockListener(callback);
        pad.setCurrentPassWord("2468");
        type(pad, "1357");
        type(pad, "2468");
        click(pad, context.getString(com.lantatix.fineadscreensdk.R.string.fassdk_btn_find_password));
        assertEquals(List.of("unlock", "find0"), events);
    }

    @Test
    public void patternStrokeGivesDotNumbers() {
        PatternLockView view = new PatternLockView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final List<PatternLockView.Dot>[] done = new List[1];
        view.addPatternLockListener(new PatternLockViewListener() {
            public void onStarted() { }
            public void onProgress(List<PatternLockView.Dot> p) { }
            public void onComplete(List<PatternLockView.Dot> p) { done[0] = p; }
            public void onCleared() { }
        });
        // cells are 100 px: dots at 50/150/250; top row left to right, then down the right column
        float[][] path = {{50, 50}, {150, 50}, {250, 50}, {250, 150}, {250, 250}};
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, path[0][0], path[0][1], 0));
        for (float[] p : path) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 250, 0));
        assertEquals("01258", PatternUtil.patternToString(view, done[0]));
        view.clearPattern();
        view.setInputEnabled(false);
        done[0] = null;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertNull(done[0]);
    }
}
