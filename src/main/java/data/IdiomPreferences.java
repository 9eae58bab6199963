/*
 * Singleton over the idiom preferences file that adds three settings to the shared list
 * preferences. They are the header character mode read by IdiomHeaderHelper, a first-run flag for
 * that setting, and whether quiz options show the reading. A new instance is made whenever the
 * caller's application context differs from the stored one.
 */
package data;

import android.content.Context;

import bookmark.ListPreferences;

/**
 * Idiom settings: header character mode (0 Korean larger, 1 Chinese larger), the "new" mark of
 * that setting, the Korean reading under quiz options, plus the shared explain/repeat preferences.
 */
public class IdiomPreferences extends ListPreferences {

    private static IdiomPreferences instance;

    private final Context app;

    private IdiomPreferences(Context context) {
        super(context, "fassdk_idiom_preferences");
        app = context.getApplicationContext();
    }

    public static synchronized IdiomPreferences getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new IdiomPreferences(context);
        }
        return instance;
    }

    public int getIdiomCharacterMode() {
        // The default 0 draws the reading large, since IdiomHeaderHelper treats only 1 as
        // hanja-large.
        return prefs.getInt("idiom_character_mode", 0);
    }

    public void setIdiomCharacterMode(int mode) {
        prefs.edit().putInt("idiom_character_mode", mode).apply();
    }

    public boolean isFirstRunCharacterMode() {
        // True until false is stored, so the mark shows on a fresh install.
        return prefs.getBoolean("first_run_character_mode", true);
    }

    public void setFirstRunCharacterMode(boolean firstRun) {
        prefs.edit().putBoolean("first_run_character_mode", firstRun).apply();
    }

    public boolean isShowExampleSound() {
        // Off by default, so quiz options show no reading until it is enabled.
        return prefs.getBoolean("show_example_sound", false);
    }

    public void setIsShowExampleSound(boolean show) {
        prefs.edit().putBoolean("show_example_sound", show).apply();
    }
}
