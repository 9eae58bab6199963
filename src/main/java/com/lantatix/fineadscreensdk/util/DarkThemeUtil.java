/*
 * Maps the stored dark-theme flag to an AppCompat night mode and makes it the process-wide
 * default.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.ralvarel.english.db.AppDatabase;

/**
 * Applies the app's dark-theme setting (AppDatabase) to the AppCompat screens.
 */
public class DarkThemeUtil {
    public static void apply(Context context) {
        int mode = AppDatabase.getDatabase(context).isDarkTheme()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        // Sets the default only on a change, so repeated calls leave an unchanged mode alone.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }
}
