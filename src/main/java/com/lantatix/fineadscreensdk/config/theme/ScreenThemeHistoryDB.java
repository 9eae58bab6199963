/*
 * Stores each applied ScreenThemeHistory as one row keyed by its hash key, with its JSON text and
 * the save time in milliseconds. Saving the same key again replaces the row and its time, so a
 * reapplied theme moves to the front. Reads parse every matching row back with Gson, newest first.
 * Deleting by key also removes the thumbnail files named by the matching rows.
 */
package com.lantatix.fineadscreensdk.config.theme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import screentheme.ScreenThemeHistory;

/**
 * Applied photo/GIF themes, newest first (SQLite table of JSON rows by hash key).
 */
public class ScreenThemeHistoryDB extends SQLiteOpenHelper {
    private static final String TABLE = "theme_history";
    private static ScreenThemeHistoryDB instance;

    private final Context app;

    private ScreenThemeHistoryDB(Context context) {
        super(context.getApplicationContext(), "screen_theme_history.db", null, 1);
        app = context.getApplicationContext();
    }

    public static synchronized ScreenThemeHistoryDB getInstance(Context context) {
        // one per application (a new Application, e.g. in tests, gets a new instance)
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ScreenThemeHistoryDB(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hash_key as primary key is what lets CONFLICT_REPLACE overwrite a row of the same theme
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (hash_key TEXT PRIMARY KEY, data TEXT NOT NULL, saved INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveHistory(ScreenThemeHistory history) {
        ContentValues values = new ContentValues();
        values.put("hash_key", history.getHashKey());
        values.put("data", history.toJsonString());
        values.put("saved", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the row and the theme's thumbnail (the original may be shared by other rows).
     */
    public void deleteThemeByKey(String key) {
        // The rows are read before the delete, because the thumbnail path exists only inside the
        // stored JSON.
        for (ScreenThemeHistory history : query("hash_key = ?", new String[]{key})) {
            if (history.thumbImage != null) {
                new File(history.thumbImage).delete();
            }
        }
        getWritableDatabase().delete(TABLE, "hash_key = ?", new String[]{key});
    }

    public List<ScreenThemeHistory> getHistoryList() {
        return query(null, null);
    }

    private List<ScreenThemeHistory> query(String selection, String[] args) {
        List<ScreenThemeHistory> list = new ArrayList<>();
        Gson gson = new Gson();
        // rowid breaks ties between rows saved in the same millisecond, later insert first. A null
        // selection reads every row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, selection, args, null, null, "saved DESC, rowid DESC")) {
            while (cursor.moveToNext()) {
                list.add(ScreenThemeHistory.fromString(gson, cursor.getString(0)));
            }
        }
        return list;
    }
}
