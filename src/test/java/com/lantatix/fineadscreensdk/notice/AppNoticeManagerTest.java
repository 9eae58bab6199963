/*
 * Tests app notices delivered in the config. setUp serves a config with two notices, a type 0
 * popup whose action is "update" and a type 1 image notice with an image url and a link. It then
 * runs one config check, waiting on a latch, so the notices are stored before each test runs. One
 * test opens the notice activity and taps the image. The other shows the popup dialog and presses
 * its positive button. tearDown stops the server.
 */
package com.lantatix.fineadscreensdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.activity.AppNoticeActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.screenserver.ScreenConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppNoticeManagerTest {
    private Application app;
    private ScreenConfigServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ScreenConfigServer().start(0);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ConfigManager.META_SERVER, server.getUrl());
        server.putConfig(app.getPackageName(), "{\"appNotice\":["
                + "{\"id\":\"n1\",\"type\":0,\"values\":{\"title\":\"New version\",\"message\":\"Please update\",\"action\":\"update\"}},"
                + "{\"id\":\"n2\",\"type\":1,\"values\":{\"imgUrl\":\"http://127.0.0.1:9/notice.png\",\"action\":\"https://example.org/event\"}}]}");
        CountDownLatch done = new CountDownLatch(1);
        // The callback's success flag is ignored; the latch only makes setUp wait until the check
        // has finished.
        ConfigManager.getInstance(app).doCheckConfigAndUpdate(ok -> done.countDown());
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void imageNoticeShownOnceAndTapOpensItsLink() {
        AppNoticeManager manager = AppNoticeManager.getInstance(app);
        // A pending notice exists before the activity starts, and setting up the activity uses it
        // up, so hasNoticePopup turns false.
        assertTrue(manager.hasNoticePopup());
        AppNoticeActivity activity = Robolectric.buildActivity(AppNoticeActivity.class).setup().get();
        assertFalse(manager.hasNoticePopup());
        // The image view's id is looked up by resource name in the app package.
        activity.findViewById(activity.getResources().getIdentifier("iv_notice", "id", app.getPackageName())).performClick();
        // Tapping the image starts an activity whose data is the notice's action link, and the
        // notice activity finishes.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/event", opened.getDataString());
        assertTrue(activity.isFinishing());
        // nothing left: the next start closes at once
        assertTrue(Robolectric.buildActivity(AppNoticeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void popupUpdateActionOpensStoreAndAsksForUpdate() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Index 0 is set by doUpdate and index 1 by onClose, so both callbacks are checked
        // separately.
        final boolean[] update = new boolean[2];
        FineNoticeManager.UpdateViewCloseListener listener = new FineNoticeManager.UpdateViewCloseListener() {
            @Override
            public void onClose() {
                update[1] = true;
            }

            @Override
            public void doUpdate() {
                update[0] = true;
            }
        };
        AlertDialog dialog = AppNoticeManager.getInstance(app).showPopup(activity, 0, listener);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button click before the flags are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(update[0]);
        assertTrue(update[1]);
        // The update action opens the store's details page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // A second request for the same popup returns null, so the popup is shown only once.
        assertNull(AppNoticeManager.getInstance(app).showPopup(activity, 0, listener));
    }
}
