/*
 * Lists the convenience rows and, in update, binds each switch to its stored setting. A change is
 * written through getDatabase at once. The battery switch is different: it reads the system's
 * battery-optimisation exemption and opens a system page to change it. The one-line news category,
 * score run and weather notification rows get no switch binding in update.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import com.lantatix.util.LogUtil;

import java.util.ArrayList;

import app.lockscreen.settings.SettingItem;

/**
 * Convenience settings: curtain news, one-line news (and its categories), smart lock, score
 * toast, ranking, weather notifications and battery optimisation.
 */
public class SettingConvenienceFragment extends SwitchSettingFragment {

    @Override
    protected ArrayList<SettingItem> getCategoryItems(int category) {
        // Three rows pass the extra true argument, and these are the same three rows that update
        // leaves without a switch.
        ArrayList<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(ITEM_CURTAIN_NEWS, str("fassdk_setting_curtain_news"), null, null, 0, this));
        items.add(new SettingItem(ITEM_ONE_NEWS, str("fassdk_setting_one_news"), null, null, 0, this));
        items.add(new SettingItem(ITEM_ONE_NEWS_CATEGORY, str("fassdk_setting_one_news_category"), null, null, 0, true, this));
        items.add(new SettingItem(ITEM_SMART_LOCK, str("fassdk_setting_smart_lock"), str("fassdk_setting_smart_lock_desc"), null, 0, this));
        items.add(new SettingItem(ITEM_SCORE_TOAST, str("fassdk_setting_score_toast"), null, null, 0, this));
        items.add(new SettingItem(ITEM_SCORE_RUN, str("fassdk_setting_score_run"), null, null, 0, true, this));
        items.add(new SettingItem(ITEM_WEATHER_NOTIFY, str("fassdk_setting_weather_notify"), null, null, 0, true, this));
        items.add(new SettingItem(ITEM_BATTERY_IGNORE, str("fassdk_setting_battery_ignore"), str("fassdk_setting_battery_ignore_desc"), null, 0, this));
        return items;
    }

    private boolean isIgnoringBatteryOptimizations() {
        // Asks PowerManager whether this package is exempt from battery optimisation. When the
        // service is missing, the package counts as not exempt, so the switch shows off.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(getContext().getPackageName());
    }

    @Override
    public void update() {
        // Each switch starts from the stored value, and its listener writes the new value straight
        // back.
        bindSwitch(ITEM_CURTAIN_NEWS, getDatabase().isCurtainNewsEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDatabase().enableCurtainNews(isChecked);
            }
        });
        bindSwitch(ITEM_ONE_NEWS, getDatabase().isOneNewsEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDatabase().enableOneNews(isChecked);
            }
        });
        bindSwitch(ITEM_SMART_LOCK, getDatabase().isSmartLockMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDatabase().setSmartLockMode(isChecked);
            }
        });
        bindSwitch(ITEM_SCORE_TOAST, getDatabase().isScoreToastEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDatabase().enableScoreToast(isChecked);
            }
        });
        // Inside this listener, isChecked is what the user asked for, not the state the system has
        // now.
        bindSwitch(ITEM_BATTERY_IGNORE, isIgnoringBatteryOptimizations(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only the system can change it: its settings page, the switch follows on resume
                try {
                    // Turning the switch on asks for this package's exemption, naming it by a
                    // package: URI. Turning it off opens the system list of exemptions, where the
                    // user must change it.
                    Intent intent = isChecked
                            ? new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getContext().getPackageName()))
                            : new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    // When the activity can't be started, for example because no activity handles
                    // the intent, the error is only logged and nothing else changes.
                    LogUtil.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void setHeaderView(View header) {
        setHeaderTitle(header, str("fassdk_setting_convenience"));
    }
}
