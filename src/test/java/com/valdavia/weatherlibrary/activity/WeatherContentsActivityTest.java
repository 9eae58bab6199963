package com.valdavia.weatherlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.TextView;
import app.clothing.WeatherDetailFragment;
import app.util.WeatherDBManager;
import app.util.WeatherTestServer;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import quaveren.weather.MainNavigator;

@RunWith(RobolectricTestRunner.class)
public class WeatherContentsActivityTest {
    static WeatherContentsActivity openWithPlace(Application app) throws Exception {
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-07-15T03:00:00Z"), ZoneOffset.UTC));
        // opened over the lock screen: the screen asks to dismiss the keyguard
        shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        WeatherDBManager.getInstance(app).insertUserPlaceData("seoul", "Seoul", 37.56, 126.99, 60, 127, "Asia/Seoul");
        return Robolectric.buildActivity(WeatherContentsActivity.class, MainNavigator.getStartActivityIntent(app, true)).setup().get();
    }

    @Test
    public void savedPlaceShowsTheServersWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherContentsActivity activity = openWithPlace(app);
        TextView temp = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WeatherDetailFragment page = activity.getMSlidePagerAdapter() == null ? null : activity.getMSlidePagerAdapter().getFragment(0);
            if (page != null && page.getView() != null) {
                temp = page.getWeatherContentView().getContentBinding().basicInfoContainer.tvCurTemp;
                if (temp.getText().length() > 0) break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, activity.getPageCount());
        assertNotNull(temp);
        assertTrue(temp.getText().toString(), temp.getText().length() > 0);
        // on screen, below the banner slot, which takes no more than a banner's height
        assertTrue(temp.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** Job 8: the share button captures the screen into the share dialog, which saves it and shares it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog shows the saved capture (ImageDecoder)
    public void shareDialogCapturesSavesAndSharesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WeatherContentsActivity activity = openWithPlace(app);
        activity.findViewById(com.lantatix.fineadscreensdk.R.id.iv_share_floating).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ImageView shot = share.findViewById(com.lantatix.fineadscreensdk.R.id.iv_bg_view);
        for (int i = 0; i < 300 && shot.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(shot.getDrawable());
        share.findViewById(com.lantatix.fineadscreensdk.R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(app.getString(com.lantatix.fineadscreensdk.R.string.weatherlib_share_snapshot_toast_msg), ShadowToast.getTextOfLatestToast());
        share.findViewById(com.lantatix.fineadscreensdk.R.id.btn_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(!share.isShowing());
    }
}
