/*
 * Builds a settings screen from SettingItem rows, themed light or dark from a database flag, and
 * sends row taps to switch toggles, dialogs, activities or fragment swaps chosen by item id.
 * onCreate picks the theme context that onCreateView then needs to inflate the main layout. The
 * main layout asks getCategoryItems for each category and tags every row with a SettingItemHolder.
 * itemViews and categoryViews record the rows and category blocks built so far, so findItemHolder
 * and refreshCategory can find and rebuild them. onResume and onSettingChanged both call the
 * subclass's update, and onPause detaches the switch listeners under the root view.
 */
package app.lockscreen.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lantatix.fineadscreensdk.activity.RankingActivity;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenSetLockActivity2;
import com.lantatix.fineadscreensdk.activity.ScreenThemeSelectActivityV2;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ToastManager;
import com.valdavia.weatherlibrary.activity.UnitSettingActivity;
import com.valdavia.weatherlibrary.activity.WeatherNotifySettingActivity;

import app.settings.dialog.ContentsCategoryDialog;
import app.settings.dialog.NewsCategoryDialog;
import app.settings.dialog.NotibarIconDialog;
import app.settings.dialog.NotibarThemeDialog;
import app.settings.dialog.SettingChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingBaseFragment extends Fragment implements View.OnClickListener, SettingChangeListener {
	/**
	 * Set through setOwner or filled lazily by getSettingHost; when present, getResourceLoader and
	 * getDatabase use its activity as their context instead of getContext().
	 */
	protected SettingHost host;
	protected View rootView;
	protected ContextThemeWrapper themeContext;
	private ResourceLoader resourceLoader = null;
	private AppDatabase  database;
	/**
	 * Every row view added by createCategoryView; each carries a SettingItemHolder tag, which
	 * findItemHolder casts without checking.
	 */
	protected ArrayList<View> itemViews = new ArrayList<>();
	/**
	 * Category blocks kept in the same order as they sit in ll_main, each tagged with its category
	 * int; refreshCategory relies on that order to reinsert at the same index.
	 */
	protected ArrayList<View> categoryViews = new ArrayList<>();
	protected boolean darkTheme = false;
	protected String category;
	/**
	 * CATEGORY_DEFAULT is the only category onCreateView requests; ITEM_CONTENTS_CUSTOM has the
	 * same value -1 but is an item id, given to every row built by convertSettingItems.
	 */
	public static final int CATEGORY_DEFAULT = -1;
	public static final int ITEM_CONTENTS_CUSTOM = -1;
	public static final int ITEM_CONTENTS = 0;
	public static final int ITEM_CONTENTS_SETTING = 1;
	public static final int ITEM_THEME = 3;
	public static final int ITEM_FONT = 4;
	public static final int ITEM_VIEW_SCREEN = 5;
	public static final int ITEM_USE_SCREEN = 6;
	public static final int ITEM_USE_LOCK = 7;
	public static final int ITEM_LOCK_METHOD = 8;
	public static final int ITEM_BACKKEY = 9;
	public static final int ITEM_SLIDE = 10;
	public static final int ITEM_SYSTEM_LOCK = 11;
	public static final int ITEM_LOCK_PRIORITY = 12;
	public static final int ITEM_RELEASE_BTN = 13;
	public static final int ITEM_CLOCK_24 = 14;
	public static final int ITEM_CURTAIN_NEWS = 15;
	public static final int ITEM_SMART_LOCK = 16;
	public static final int ITEM_NOTIBAR = 17;
	public static final int ITEM_NOTIBAR_THEME = 18;
	public static final int ITEM_NOTIBAR_PRIORITY = 19;
	public static final int ITEM_NOTIBAR_ICON = 20;
	public static final int ITEM_SCORE_TOAST = 21;
	public static final int ITEM_SCORE_RUN = 22;
	public static final int ITEM_THEME_DARK = 23;
	public static final int ITEM_LOCK_PATTERN_VIBE = 24;
	public static final int ITEM_WEATHER_UNIT = 25;
	public static final int ITEM_CONTENTS_DISPLAY = 26;
	public static final int ITEM_CONTENTS_LOCK = 27;
	public static final int ITEM_CONTENTS_CONVENIENCE = 28;
	public static final int ITEM_BATTERY_IGNORE = 29;
	public static final int ITEM_ONE_NEWS = 30;
	public static final int ITEM_ONE_NEWS_CATEGORY = 31;
	public static final int ITEM_WEATHER_NOTIFY = 32;

	/**
	 * Created once and cached, so a host set later does not change the loader's context.
	 */
	protected ResourceLoader getResourceLoader(){
		if(resourceLoader == null ){
			if (host != null) {
				resourceLoader = ResourceLoader.createInstance(host.getActivity());
			}else{
				resourceLoader = ResourceLoader.createInstance(getContext());
			}
		}
		return resourceLoader;
	}

	/**
	 * Adopts the activity only if it implements SettingHost, else returns null; callers in
	 * handleItemClick then fail inside its try, and the tap is only logged.
	 */
	protected SettingHost getSettingHost(){
		if(host == null){
			FragmentActivity act = getActivity();
			if(act instanceof  SettingHost){
				host = (SettingHost)act;
			}
		}
		return host;
	}
	/**
	 * Cached on first use, with the same context choice as getResourceLoader.
	 */
	protected AppDatabase getDatabase() {
		if(database == null){
			if (host!=null){
				database = AppDatabase.getDatabase(host.getActivity());
			}
			else
				database = AppDatabase.getDatabase(getContext());
		}
		return database;
	}
	public View getSettingItemView(String itemname){
		// Inflates with themeContext, so it only themes correctly once onCreate has run.
		return getResourceLoader().inflateLayout(themeContext, itemname);
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dark flag is read once per fragment instance, and later rows keep this theme until
		// the fragment is created again.
		darkTheme = getDatabase().isDarkTheme();
		themeContext = new ContextThemeWrapper(getActivity(), darkTheme ? getResourceLoader().style.get("FirstScreenTheme.DarkMode") : getResourceLoader().style.get("FirstScreenTheme.LightMode"));
	}

	@Nullable
	protected View createItemView(SettingItem settingitem, boolean lastItem){
		try {
			View v = getSettingItemView("fassdk_view_setting_main_item");
			SettingItemHolder holder = new SettingItemHolder(settingitem.id, settingitem, v);
			// The tag is how handleItemClick and findItemHolder later get back to the holder and
			// its item id.
			v.setTag(holder);
			if(settingitem.resIcon != 0) {
				try {
					holder.iv_icon.setVisibility(View.VISIBLE);
					holder.iv_icon.setImageResource(settingitem.resIcon);

					if (darkTheme) {
						// In dark theme the icon is tinted with a light color so it stays visible
						// on the dark background.
						GraphicsUtil.setImageColorImageView(holder.iv_icon, getResourceLoader().getColor("weatherlib_bg_light"));
					}
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			} else{
				holder.iv_icon.setVisibility(View.GONE);
			}
			// Empty title, description or option leave those views as the layout defines them;
			// description and option are made visible only when they have text.
			if(!TextUtils.isEmpty(settingitem.title)) holder.tv_title.setText(settingitem.title);
			if(!TextUtils.isEmpty(settingitem.description)){
				holder.tv_desc.setText(settingitem.description);
				holder.tv_desc.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(settingitem.option)){
				holder.tv_otpion.setText(settingitem.option);
				holder.tv_otpion.setVisibility(View.VISIBLE);
			}
			if(settingitem.onClickListener != null){
				holder.ll_item.setOnClickListener(settingitem.onClickListener);
			}
			// A switch appears only for items with a checked listener; the value is set before the
			// listener is attached, so the initial state does not trigger a callback.
			if(settingitem.onCheckedChangeListener != null){
				holder.cb_option.setVisibility(View.VISIBLE);
				holder.cb_option.setChecked(settingitem.bCheckValue);
				holder.cb_option.setOnCheckedChangeListener(settingitem.onCheckedChangeListener);
			}
			// INVISIBLE rather than GONE keeps the divider's space on the last row.
			if(lastItem) holder.ll_divider.setVisibility(View.INVISIBLE);
			holder.iv_arrow.setVisibility(settingitem.bShowRightArrow ? View.VISIBLE : View.GONE);
			holder.iv_new.setVisibility(settingitem.isNew ? View.VISIBLE : View.GONE);
			// An item's own option view (e.g. the todo alignment buttons) sits at the row's end.
			if(settingitem.customView != null) ((ViewGroup) holder.tv_otpion.getParent()).addView(settingitem.customView);
			return v;
		} catch (Exception e){
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	// Detaches the checked listeners of all switches below the given view
	protected void clearSwitchListeners(View root) {
		// Recurses through ViewGroups; a switch is handled as a leaf and returns, and other views
		// are ignored.
		if (root == null) return;
		if (root instanceof androidx.appcompat.widget.SwitchCompat) {
			try {
				((androidx.appcompat.widget.SwitchCompat) root).setOnCheckedChangeListener(null);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) root;
			int cnt = vg.getChildCount();
			for (int i = 0; i < cnt; i++) {
				clearSwitchListeners(vg.getChildAt(i));
			}
		}
	}

	/**
	 * Returns null for a null or empty list, or when every row failed to build, so createMainView
	 * adds no empty block. With three items, rows 0 and 1 keep their divider and row 2 hides it.
	 */
	protected View createCategoryView(int category, ArrayList<SettingItem> list){
		if(list == null || list.size() == 0) return null;
		View v = getResourceLoader().inflateLayout(themeContext, "fassdk_view_setting_category");
		// The category tag is what refreshCategory matches against.
		v.setTag(category);
		LinearLayout ll = (LinearLayout)v.findViewById(getResourceLoader().id.get("ll_list"));
		int nTotalCnt = list.size();
		for(int i=0; i<nTotalCnt; i++){
			boolean bLastItem = i == (nTotalCnt - 1);
			View item = createItemView(list.get(i), bLastItem);
			if(item != null) {
				ll.addView(item);
				// The contains check keeps a view from being recorded twice.
				if(!itemViews.contains(item)) itemViews.add(item);
			}
		}
		if(ll.getChildCount() > 0) return v;
		return null;
	}

	/**
	 * Wraps externally supplied items as ITEM_CONTENTS_CUSTOM rows; it returns null for a null or
	 * empty list or on any exception, and createCategoryView treats that as no block.
	 */
	protected final ArrayList<SettingItem> convertSettingItems(List<CustomSettingItem> customItems){
		try {

			if(customItems == null ) {
				LogUtil.e("getConvertSettingItems", "mCustomitems == null");
			}else{
				LogUtil.e("getConvertSettingItems", "mCustomitems.size() == " + customItems.size());
			}

			if(customItems != null && customItems.size() > 0){
				ArrayList<SettingItem> list = new ArrayList<>();
				for(final CustomSettingItem ci : customItems){
					final SettingItem item = new SettingItem(ITEM_CONTENTS_CUSTOM,
							ci.title,
							ci.summary,
							ci.option,
							ci.iconRcsID,
							new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									// The item's own click listener wins; otherwise an item with a
									// change listener goes to handleItemClick, which flips the
									// switch and so reaches onCheckedChanged below.
									if (ci.clickListner != null) {
										ci.clickListner.onCustomSettingClick(ci);
									}else if(ci.changeListner != null){
										handleItemClick(v);
									}
								}
							});
					item.isNew = ci.isNew;
					item.customView = ci.mCustomSettingView;
					if(ci.changeListner != null){
						item.setCheckOption(ci.isChecked, new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
								// Keeps the item's stored value in step with the switch before
								// passing the new state on.
								item.bCheckValue = b;
								ci.changeListner.OnCustomSettingChange(b);

							}
						});
					}
					list.add(item);
				}
				return list;
			}
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Linear search returning the first match, or null. Every custom row shares id -1, so for that
	 * id only the first custom row is found.
	 */
	protected SettingItemHolder findItemHolder(int id) {
		for (View v : itemViews) {
			SettingItemHolder holder = (SettingItemHolder) v.getTag();
			if (holder.settingItemID == id) {
				return holder;
			}
		}
		
		return null;
	}


	/**
	 * Categories are added in list order; those with no buildable rows are skipped and so never
	 * enter categoryViews.
	 */
	protected View createMainView(ArrayList<Integer> arrSettingCategory){
		View mainview = getSettingItemView("fassdk_view_setting_main");
		LinearLayout ll = (LinearLayout) mainview.findViewById(getResourceLoader().id.get("ll_main"));
		for(int category : arrSettingCategory) {
			View v = createCategoryView(category, getCategoryItems(category));
			if (v != null) {
				ll.addView(v);
				categoryViews.add(v);
			}
		}
		return mainview;
	}

	/**
	 * The base returns no items, so without an override the main view has no category blocks.
	 */
	protected ArrayList<SettingItem> getCategoryItems(int category){
		return new ArrayList<>();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.e("onCreateView", "1");
		try{
			// The view is built once and reused when the fragment view is recreated; if building
			// throws, null is returned and the next call tries again.
			if(rootView == null){
				ArrayList<Integer> cat = new ArrayList<>();
				cat.add(CATEGORY_DEFAULT);
				rootView = createMainView(cat);
			}
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return rootView;
	}
	public abstract void update();

	/**
	 * The view must carry a SettingItemHolder tag; any exception, including a missing tag or host,
	 * is logged and the tap is dropped.
	 */
	protected void handleItemClick(View v){
		try{
			SettingItemHolder holder = (SettingItemHolder)v.getTag();
			switch (holder.settingItemID){
				case ITEM_USE_SCREEN:
				case ITEM_USE_LOCK:
				case ITEM_BACKKEY:
				case ITEM_SLIDE:
				case ITEM_LOCK_PRIORITY:
				case ITEM_RELEASE_BTN:
				case ITEM_CLOCK_24:
				case ITEM_CURTAIN_NEWS:
				case ITEM_SMART_LOCK:
				case ITEM_NOTIBAR:
				case ITEM_NOTIBAR_PRIORITY:
				case ITEM_SCORE_TOAST:
				case ITEM_BATTERY_IGNORE:
				case ITEM_ONE_NEWS:
				case ITEM_LOCK_PATTERN_VIBE:

					SwitchCompat cb_option = holder.cb_option;
					// Flipping the switch fires the row's checked listener, so a tap on the row
					// and a tap on the switch take the same path.
					cb_option.setChecked(!cb_option.isChecked());

					break;
				case ITEM_SCORE_RUN:
					RankingActivity.startActivity(getContext());
					break;

				case ITEM_VIEW_SCREEN:
					if(getDatabase().isLockScreenEnabled()) {
						ScreenActivity.startActivityNoLock(getContext());
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_VIEW_SCREEN");
					} else {
						Toast.makeText(getContext(), getResourceLoader().getString("fassdk_str_use_first_screen_noti"), Toast.LENGTH_SHORT).show();
					}
					break;

				case ITEM_LOCK_METHOD:
					// 13425 is the request code of the lock setup screen
					ScreenSetLockActivity2.startAcitvityForResult(getActivity(), 13425, 2, false);
					break;

				case ITEM_NOTIBAR_THEME:
					NotibarThemeDialog dialog0 = new NotibarThemeDialog(getActivity());
					dialog0.setOwner(this);
					dialog0.show();
					// Showing the dialog also records the first run and hides the row's new badge.
					getDatabase().setFirstRunNotibarTheme(true);
					holder.iv_new.setVisibility(View.GONE);
					break;

				case ITEM_NOTIBAR_ICON:
					NotibarIconDialog dialog = new NotibarIconDialog(getActivity());
					dialog.setOwner(this);
					dialog.show();
					getDatabase().setFirstRunNotibarIcon(true);
					holder.iv_new.setVisibility(View.GONE);
					break;

				case ITEM_ONE_NEWS_CATEGORY:
					NewsCategoryDialog dialog1 = new NewsCategoryDialog(getActivity());
					dialog1.setOwner(this);
					dialog1.show();

					break;

				case ITEM_SYSTEM_LOCK:
					// This action string is the platform's ACTION_SET_NEW_PASSWORD from
					// DevicePolicyManager, which opens the system screen-lock setup.
					Intent i = new Intent("android.app.action.SET_NEW_PASSWORD");
					startActivity(i);
					getDatabase().setFirstRunSystemLock(true);
					break;

				case ITEM_CONTENTS:
					ContentsCategoryDialog dialog2 = new ContentsCategoryDialog(getActivity());
					dialog2.setOwner(this);
					dialog2.show();
					break;
				case ITEM_FONT:
					getSettingHost().replaceFragment(2, 3);
					getDatabase().setFirstRunFont(true);
					FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_FONT_CLICK");
					break;
				case ITEM_THEME:
					// The theme screen opens only while attached to an activity, but the first-run
					// flag is set either way.
					if(getActivity() != null) {
						ScreenThemeSelectActivityV2.startActivity(getActivity());
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_CHANGE_THEME");
					}
					getDatabase().setFirstRunTheme(true);
					break;


				case ITEM_THEME_DARK:
					cb_option = holder.cb_option;

					boolean isChecked = !cb_option.isChecked();
					cb_option.setChecked(isChecked);

					break;

				case ITEM_WEATHER_UNIT:
					UnitSettingActivity.startActivity(getContext());
					break;
				case ITEM_WEATHER_NOTIFY:
					WeatherNotifySettingActivity.startActivity(getContext());
					break;

				case ITEM_CONTENTS_DISPLAY:
					getSettingHost().replaceFragment(3);
					try {
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_CLICK_CATEGORY_DISPLAY");
					}catch (Exception e ){LogUtil.printStackTrace(e);}
					break;
				case ITEM_CONTENTS_LOCK:
					getSettingHost().replaceFragment(4);
					try {
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_CLICK_CATEGORY_LOCK");
					}catch (Exception e ){LogUtil.printStackTrace(e);}
					break;
				case ITEM_CONTENTS_CONVENIENCE:
					getSettingHost().replaceFragment(5);
					try {
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_CLICK_CATEGORY_CONVENIENCE");
					}catch (Exception e ){LogUtil.printStackTrace(e);}
					break;
				case ITEM_CONTENTS_SETTING:
					getSettingHost().replaceFragment(1);
					break;

				case ITEM_CONTENTS_CUSTOM:
					// Custom rows without a switch do nothing here; their own click listener
					// already ran in convertSettingItems.
					if(holder.settingItem.onCheckedChangeListener != null){

						cb_option = holder.cb_option;
						cb_option.setChecked(!cb_option.isChecked());
					}
					break;
			}
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
	}


	@Override
	public void onClick(View view) {
		handleItemClick(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume so that changes made on other screens or in dialogs show up.
		update();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching listeners means setChecked calls made while paused do not run setting
		// callbacks.
		clearSwitchListeners(rootView);
	}

	/**
	 * Does nothing for a null target or empty text; a target that is not a TextView throws
	 * ClassCastException, which is logged.
	 */
	protected void setTextIfNotEmpty(View target, String text){
		if(target != null && !TextUtils.isEmpty(text)){
			try{
				((TextView) target).setText(text);
				target.setVisibility(View.VISIBLE);
			} catch(Exception e){
				LogUtil.printStackTrace(e);
			}
		}
	}

	public void setOwner(SettingHost host){
		this.host = host;
	}

	@Override
	public void onSettingChanged(){
		update();
	}

	/**
	 * Replaces the block tagged with category by a freshly built one at the same position. For
	 * example, with blocks [A, B, C], refreshing B removes it at index 1 and inserts the new B at
	 * index 1. If the new block has no rows, it simply disappears.
	 */
	protected void refreshCategory(int category){
		int index = 0;
		for(View v : categoryViews){
			try {
				Object o = v.getTag();
				if(o != null && category == ((Integer)o).intValue()){
					LinearLayout ll = (LinearLayout)rootView.findViewById(getResourceLoader().id.get("ll_main"));
					ll.removeView(v);
					categoryViews.remove(v);
					LinearLayout oldList = (LinearLayout)v.findViewById(getResourceLoader().id.get("ll_list"));
					// Dropping the old rows keeps findItemHolder from returning holders of views
					// no longer on screen.
					for(int i = 0; i < oldList.getChildCount(); i++) itemViews.remove(oldList.getChildAt(i));
					v = createCategoryView(category, getCategoryItems(category));
					if(v != null) {
						ll.addView(v, index);
						categoryViews.add(index, v);
					}
					// Leaving the loop right after changing categoryViews avoids a
					// ConcurrentModificationException from the for-each iterator.
					break;
				}
			} catch(Exception e){
				LogUtil.printStackTrace(e);
			}
			index++;
		}
	}

	public void showToast(String msg){
		try{
			// Shown centered for the long duration; failures such as a detached fragment are
			// logged.
			ToastManager.showCenterToast(getContext(), msg, Toast.LENGTH_LONG);
		} catch (Exception e){
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Default hooks do nothing, and the back click is reported as not handled.
	 */
	public boolean onBackButtonClick(){return false;}
	public void onOkButtonClick(){}
	public void onShow(){}
	public void onHide(){}
	public void doHighLightItem(int category){}
	public abstract void setHeaderView(View header);
}
