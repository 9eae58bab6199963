/*
 * Checks that the lock-screen promotion screen shows at most three times and that its OK button
 * turns the lock screen back on. The test first loads a config with an app key from a local
 * ScreenConfigServer through ConfigManager. It then switches the lock screen off and launches the
 * promotion four times, expecting only the fourth launch to finish during setup.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.screenserver.ScreenConfigServer;
import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenEnablePromotionActivityTest {
    @Test
    public void showsUpToItsCapAndOkEnablesTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = ScreenAPI.class.getDeclaredField("instance");  // drop an earlier test's context
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the server pick a free port; its URL goes into the manifest metadata under
        // ConfigManager.META_SERVER before the config check runs.
        ScreenConfigServer server = new ScreenConfigServer().start(0);
        try {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
            server.putConfig(app.getPackageName(), "{\"appKey\":\"key-1\"}");
            CountDownLatch done = new CountDownLatch(1);
            // The callback counts the latch down whatever the result, so the await only bounds the
            // wait at 20 seconds, and the finally block stops the server even if the check times
            // out.
            ConfigManager.getInstance(app).doCheckConfigAndUpdate(ok -> done.countDown());
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }

        AppDatabase.getDatabase(app).enableLockScreen(false);  // the user turned it off
        ScreenEnablePromotionActivity shown = null;
        // Four launches: i = 0, 1 and 2 stay open and i = 3 finishes at once; the third showing (i
        // = 2) is kept for the OK click below.
        for (int i = 0; i < 4; i++) {
            ScreenEnablePromotionActivity.startActivity(app);
            Intent intent = shadowOf(app).getNextStartedActivity();
            ScreenEnablePromotionActivity activity = Robolectric.buildActivity(ScreenEnablePromotionActivity.class, intent).setup().get();
            // three showings, then the cap stops it
            assertEquals(i == 3, activity.isFinishing());
            if (i == 2) shown = activity;
        }

        // OK on that still open showing must store the lock screen as enabled, start
        // ScreenSettingActivity and finish the promotion.
        shown.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppDatabase.getDatabase(app).isLockScreenEnabled());
        assertEquals(ScreenSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }
}
