/*
 * Opens the main weather screen with one stored place and a local test server, then checks three
 * things. The current temperature must be filled in and visible, and the past-weather calendar
 * must list the month's days starting in the right weekday column. The share button must capture
 * the screen into a dialog that saves the image and starts a send chooser. openWithPlace is the
 * shared setup, and its clock argument sets the server's time. Each test polls by idling the main
 * looper and sleeping, because the pager fragment and its content appear only after asynchronous
 * loads.
 */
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
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.clothing.WeatherDetailFragment;
import app.util.WeatherDBManager;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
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
    /**
     * Default clock is 03:00 UTC on a July day, which is 12:00 in Seoul (UTC+9).
     */
    static WeatherContentsActivity openWithPlace(Application app) throws Exception {
        return openWithPlace(app, Clock.fixed(Instant.parse("2026-07-15T03:00:00Z"), ZoneOffset.UTC));
    }

    static WeatherContentsActivity openWithPlace(Application app, Clock clock) throws Exception {
        WeatherTestServer.start(clock);
        // opened over the lock screen: the screen asks to dismiss the keyguard
        shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        WeatherDBManager.getInstance(app).insertUserPlaceData("seoul", "Seoul", 37.56, 126.99, 60, 127, "Asia/Seoul");
        // The start intent comes from MainNavigator.getStartActivityIntent; setup() takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(WeatherContentsActivity.class, MainNavigator.getStartActivityIntent(app, true)).setup().get();
    }

    @Test
    public void savedPlaceShowsTheServersWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherContentsActivity activity = openWithPlace(app);
        TextView temp = null;
        // Up to 300 polls of about 20 ms: the pager adapter, page 0 and its view appear
        // asynchronously, and the temperature text is filled only after the server's weather
        // arrives, so the loop stops on non-empty text.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WeatherDetailFragment page = activity.getMSlidePagerAdapter() == null ? null : activity.getMSlidePagerAdapter().getFragment(0);
            if (page != null && page.getView() != null) {
                temp = page.getWeatherContentView().getContentBinding().basicInfoContainer.tvCurTemp;
                if (temp.getText().length() > 0) break;
            }
            Thread.sleep(20);
        }
        // One stored place gives exactly one page.
        assertEquals(1, activity.getPageCount());
        assertNotNull(temp);
        assertTrue(temp.getText().toString(), temp.getText().length() > 0);
        // on screen, below the banner slot, which takes no more than a banner's height
        assertTrue(temp.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The past-weather calendar (Korean places) lists the month's days, a week a row from Sunday. */
    @Test
    public void pastWeatherCalendarListsTheMonthsDays() throws Exception {
        // the calendar asks for the device's month, so the server's clock is the device's
        WeatherContentsActivity activity = openWithPlace(RuntimeEnvironment.getApplication(), Clock.systemDefaultZone());
        RecyclerView calendar = null;
        for (int i = 0; i < 300 && (calendar == null || calendar.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WeatherDetailFragment page = activity.getMSlidePagerAdapter() == null ? null : activity.getMSlidePagerAdapter().getFragment(0);
            if (page != null && page.getView() != null) {
                calendar = page.getWeatherContentView().getContentBinding().pastWeatherContainer.findViewById(R.id.rv_weather_calendar);
            }
            Thread.sleep(20);
        }
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight()); // every week, not only those on screen
        // The last listed day follows Seoul's date. If Seoul is still in the device's month, days
        // run up to Seoul's today; otherwise the device's whole month is listed. For example,
        // device date 31 March and Seoul already 1 April gives months that differ, so lastDay =
        // 31.
        LocalDate today = LocalDate.now(), seoul = LocalDate.now(ZoneId.of("Asia/Seoul"));
        int lastDay = seoul.getMonth() == today.getMonth() ? seoul.getDayOfMonth() : today.lengthOfMonth();
        List<String> days = new ArrayList<>();
        int firstColumn = -1;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView day = calendar.getChildAt(i).findViewById(R.id.tv_day);
            // A cell counts as a day of this month only if it is fully opaque and has text; cells
            // failing either check are skipped.
            if (day.getAlpha() == 1f && day.length() > 0) { // this month's days
                // The child index of the first counted cell is its column, since the first row
                // starts at child 0.
                if (firstColumn < 0) firstColumn = i;
                days.add(day.getText().toString());
            }
        }
        List<String> expected = new ArrayList<>();
        for (int d = 1; d <= lastDay; d++) expected.add(String.valueOf(d));
        assertEquals(expected, days);
        // getDayOfWeek().getValue() runs from Monday = 1 to Sunday = 7, so % 7 maps Sunday to 0
        // and Saturday to 6; a month starting on Wednesday (3) expects day 1 in column 3.
        assertEquals(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7, firstColumn); // Sunday is column 0
    }

    /** The share button captures the screen into the share dialog, which saves it and shares it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog shows the saved capture (ImageDecoder)
    public void shareDialogCapturesSavesAndSharesTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen opens, so any check of this permission in the share flow finds
        // it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WeatherContentsActivity activity = openWithPlace(app);
        activity.findViewById(com.lantatix.fineadscreensdk.R.id.iv_share_floating).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ImageView shot = share.findViewById(com.lantatix.fineadscreensdk.R.id.iv_bg_view);
        // The capture reaches the dialog asynchronously; idleFor advances looper time by 50 ms
        // each pass so delayed posts also run, for at most 300 passes.
        for (int i = 0; i < 300 && shot.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(shot.getDrawable());
        share.findViewById(com.lantatix.fineadscreensdk.R.id.btn_save).performClick();
        // 300 ms of looper time lets the save finish and post its toast, whose text must be the
        // snapshot message resource.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(app.getString(com.lantatix.fineadscreensdk.R.string.weatherlib_share_snapshot_toast_msg), ShadowToast.getTextOfLatestToast());
        share.findViewById(com.lantatix.fineadscreensdk.R.id.btn_share).performClick();
        // The share button starts a chooser whose inner ACTION_SEND intent carries the image as
        // EXTRA_STREAM, and the dialog is closed afterwards.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(!share.isShowing());
    }
}
