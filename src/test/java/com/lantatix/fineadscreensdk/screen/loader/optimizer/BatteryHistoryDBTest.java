/*
 * Checks that the battery history DAO adds the drops it is given for one day and keeps days apart.
 * It writes through the singleton database built on the test application and reads totals back by
 * day key.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer;

import static org.junit.Assert.assertEquals;

import com.lantatix.fineadscreensdk.screen.loader.optimizer.database.BatteryHistoryDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dao.BatteryHistoryDao;

/** The battery-usage history that BatteryFragment's chart reads: drops add up per day. */
@RunWith(RobolectricTestRunner.class)
public class BatteryHistoryDBTest {

    @Test
    public void dropsOfADayAddUpAndOtherDaysStayApart() {
        BatteryHistoryDao dao = BatteryHistoryDB.getInstance(RuntimeEnvironment.getApplication()).batteryHistoryDao();
        dao.updateBatteryHistory("2020-01-01", 3);
        dao.updateBatteryHistory("2020-01-02", 2);
        // Adds to the 2 already stored for this day: 2 + 5 = 7.
        dao.updateBatteryHistory("2020-01-02", 5);
        assertEquals(3, dao.getBatteryUsage("2020-01-01"));
        assertEquals(7, dao.getBatteryUsage("2020-01-02"));
        // A day with no row reads as 0, not as an error.
        assertEquals(0, dao.getBatteryUsage("2020-01-03"));
    }
}
