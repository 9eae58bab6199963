package com.valdavia.weatherlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import quaveren.weather.MainNavigator;

@RunWith(RobolectricTestRunner.class)
public class WeatherContentsActivityTest {
    @Test
    public void savedPlaceShowsTheServersWeather() throws Exception {
        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-07-15T03:00:00Z"), ZoneOffset.UTC));
        Application app = RuntimeEnvironment.getApplication();
        // opened over the lock screen: the screen asks to dismiss the keyguard
        shadowOf((android.app.KeyguardManager) app.getSystemService(android.content.Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        WeatherDBManager.getInstance(app).insertUserPlaceData("seoul", "Seoul", 37.56, 126.99, 60, 127, "Asia/Seoul");
        WeatherContentsActivity activity = Robolectric.buildActivity(WeatherContentsActivity.class,
            MainNavigator.getStartActivityIntent(app, true)).setup().get();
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
    }
}
