/*
 * Tests two screens driven by the lock screen's fetched configuration. InstallPromotionActivity is
 * reached through ScreenSyncManager's host-app intent, and DialogActivity is tested with its
 * screen-on type. Before each test, two singletons are cleared by reflection and a local config
 * server and content server are started with their URLs put in manifest metadata. ConfigManager
 * then fetches a config naming an app key and the host package, waiting up to 20 s. The config
 * server is stopped right after that fetch; the content server stays up for the test and is
 * stopped in tearDown.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.screenserver.ScreenConfigServer;
import com.lantatix.server.FineContentServer;
import com.ralvarel.english.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import quaveren.appinfo.ScreenSyncManager;

/** The install promotion for the host app, and the "turn the lock screen on" dialog screen. */
@RunWith(RobolectricTestRunner.class)
public class PromotionAndDialogTest {
    private Application app;
    private FineContentServer contents;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing each class's static instance field makes the next getInstance build a new
        // object bound to this test's application.
        for (Class<?> single : new Class<?>[]{ScreenAPI.class, ScreenSyncManager.class}) {
            Field instance = single.getDeclaredField("instance");  // drop an earlier test's context
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 is passed to both servers, and their addresses are read back with getUrl.
        contents = new FineContentServer(0);
        ScreenConfigServer server = new ScreenConfigServer().start(0);
        try {
            android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            meta.putString(ConfigManager.META_SERVER, server.getUrl());
            meta.putString("com.lantatix.screen.sdk.contents.server", contents.getUrl());
            // The config names com.example.host as the host package, the same package the
            // promotion test gives app info for.
            server.putConfig(app.getPackageName(), "{\"appKey\":\"key-1\",\"hostAppPackageName\":\"com.example.host\"}");
            CountDownLatch done = new CountDownLatch(1);
            // The fetch calls back asynchronously, whatever its outcome; the latch makes setUp
            // wait, and the assertion fails if no callback comes within 20 s.
            ConfigManager.getInstance(app).doCheckConfigAndUpdate(ok -> done.countDown());
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }

    @After
    public void tearDown() {
        contents.stop();
    }

    @Test
    public void hostAppNotInstalledShowsItsStoreInfoAndOpensTheStore() throws Exception {
        // Gives the content server the host app's display name "Host App", which the promotion
        // text is expected to include.
        contents.addAppInfo("com.example.host", "Host App", "");
        Intent intent = ScreenSyncManager.getInstance(app).getStartHostAppIntent();
        InstallPromotionActivity activity = Robolectric.buildActivity(InstallPromotionActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.pb_loading);
        // The store info loads in the background, so the loop polls up to 100 times at 100 ms,
        // about 10 s, until the progress view is no longer visible.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Install Host App to get the lock screen.", ((TextView) activity.findViewById(R.id.tv_contents)).getText().toString());

        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=com.example.host", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOnDialogEnablesAndShowsTheLockScreen() {
        // Disabled first, so the later check proves the positive button turned the lock screen on.
        AppDatabase.getDatabase(app).enableLockScreen(false);
        DialogActivity.startActivity(app, DialogActivity.TYPE_SCREEN_ON);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppDatabase.getDatabase(app).isLockScreenEnabled());
        // After enabling, the next recorded start must be ScreenActivity, which shows the lock
        // screen.
        assertEquals(ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
