/*
 * Checks two settings screens. The unit screen writes the chosen temperature unit to the settings
 * store when finished, and it is run twice so the stored value goes from Fahrenheit back to
 * Celsius with the metric group. The clothing screen, opened with a saved place's key, builds tabs
 * from the test server's data that match the pager's pages one for one and select them on click.
 * It rebuilds its tabs after the activity is recreated.
 */
package com.valdavia.weatherlibrary.activity;

import static com.valdavia.weatherlibrary.activity.PlaceSearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;
import app.util.WeatherDBManager;
import app.util.WeatherSettingDatabase;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Unit settings are stored; clothing by temperature pages the server's bands. */
@RunWith(RobolectricTestRunner.class)
public class UnitAndClothingActivityTest {
    @Test
    public void metricUnitsAreSavedAndClothingBandsArePaged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettingDatabase settings = WeatherSettingDatabase.getInstance(app);
        UnitSettingActivity units = Robolectric.buildActivity(UnitSettingActivity.class).setup().get();
        // The yard-pound choice stores the Fahrenheit string resource itself, so the setting is
        // compared as display text, not as a code.
        units.findViewById(R.id.radio_unit_yard_pound).performClick();
        units.findViewById(R.id.finish_btn).performClick();
        assertEquals(app.getString(R.string.weatherlib_unit_setting_fahrenheit), settings.getTemperatureUnit());
        assertTrue(units.isFinishing());
        // A fresh screen instance, so the metric choice overwrites the stored Fahrenheit value.
        units = Robolectric.buildActivity(UnitSettingActivity.class).setup().get();
        units.findViewById(R.id.radio_unit_metric).performClick();
        units.findViewById(R.id.finish_btn).performClick();
        assertEquals(app.getString(R.string.weatherlib_unit_setting_celsius), settings.getTemperatureUnit());
        assertEquals(WeatherSettingDatabase.UNIT_GROUP_METRIC, settings.getUnitGroup());

        WeatherTestServer.start(Clock.fixed(Instant.parse("2026-04-05T03:00:00Z"), ZoneOffset.UTC));
        // The clothing screen finds its place through the "placeKey" extra, so the place must be
        // stored before setup.
        WeatherDBManager.getInstance(app).insertUserPlaceData("gwangju", "Gwangju", 35.15, 126.92, 58, 74, "Asia/Seoul");
        ActivityController<ClothingByTempActivity> controller = Robolectric.buildActivity(ClothingByTempActivity.class,
            new Intent(app, ClothingByTempActivity.class).putExtra("placeKey", "gwangju")).setup();
        ClothingByTempActivity clothing = controller.get();
        ViewGroup tabs = clothing.findViewById(R.id.ll_tab_container);
        // Tabs appear only after the server's answer arrives, so the test waits for the first one.
        await(() -> tabs.getChildCount() > 0);
        ViewPager2 pager = clothing.findViewById(R.id.pager_clothing);
        assertTrue(tabs.getChildCount() > 1);
        assertEquals(tabs.getChildCount(), pager.getAdapter().getItemCount());
        // Clicking the second tab's label moves the pager to page 1 without any looper idling.
        tabs.getChildAt(1).findViewById(R.id.tv_tab).performClick();
        assertEquals(1, pager.getCurrentItem());

        // turned sideways: the shown pages are made again
        ViewGroup turnedTabs = controller.recreate().get().findViewById(R.id.ll_tab_container);
        // The recreated activity starts with its own empty container and refills it, which is what
        // this wait checks.
        await(() -> turnedTabs.getChildCount() > 0);
    }
}
