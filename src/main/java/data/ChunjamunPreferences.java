/*
 * Singleton over the Braneto preferences file that adds a hanja-hide flag to the shared list
 * preferences. The instance is rebuilt whenever the caller's application context differs from the
 * one it was made with.
 */
package data;

import android.content.Context;

import bookmark.ListPreferences;

/**
 * Chinese-character (Braneto) settings: whether the details hide the hanja (trace practice), plus
 * the shared explain/repeat preferences.
 */
public class ChunjamunPreferences extends ListPreferences {

    private static ChunjamunPreferences instance;
    private final Context app;

    private ChunjamunPreferences(Context context) {
        super(context, "fassdk_braneto_preferences");
        app = context.getApplicationContext();
    }

    public static synchronized ChunjamunPreferences getInstance(Context context) {
        // Comparing application contexts ties the preferences to the caller's application rather
        // than to a stale one.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ChunjamunPreferences(context);
        }
        return instance;
    }

    public boolean isHanjaHide() {
        // Defaults to false, so the hanja are shown until the user hides them.
        return prefs.getBoolean("hanja_hide", false);
    }

    public void setIsHanjaHide(boolean hide) {
        prefs.edit().putBoolean("hanja_hide", hide).apply();
    }
}
