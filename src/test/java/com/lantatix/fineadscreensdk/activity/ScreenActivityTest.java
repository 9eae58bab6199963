package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the lock screen shows clock and contents; leaving it goes through the PIN pad when a lock is set. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ScreenPreference.getInstance(app).setInitComplete(true);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("english")));
        AppDatabase db = AppDatabase.getDatabase(app);
        db.setLockEnableSetting(true);
        db.setLockMethod(0);
        db.setLockPassword("1234");
    }

    /** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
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
    public void clockShowsAndUnlockNeedsThePin() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class,
                new Intent(app, ScreenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().length() > 0);

        screen.doUnlockClick(null, true);
        View lock = screen.findViewById(R.id.ll_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        for (String d : new String[]{"9", "9", "9", "9"}) click(lock, d);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        for (String d : new String[]{"1", "2", "3", "4"}) click(lock, d);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
