/*
 * Drives ScreenIntroActivity twice against a local config server and checks where each launch
 * leads. setUp initialises WorkManager, clears the ScreenAPI singleton, starts the server on a
 * free port, and publishes its URL together with a config holding an app key and a default
 * contents category; tearDown stops the server. The next helper runs the main looper until some
 * activity start shows up, so the test can follow work that posts its start later.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.screenserver.ScreenConfigServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher initialises the SDK, opens the lock screen without lock once, then the settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreenIntroActivityTest {
    private Application app;
    private ScreenConfigServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        try {
            // WorkManager can be initialised only once per process, and an earlier test in the
            // same JVM may have done it, so the IllegalStateException is swallowed.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitializedByAnEarlierTest) {
        }
        // Clearing the static ScreenAPI instance keeps an earlier test's context out of this run.
        Field instance = ScreenAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ScreenConfigServer().start(0);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
        server.putConfig(app.getPackageName(), "{\"appKey\":\"key\",\"defaultContentsCategory\":[\"english\"]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next activity that the intro (or the SDK through the application) starts. */
    private Intent next(Activity intro) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms of real
        // time so background threads can post; null comes back if nothing starts within them.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(intro).getNextStartedActivity();
            // The start may be issued by the intro itself or through the application context, so
            // both shadows are checked.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstLaunchShowsTheLockScreenWithoutLockLaterTheSettings() throws Exception {
        // isFirstLaunchedApp is true before the first launch and must be false after it; the first
        // start must be ScreenActivity with lockmode false, and the true default makes a missing
        // extra fail.
        assertTrue(ConfigManager.getInstance(app).isFirstLaunchedApp());
        Intent first = next(Robolectric.buildActivity(ScreenIntroActivity.class).setup().get());
        assertNotNull(first);
        assertEquals(ScreenActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(first.getBooleanExtra("lockmode", true));
        assertFalse(ConfigManager.getInstance(app).isFirstLaunchedApp());

        // The second launch may open either the settings or the enable-promotion screen, so both
        // class names pass; the name itself is the failure message.
        Intent second = next(Robolectric.buildActivity(ScreenIntroActivity.class).setup().get());
        assertNotNull(second);
        String screen = second.getComponent().getClassName();
        assertTrue(screen, screen.equals(ScreenSettingActivity.class.getName())
                || screen.equals(ScreenEnablePromotionActivity.class.getName()));
    }
}
