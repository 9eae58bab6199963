package com.ralvarel.english.db;

import android.content.Context;

import com.lantatix.util.LogUtil;

import java.util.Map;

/**
 * Creates the settings database and fills every setting that has no row yet with its default, so a
 * fresh install (or a store from an older version) holds the full set.
 */
public class SettingDbUpdater {
    private final Context context;

    public SettingDbUpdater(Context context) {
        this.context = context;
    }

    public void doDBCheckAndUpdateSettingDB() {
        try {
            AppDatabase database = AppDatabase.getDatabase(context);
            for (Map.Entry<String, String> entry : AppDatabase.DEFAULTS.entrySet()) {
                if (database.getValue(entry.getKey()) == null) {
                    database.setValue(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
