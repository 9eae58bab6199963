/*
 * Implements the daily battery-usage counter on the Room database with hand-written SQL.
 * updateBatteryHistory makes sure the day's row exists and adds to it within one transaction.
 * getBatteryUsage reads the total back, giving 0 for a day with no row.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/** BatteryHistoryDao on the Room database, written by hand in the shape of Room's generated code. */
public final class BatteryHistoryDao_Impl implements BatteryHistoryDao {
    private final RoomDatabase __db;

    public BatteryHistoryDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void updateBatteryHistory(String date, int usage) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A new date gets a row at 0 first, so the UPDATE that follows has a row to add to.
            // For example, usage 3 and then 5 on the same day leave a total of 8.
            SupportSQLiteStatement insert = __db.compileStatement("INSERT OR IGNORE INTO battery_history (date, battery_usage) VALUES (?, 0)");
            insert.bindString(1, date);
            insert.executeInsert();
            SupportSQLiteStatement update = __db.compileStatement("UPDATE battery_history SET battery_usage = battery_usage + ? WHERE date = ?");
            update.bindLong(1, usage);
            update.bindString(2, date);
            update.executeUpdateDelete();
            // Without this call, endTransaction rolls back both statements, so an exception in
            // either leaves the day's total unchanged.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getBatteryUsage(String date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT battery_usage FROM battery_history WHERE date = ?", 1);
        query.bindString(1, date);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // A date with no row yields 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // Returns the pooled query object for reuse; this happens after the cursor is closed,
            // even when reading fails.
            query.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
