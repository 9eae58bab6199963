package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import screentheme.ThemeDescript;

/**
 * Theme preferences: flags and counters of the editor, the lock-screen shade opacity (0..100) and
 * the current theme.
 */
public class ThemeUtil {
    private static final String KEY_THEME_OPACITY = "KEY_THEME_OPACITY";
    private static final String KEY_CURRENT_THEME = "KEY_CURRENT_THEME";
    private static ThemeUtil instance;
    private final SharedPreferences prefs;

    private final Context app;

    private ThemeUtil(Context context) {
        app = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("fassdk_theme", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeUtil getInstance(Context context) {
        // one per application (a new Application, e.g. in tests, gets a new instance)
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ThemeUtil(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getThemeOpacity() {
        return prefs.getInt(KEY_THEME_OPACITY, 30);
    }

    public void setThemeOpacity(int opacity) {
        setInt(KEY_THEME_OPACITY, opacity);
    }

    public void setCurrentThemeInfo(ThemeDescript descript) {
        prefs.edit().putString(KEY_CURRENT_THEME, new Gson().toJson(descript)).apply();
    }

    /**
     * The theme the lock screen shows; null while none was applied.
     */
    public ThemeDescript getCurrentThemeInfo() {
        String json = prefs.getString(KEY_CURRENT_THEME, null);
        return json == null ? null : new Gson().fromJson(json, ThemeDescript.class);
    }
}
