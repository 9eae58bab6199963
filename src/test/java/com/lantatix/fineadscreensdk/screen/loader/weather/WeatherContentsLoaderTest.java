package com.lantatix.fineadscreensdk.screen.loader.weather;

import static com.valdavia.weatherlibrary.activity.PlaceSearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import screen.ScreenManager;

/** Job 7: the "weather" lock-screen page shows the server's weather for the home place; a tap opens the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherContentsLoaderTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTemperatureIconMinMaxAndOpensDetail() throws Exception {
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-01-10T05:00:00Z"), ZoneOffset.UTC));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherDBManager.getInstance(activity).insertUserPlaceData("incheon", "Incheon", 37.45, 126.73, 55, 124, "Asia/Seoul");
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("weather");
        RecordingHost host = new RecordingHost();
        loader.setScreenContentsLoaderRequest(host);
        List<Integer> prepared = new ArrayList<>();
        loader.prepareContents(prepared::add);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        loader.onResume(); // the lock screen resumes its page
        await(() -> text(parent, R.id.tv_weather_temperature).matches(".*\\d.*")
            && text(parent, R.id.tv_weather_min_temperature).matches(".*\\d.*"));

        int temp = Integer.parseInt(text(parent, R.id.tv_weather_temperature).replaceAll("[^-0-9]", ""));
        String unit = app.util.WeatherSettingDatabase.getInstance(activity).getTemperatureUnit();
        double celsius = unit.contains("F") ? (temp - 32) / 1.8 : temp; // the unit follows the locale (en-US: °F)
        assertTrue("January noon in Incheon: " + temp + unit, celsius > -20 && celsius < 15);
        int min = Integer.parseInt(text(parent, R.id.tv_weather_min_temperature).replaceAll("[^-0-9]", ""));
        int max = Integer.parseInt(text(parent, R.id.tv_weather_max_temperature).replaceAll("[^-0-9]", ""));
        assertTrue(min + " <= " + max, min <= max);
        ViewGroup icon = parent.findViewById(R.id.iv_weather_icon_container);
        assertTrue(icon.getChildCount() > 0 || icon.getBackground() != null);

        View basic = parent.findViewById(R.id.tv_weather_temperature);
        while (!basic.hasOnClickListeners() && basic.getParent() instanceof View) basic = (View) basic.getParent();
        basic.performClick();
        assertEquals(WeatherContentsActivity.class.getName(), host.unlocks.get(0).getComponent().getClassName());
    }
}
