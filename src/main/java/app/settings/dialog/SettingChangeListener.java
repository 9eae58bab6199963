package app.settings.dialog;

/**
 * Told by a settings dialog that it stored a change, so the settings page can refresh its rows.
 */
public interface SettingChangeListener {
    void onSettingChanged();
}
