/*
 * Drives ScreenSetLockActivity2 by clicking views found by their visible text. click walks the
 * view tree depth first, and type presses one digit after another, then advances the looper by 300
 * ms. The test seeds PIN 1234 and lock method 0, opens the screen with setupType 1, enters the
 * current PIN, picks the first lock method and OK, and enters 5678 twice before checking what was
 * stored.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvarel.english.db.AppDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the lock: the current PIN is checked, then a new PIN entered twice is stored. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSetLockActivity2Test {

    /** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
    private static boolean click(View v, String text) {
        // A matching TextView may not take clicks itself, so the walk climbs to the first ancestor
        // with a click listener and, if none has one, clicks the root view.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        // Children are tried in index order, and the first performClick that returns true ends the
        // search, so of two views showing the same text only the first that handles the click is
        // pressed.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void type(Activity a, String digits) {
        for (char c : digits.toCharArray()) click(a.getWindow().getDecorView(), String.valueOf(c));
        // The 300 ms of looper time lets delayed work posted by the last digit run before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void currentPinThenNewPinTwice() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        db.setLockEnableSetting(false);   // no overlay window: the screen is the activity's own
        db.setLockMethod(0);
        db.setLockPassword("1234");
        db.setPWQuery("q");
        db.setPWAnswer("a");
        Intent intent = new Intent(app, ScreenSetLockActivity2.class).putExtra("setupType", 1);
        Activity a = Robolectric.buildActivity(ScreenSetLockActivity2.class, intent).setup().get();
        // One second of looper time lets the screen finish any delayed setup before digits are
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(a, "1234");                 // current PIN: the method choice follows
        View decor = a.getWindow().getDecorView();
        click(decor, app.getResources().getStringArray(com.lantatix.fineadscreensdk.R.array.fassdk_lock_methods)[0]);
        click(decor, app.getString(com.lantatix.fineadscreensdk.R.string.fassdk_btn_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        type(a, "5678");
        type(a, "5678");
        assertEquals("5678", db.getLockPassword());
        assertEquals(0, db.getLockMethod());
    }
}
