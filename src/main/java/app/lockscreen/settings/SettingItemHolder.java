/*
 * Looks up a settings row's child views by resource name once and keeps them with the row's id and
 * item, so code holding the row's tag can reach them directly.
 */
package app.lockscreen.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class SettingItemHolder {
	public int settingItemID;
	public SettingItem settingItem;
	public LinearLayout ll_item;
	public ImageView iv_icon, iv_arrow, iv_new;
	public TextView tv_title, tv_desc, tv_otpion;
	public SwitchCompat cb_option;
	public LinearLayout ll_divider;
	/**
	 * If a lookup or cast throws, the exception is logged and every later field stays null;
	 * findViewById itself returns null for an id that is not in the row.
	 */
	public SettingItemHolder(int id, SettingItem settingitem, View v){
		try {
			ResourceLoader rl = ResourceLoader.createInstance(v.getContext());
			settingItemID = id;
			settingItem = settingitem;
			ll_item = (LinearLayout) v.findViewById(rl.id.get("ll_item"));
			iv_icon = (ImageView) v.findViewById(rl.id.get("iv_icon"));
			tv_title = (TextView) v.findViewById(rl.id.get("tv_title"));
			iv_new = (ImageView) v.findViewById(rl.id.get("iv_new"));
			tv_desc = (TextView) v.findViewById(rl.id.get("tv_desc"));
			tv_otpion = (TextView) v.findViewById(rl.id.get("tv_otpion"));
			cb_option = (SwitchCompat) v.findViewById(rl.id.get("cb_option"));
			ll_divider = (LinearLayout) v.findViewById(rl.id.get("ll_divider"));
			iv_arrow = (ImageView) v.findViewById(rl.id.get("iv_arrow"));
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}
	/**
	 * Turns the row's click and the greyed look of title, option and switch on or off together;
	 * all four views must have been found, or this throws.
	 */
	public void setEnable(boolean enabled){
		ll_item.setClickable(enabled);
		tv_title.setEnabled(enabled);
		tv_otpion.setEnabled(enabled);
		cb_option.setEnabled(enabled);
	}
	public void setVisible(boolean visible){
		// GONE removes the row's space entirely, not just its content.
		ll_item.setVisibility(visible?View.VISIBLE:View.GONE);
	}
}
