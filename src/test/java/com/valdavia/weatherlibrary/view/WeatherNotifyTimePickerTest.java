/*
 * Checks that WeatherNotifyTimePicker gives back the hour and minute it was set to, under both the
 * 12-hour and the 24-hour system clock setting. The sample times include midnight, noon and 23:59,
 * where 12-hour wheels have to turn AM/PM back into a 0–23 hour.
 */
package com.valdavia.weatherlibrary.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifyTimePickerTest {
    @Test
    public void notificationTimeRoundTripsThroughTheWheels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String clock : new String[] {"12", "24"}) { // AM/PM wheels, then one 0..23 wheel
            // A new picker is built after each change, so it is created under the current setting.
            Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, clock);
            WeatherNotifyTimePicker picker = new WeatherNotifyTimePicker(activity, null);
            for (int[] t : new int[][] {{13, 5}, {0, 0}, {12, 30}, {23, 59}, {7, 45}}) {
                picker.setTime(t[0], t[1]);
                // The clock mode is the assertion message, so a failure names the mode it happened
                // in.
                assertEquals(clock, t[0], picker.getSelectedHour());
                assertEquals(t[1], picker.getSelectedMinute());
            }
        }
    }
}
