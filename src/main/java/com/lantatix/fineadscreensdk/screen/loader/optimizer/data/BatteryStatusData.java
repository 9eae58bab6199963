package com.lantatix.fineadscreensdk.screen.loader.optimizer.data;

import android.content.Context;
import android.os.BatteryManager;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.data.GSONData;

/** A battery reading from an ACTION_BATTERY_CHANGED broadcast. */
public class BatteryStatusData extends GSONData {
    /** Minutes a full battery lasts in use, for the remaining-time estimate. */
    private static final int MINUTES_PER_FULL_BATTERY = 20 * 60;

    public int batteryLevel;
    /** BatteryManager.BATTERY_STATUS_*: 2 charging, 3 discharging, 4 not charging, 5 full. */
    public int batteryStatus;
    public boolean fastCharging;
    /** Millivolts. */
    public int batteryVoltage;
    /** Milliseconds until full, -1 when unknown. */
    public long chargingTimeRemaining;
    /** Tenths of a degree Celsius. */
    public int temperature;
    public int chargingType;

    public float getTempInCelsius() {
        return temperature / 10f;
    }

    /** Time until full while charging, otherwise the time the battery is left to last. */
    public String getBatteryTimeWithState(Context context) {
        if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            return formatMinutes(context, chargingTimeRemaining < 0 ? 0 : (int) (chargingTimeRemaining / 60000));
        }
        return getBatteryTimeWithStateIfisBatteryDisCharging(context);
    }

    /** The time the battery is left to last, at the level it has. */
    public String getBatteryTimeWithStateIfisBatteryDisCharging(Context context) {
        return formatMinutes(context, batteryLevel * MINUTES_PER_FULL_BATTERY / 100);
    }

    private static String formatMinutes(Context context, int minutes) {
        String hour = context.getString(R.string.fassdk_optimizer_time_hour_text);
        String minute = context.getString(R.string.fassdk_optimizer_time_minute_text);
        return minutes >= 60 ? (minutes / 60) + hour + " " + (minutes % 60) + minute : minutes + minute;
    }
}
