/*
 * Single process-wide SQLite helper over one table, settings, whose text key is the primary key
 * and whose text value is non-null. getInstance builds the helper once from the application
 * context. getValue reads at most one row into a SettingsItem, and setValue writes a row by key,
 * replacing any existing one.
 */
package app.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A key/value store of strings for the optimizer's settings. */
public class SettingsDatabase extends SQLiteOpenHelper {

    /** One stored setting. */
    public static class SettingsItem {
        public final String key;
        public final String value;

        SettingsItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private static SettingsDatabase instance;

    private SettingsDatabase(Context context) {
        super(context, "optimizer_settings.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot build two helpers. Storing the application context keeps
     * a passed Activity out of the static field.
     */
    public static synchronized SettingsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    /**
     * Empty: the schema is at version 1 and no migration steps run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The setting, or null when it was never set. */
    public SettingsItem getValue(String key) {
        // try-with-resources closes the cursor even when the read throws.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE key = ?", new String[]{key})) {
            // Key is the primary key, so at most one row matches. A key that was never set yields
            // null rather than an item.
            return cursor.moveToFirst() ? new SettingsItem(key, cursor.getString(0)) : null;
        }
    }

    public void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE removes any row with the same key before inserting, so this call both
        // creates and updates a setting.
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
