/*
 * Tests of the "weather" page that ScreenManager hands out as a ScreenContentsLoader. showPage
 * starts a local weather test server on a fixed clock and stores Incheon as the user's place. It
 * then wires the loader to a RecordingHost, prepares it, attaches it to a parent layout and
 * resumes it. Finally it waits until the temperature views hold digits. One test checks the values
 * and that a tap asks the host to unlock toward the detail screen; the other checks the report
 * dialog and that a closed report stays hidden on a fresh page.
 */
package com.lantatix.fineadscreensdk.screen.loader.weather;

import static com.valdavia.weatherlibrary.activity.PlaceSearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.util.WeatherDBManager;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.news.RecordingHost;
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import screen.ScreenManager;

/** The "weather" lock-screen page shows the server's weather for the home place; a tap opens the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherContentsLoaderTest {
    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page for Incheon at that instant, resumed as the lock screen does. */
    private static LinearLayout showPage(String instant, RecordingHost host) throws Exception {
        // With the clock fixed, the server's data depends only on the given instant, so each test
        // picks its weather by choosing the time.
        WeatherTestServer.start(Clock.fixed(Instant.parse(instant), ZoneOffset.UTC));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherDBManager.getInstance(activity).insertUserPlaceData("incheon", "Incheon", 37.45, 126.73, 55, 124, "Asia/Seoul");
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("weather");
        loader.setScreenContentsLoaderRequest(host);
        List<Integer> prepared = new ArrayList<>();
        // The loader reports prepared values through this callback; they are collected into the
        // list.
        loader.prepareContents(prepared::add);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        loader.onResume(); // the lock screen resumes its page
        // Loading is asynchronous, so this polls until both current and minimum temperatures show
        // a digit before anything reads them.
        await(() -> text(parent, R.id.tv_weather_temperature).matches(".*\\d.*")
            && text(parent, R.id.tv_weather_min_temperature).matches(".*\\d.*"));
        return parent;
    }

    @Test
    public void showsTemperatureIconMinMaxAndOpensDetail() throws Exception {
        RecordingHost host = new RecordingHost();
        LinearLayout parent = showPage("2026-01-10T05:00:00Z", host);
        AppCompatActivity activity = (AppCompatActivity) parent.getContext();

        // Strips everything but minus signs and digits, so "-3°C" gives -3 and "41°F" gives 41.
        int temp = Integer.parseInt(text(parent, R.id.tv_weather_temperature).replaceAll("[^-0-9]", ""));
        String unit = app.util.WeatherSettingDatabase.getInstance(activity).getTemperatureUnit();
        // Worked example: 41°F gives (41 - 32) / 1.8 = 5.0 °C, inside the asserted range.
        double celsius = unit.contains("F") ? (temp - 32) / 1.8 : temp; // the unit follows the locale (en-US: °F)
        assertTrue("January noon in Incheon: " + temp + unit, celsius > -20 && celsius < 15);
        int min = Integer.parseInt(text(parent, R.id.tv_weather_min_temperature).replaceAll("[^-0-9]", ""));
        int max = Integer.parseInt(text(parent, R.id.tv_weather_max_temperature).replaceAll("[^-0-9]", ""));
        assertTrue(min + " <= " + max, min <= max);
        ViewGroup icon = parent.findViewById(R.id.iv_weather_icon_container);
        // The icon is accepted either as a child view of the container or as its background.
        assertTrue(icon.getChildCount() > 0 || icon.getBackground() != null);

        View basic = parent.findViewById(R.id.tv_weather_temperature);
        while (!basic.hasOnClickListeners() && basic.getParent() instanceof View) basic = (View) basic.getParent();
        basic.performClick();
        // The tap does not start the activity itself: it asks the host to unlock with an intent,
        // which RecordingHost records in unlocks.
        assertEquals(WeatherContentsActivity.class.getName(), host.unlocks.get(0).getComponent().getClassName());
    }

    /** A weather report opens its page in the report web dialog; a closed report is not shown again. */
    @Test
    public void reportOpensTheWebDialogAndStaysClosed() throws Exception {
        LinearLayout parent = showPage("2026-01-10T03:00:00Z", new RecordingHost()); // strong wind then
        View report = parent.findViewById(R.id.ll_weather_report_container);
        // The report container becomes visible only after its data arrives, so this waits for it.
        await(report::isShown);
        assertEquals("Strong wind advisory", text(parent, R.id.tv_weather_report_title));
        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.fl_web_container)).getChildAt(0);
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl()); // the report's detailUrl
        dialog.findViewById(R.id.btn_weather_report_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(report.isShown());

        // A second page for the same instant; the closed state must outlast the previous loader
        // for the report to stay hidden.
        LinearLayout again = showPage("2026-01-10T03:00:00Z", new RecordingHost());
        // Runs work posted to the main looper so that a report the page would show has had its
        // chance to appear before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(again.findViewById(R.id.ll_weather_report_container).isShown());
    }
}
