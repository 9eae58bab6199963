/*
 * Plain data for one settings row, read by SettingBaseFragment.createItemView to fill an inflated
 * row; the arrow, switch value and new flag default to off.
 */
package app.lockscreen.settings;

import android.view.View;
import android.widget.CompoundButton;

public class SettingItem {
	public int id;
	public String title;
	public String description;
	public String option;
	public int resIcon;
	public View.OnClickListener onClickListener;
	public boolean bCheckValue = false;
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	public boolean bShowRightArrow = false;
	public boolean isNew;
	public View customView;
	public SettingItem(int id, String title, String description, String option, int resIcon, View.OnClickListener onClickListener) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.option = option;
		this.resIcon = resIcon;
		this.onClickListener = onClickListener;
	}

	/**
	 * Same as the first constructor but also sets whether the right arrow shows.
	 */
	public SettingItem(int id, String title, String description, String option, int resIcon, boolean showRightArrow, View.OnClickListener onClickListener) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.option = option;
		this.resIcon = resIcon;
		this.onClickListener = onClickListener;
		this.bShowRightArrow = showRightArrow;
	}


	/**
	 * A non-null listener makes the row show a switch starting at bValue; convertSettingItems
	 * listeners later keep bCheckValue in step with the switch.
	 */
	public void setCheckOption(boolean bValue, CompoundButton.OnCheckedChangeListener listener){
		this.bCheckValue = bValue;
		this.onCheckedChangeListener = listener;
	}
}
