package settings;

import android.view.View;
import android.widget.CompoundButton;

import app.lockscreen.settings.SettingBaseFragment;
import app.lockscreen.settings.SettingItemHolder;

/**
 * Settings page whose rows are switches and links. update() binds each switch to its stored value
 * again (onPause takes the listeners off).
 */
public abstract class SwitchSettingFragment extends SettingBaseFragment {

    /** Shows the row's switch with the stored value; a change goes to listener. Missing rows are skipped. */
    protected void bindSwitch(int itemId, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        SettingItemHolder holder = findItemHolder(itemId);
        if (holder == null) return;
        holder.cb_option.setOnCheckedChangeListener(null);
        holder.cb_option.setVisibility(View.VISIBLE);
        holder.cb_option.setChecked(value);
        holder.cb_option.setOnCheckedChangeListener(listener);
    }

    protected void setHeaderTitle(View header, String title) {
        setTextIfNotEmpty(header.findViewById(getResourceLoader().id.get("title")), title);
    }

    protected String str(String name) {
        return getResourceLoader().getString(name);
    }
}
