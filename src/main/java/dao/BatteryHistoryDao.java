package dao;

import androidx.room.Dao;

/** The battery-usage history: one row a day. */
@Dao
public interface BatteryHistoryDao {
    /** Adds the percent points used to the day's total. */
    void updateBatteryHistory(String date, int usage);

    /** The percent points used on the day, 0 when none were recorded. */
    int getBatteryUsage(String date);
}
