/*
 * Tests of the lock views built by ScreenLockManager. The constructor takes a lock type (0 for the
 * PIN pad, 1 for the pattern grid in these tests), an optional stored code and a callback. It
 * hands its view back through onInflateView, which the callback keeps in lockView. The tests type
 * digits by clicking labelled views or send touch paths to the pattern grid, then compare the
 * callback calls recorded as strings in events.
 */
package com.lantatix.fineadscreensdk.screenlock;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.fineadscreensdk.view.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.List;

import lockscreen.LockCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** ScreenLockManager's lock views: what the user enters becomes the new lock code, or unlocks with the stored one. */
@RunWith(RobolectricTestRunner.class)
public class LockPadTest {
    /**
     * JUnit builds a new instance per test, so events and lockView start empty in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private View lockView;

    /**
     * Each callback is turned into a string in events. onFindPassword appends the lock type, so a
     * PIN lock records "find0".
     */
    private final LockCallback callback = new LockCallback() {
        public void onCancel() { events.add("cancel"); }
        public void onFindPassword(int lockType) { events.add("find" + lockType); }
        public void onInflateView(View view) { lockView = view; }
        public void onScreenLockSetting() { events.add("setting"); }
        public void onScreenUnlock() { events.add("unlock"); }
        public void onSuccessSetting(String password) { events.add("set " + password); }
    };

    /**
     * Presses each digit key by its label, in order.
     */
    private static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            click(root, String.valueOf(c));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the label. It returns
     * performClick's result, so a view with no listener does not stop the search and a later match
     * can still be clicked.
     */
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
        // No stored code is passed, so the pad sets a new code. lockView is read on the next line,
        // so the view must reach onInflateView during the constructor.
        new ScreenLockManager(context, 0, callback);
        View pad = lockView;
        type(pad, "1234");
        // "9999" does not match "1234", so nothing is set and the two "5678" entries start a fresh
        // pair that produces the single "set 5678".
        type(pad, "9999");            // differs: start again
        type(pad, "5678");
        type(pad, "5678");
        assertEquals(List.of("set 5678"), events);
    }

    @Test
    public void pinCheckUnlocksOnlyWithTheStoredCode() {
        // With "2468" stored, "1357" records nothing and "2468" records "unlock". The
        // find-password button then records "find0".
        new ScreenLockManager(context, 0, "2468", callback);
        View pad = lockView;
        type(pad, "1357");
        type(pad, "2468");
        click(pad, context.getString(com.lantatix.fineadscreensdk.R.string.fassdk_btn_find_password));
        assertEquals(List.of("unlock", "find0"), events);
    }

    @Test
    public void patternCheckUnlocksOnlyWithTheStoredPattern() {
        // dots are numbered row by row: top row left to right, then down the right column
        new ScreenLockManager(context, 1, "01258", callback);
        // The pattern grid is searched for by type because it is referenced by class, not by id.
        PatternLockView grid = find(lockView, PatternLockView.class);
        // A 300x300 grid splits into thirds, so the touch points 50, 150 and 250 are the centres
        // of the three columns and rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        draw(grid, new float[][]{{50, 50}, {150, 50}, {250, 50}, {250, 150}});          // 0125: wrong
        draw(grid, new float[][]{{50, 50}, {150, 50}, {250, 50}, {250, 150}, {250, 250}}); // 01258
        // Advances the main looper by 200 ms so that delayed work after the drawn pattern runs
        // before the check.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("unlock"), events);
    }

    /**
     * Sends DOWN at the first point, MOVE for every point including the first, and UP at the last.
     * It calls onTouchEvent directly rather than dispatching through the view tree.
     */
    private static void draw(View grid, float[][] path) {
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, path[0][0], path[0][1], 0));
        for (float[] p : path) {
            grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        float[] last = path[path.length - 1];
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    /**
     * Generic depth-first search returning the first view of the given type, or null if the tree
     * holds none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
