/*
 * Shows the settings rows of the content on the lock screen now. A new ScreenManager picks the
 * current or first offered category, a new loader for that category supplies its settings, and
 * these become setting items.
 */
package settings;

import android.view.View;

import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;

import java.util.ArrayList;

import app.lockscreen.settings.SettingItem;
import screen.ScreenManager;

/**
 * Settings of the content shown on the lock screen now: the rows its loader offers.
 */
public class SettingContentsFragment extends SwitchSettingFragment {

    @Override
    protected ArrayList<SettingItem> getCategoryItems(int category) {
        ScreenManager screenManager = new ScreenManager(getContext());
        ScreenContentsLoader loader = screenManager.getScreenContentsLoader(screenManager.getCurrentContentsCategory());
        // With no category or no loader, the result is null, not an empty list.
        return loader == null ? null : convertSettingItems(loader.getContenstSetting());
    }

    @Override
    public void update() {
    }

    @Override
    public void setHeaderView(View header) {
        setHeaderTitle(header, str("fassdk_setting_contents"));
    }
}
