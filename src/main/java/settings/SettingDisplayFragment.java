/*
 * Lists the fixed display rows, then adds the display rows that the current content's loader
 * offers. In update it binds the dark-theme and notification-bar switches and refreshes the font
 * name. Dark theme is applied to the open activity at once. The notification switch stores its
 * value and then restarts the screen service with true.
 */
package settings;

import android.view.View;
import android.widget.CompoundButton;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.DarkThemeUtil;
import com.lantatix.util.LogUtil;

import java.util.ArrayList;

import app.lockscreen.settings.SettingItem;
import screen.ScreenManager;

/**
 * Display settings: font, dark theme, notification bar (on/off, theme, icon), weather units, and
 * the display rows of the current content.
 */
public class SettingDisplayFragment extends SwitchSettingFragment {

    @Override
    protected ArrayList<SettingItem> getCategoryItems(int category) {
        ArrayList<SettingItem> items = new ArrayList<>();
        // One try covers all rows: if the font lookup or the loader throws, the rows added before
        // that point are still returned and the rest are skipped.
        try {
            // The font row shows the current font's name as its option text; update sets this text
            // again.
            items.add(new SettingItem(ITEM_FONT, str("fassdk_setting_item_font"), null, FineFontManager.getInstance(getContext()).getCurrentFont().name, 0, true, this));
            items.add(new SettingItem(ITEM_THEME_DARK, str("fassdk_setting_dark_theme"), null, null, 0, this));
            items.add(new SettingItem(ITEM_NOTIBAR, str("fassdk_setting_notibar"), null, null, 0, this));
            items.add(new SettingItem(ITEM_NOTIBAR_THEME, str("fassdk_setting_notibar_theme"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_NOTIBAR_ICON, str("fassdk_setting_notibar_icon"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_WEATHER_UNIT, str("fassdk_setting_weather_unit"), null, null, 0, true, this));
            ScreenManager screenManager = new ScreenManager(getContext());
            // Same lookup as on the contents page: a new loader for the current or first offered
            // category. With no loader, only the fixed rows remain.
            ScreenContentsLoader loader = screenManager.getScreenContentsLoader(screenManager.getCurrentContentsCategory());
            ArrayList<SettingItem> custom = loader == null ? null : convertSettingItems(loader.getContenstSettingForDisplay());
            // A null result from the loader's rows adds nothing.
            if (custom != null) items.addAll(custom);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return items;
    }

    @Override
    public void update() {
        bindSwitch(ITEM_THEME_DARK, getDatabase().isDarkTheme(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored first; it is applied only while the fragment is attached to
                // an activity, since getActivity gives null otherwise.
                getDatabase().setDarkTheme(isChecked);
                // the pages take the theme when they are built: AppCompat rebuilds the open screens
                // once for the new night mode (a recreate() here as well built this one twice)
                if (getActivity() != null) DarkThemeUtil.apply(getActivity());
            }
        });
        bindSwitch(ITEM_NOTIBAR, getDatabase().isNotificationEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDatabase().enableNotification(isChecked);
                // The service is restarted after the flag is stored, so it starts with the new
                // setting.
                EnglishScreenService.startService(getContext(), true);
            }
        });
        // The font row can be missing, for example when the font lookup threw while the rows were
        // built; its text is then left as it is.
        if (findItemHolder(ITEM_FONT) != null) {
            setTextIfNotEmpty(findItemHolder(ITEM_FONT).tv_otpion, FineFontManager.getInstance(getContext()).getCurrentFont().name);
        }
    }

    @Override
    public void setHeaderView(View header) {
        setHeaderTitle(header, str("fassdk_setting_display"));
    }
}
