/*
 * Checks ManualActivity's two manuals. Started through its static helper with MANUAL_TYPE_MAIN, it
 * shows the fassdk_manual_2 drawable and finishes when closed. Built with no intent at all, it
 * shows fassdk_manual_1. Resources are found by name through res, not through generated R
 * constants.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {
    /**
     * getIdentifier returns 0 when no resource has that type and name, so a misspelt name makes
     * the assertions compare against 0.
     */
    private int res(Application app, String type, String name) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @Test
    public void mainManualShownAndClosed() {
        Application app = RuntimeEnvironment.getApplication();
        ManualActivity.startActivity(app, ManualActivity.MANUAL_TYPE_MAIN);
        // Starting from the application context is only recorded by Robolectric; the recorded
        // intent proves the target class and is then used to build the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), started.getComponent().getClassName());

        ManualActivity activity = Robolectric.buildActivity(ManualActivity.class, started).setup().get();
        ImageView content = activity.findViewById(res(app, "id", "iv_content"));
        // getCreatedFromResId tells which resource the ImageView's drawable was inflated from, so
        // the check names the exact manual image.
        assertEquals(res(app, "drawable", "fassdk_manual_2"), shadowOf(content.getDrawable()).getCreatedFromResId());
        activity.findViewById(res(app, "id", "bt_close")).performClick();
        assertTrue(activity.isFinishing());

        // the lock-screen manual of this app (package id 0)
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class).setup().get();
        ImageView screenContent = screen.findViewById(res(app, "id", "iv_content"));
        assertEquals(res(app, "drawable", "fassdk_manual_1"), shadowOf(screenContent.getDrawable()).getCreatedFromResId());
    }
}
