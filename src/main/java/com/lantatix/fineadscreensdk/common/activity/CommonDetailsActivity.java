/*
 * An Android activity that shows detail pages in a swipeable pager under a custom toolbar, with an
 * ad container and a bottom bar holding a bookmark check box and share, copy and web-search
 * buttons. onCreate inflates the layout through a ViewStub, creates the load listener and then
 * wires the views, in that order. Page selection, resume and the end of view setup each post a
 * callback to the pager that ends in refresh(), an empty hook a subclass can override. Sharing
 * runs through doSocialShare, whose picked target comes back in onActivityResult and is
 * rebroadcast to the receiver registered by initDynamicLinkReceiver.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bookmark.BookmarkList;
import bookmark.ListItem;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonDetailsActivity extends CommonBaseActivity {
	public Toolbar tb_common;
	public AppBarLayout abl_common;
	private ViewStub viewStub;

	private DrawerLayout drawerLayout;
	private SwipeViewPager viewPager;
	private ImageView exportButton;
	private ImageView copyButton;
	private ImageView webSearchButton;
	private RelativeLayout adContainer;
	private RelativeLayout bottomLayout;
	private CheckBox bookmarkCheckBox;
	private TextView actionBarTitle;
	private BroadcastReceiver dynamicLinkReceiver;
	/**
	 * Current pager position. It is written by onPageSelected, initValue and getListPosition, and
	 * read through getListIndex.
	 */
	private int listIndex = 0;
	/**
	 * Upper bound used by moveItem. It stays 0 until initValue sets it, so until then moveItem
	 * ignores every index.
	 */
	public int mListSize = 0;
	public boolean isFromSearch = false;
	/**
	 * Filled from the "str_find_word" extra in initValue. It becomes null when that extra is
	 * absent, replacing the empty default.
	 */
	public String mFindStr = "";
	public boolean mIsContain = false;
	/**
	 * Created by initFragmentListener before initViews runs. It is public, so outside code can
	 * replace it or set it to null, which silences refresh.
	 */
	public LoadFinishedListener mFragmentListener;

	/**
	 * inflate view to the activity.
	 */
	private void inflateView() {
		// The base layout must be set before the stub is found. The stub is then replaced by the
		// details layout, and every later findViewById depends on that.
		setContentView(RManager.getLayout(CommonDetailsActivity.this, "fassdk_common_appbar"));
		viewStub = (ViewStub) findViewById(RManager.getID(CommonDetailsActivity.this, "vs_common"));
		viewStub.setLayoutResource(RManager.getLayoutID(CommonDetailsActivity.this, "fassdk_common_activity_details"));
		viewStub.inflate();
	}

	/**
	 * Posting puts the callback on the pager's message queue. It therefore runs after the current
	 * work, such as a layout pass or an adapter change, has finished rather than inside it.
	 */
	private void notifyFragmentLoaded() {
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if(mFragmentListener != null){
					mFragmentListener.onLoadFinished();
				}
			}
		});
	}

	/**
	 * The listener only forwards to refresh(), so a subclass changes what happens after a page
	 * load by overriding refresh.
	 */
	private void initFragmentListener(){
		mFragmentListener = new LoadFinishedListener() {
			@Override
			public void onLoadFinished() {
				refresh();
			}
		};
	}

	/**
	 * initialize views
	 */
	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(RManager.getID(CommonDetailsActivity.this, "dl_common"));
		// Locked closed, so the drawer cannot be opened by an edge swipe that would compete with
		// paging.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		tb_common = (Toolbar) findViewById(RManager.getID(CommonDetailsActivity.this, "tb_common"));
		tb_common.setBackgroundColor(Color.WHITE);
		setSupportActionBar(tb_common);
		if (getSupportActionBar() != null) {
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
			setActionBarSetting(actionbar);
			// the up button's word: subclasses show the home placeholder when opened with is_visible_home_icon
			if (getIntent().getBooleanExtra("is_visible_home_icon", false)) ((TextView) findViewById(RManager.getID(this, "tv_common_toolbar_up_word"))).setText(RManager.getStringID(this, "fassdk_common_home"));
		}
		abl_common = (AppBarLayout) findViewById(RManager.getID(CommonDetailsActivity.this, "abl_common"));
		// The elevation and bringToFront together make the app bar and its shadow draw over the
		// pager.
		ViewCompat.setElevation(abl_common, getResources().getDimension(RManager.getDimenID(CommonDetailsActivity.this, "fassdk_common_appbar_shadow")));
		abl_common.bringToFront();

		viewPager = (SwipeViewPager) findViewById(RManager.getID(CommonDetailsActivity.this, "vp_common_details"));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Called on every scroll frame. It keeps an ancestor from stealing the horizontal
				// drag while a page is moving.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int position) {
				// The index is stored first so that onViewPagerSelected and a setToolbarTitle
				// override both read the new position. Only the bottom bar is shown again here;
				// the ad container and paging state are left as they are.
				setListIndex(position);
				onViewPagerSelected(position);
				setToolbarTitle(actionBarTitle);
				setVisibleBottom(View.VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// keep the parent from intercepting swipe touches
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				view.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the touch unconsumed, so the pager still handles the
				// swipe itself.
				return false;
			}
		});
		// Queues the first refresh for the initial page once the views are wired.
		notifyFragmentLoaded();

		adContainer = (RelativeLayout) findViewById(RManager.getID(CommonDetailsActivity.this, "rl_common_details_ad_container"));
		bottomLayout = (RelativeLayout) findViewById(RManager.getID(CommonDetailsActivity.this, "rl_common_details_bottom"));
		bookmarkCheckBox = (CheckBox) findViewById(RManager.getID(CommonDetailsActivity.this, "cb_common_details_bookmark"));
		bookmarkCheckBox.setBackground(ContextCompat.getDrawable(CommonDetailsActivity.this, RManager.getDrawableID(CommonDetailsActivity.this, "fassdk_btn_bookmark_blackline_selector")));
		exportButton = (ImageView) findViewById(RManager.getID(CommonDetailsActivity.this, "iv_common_details_export"));
		exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickExport();
			}
		});
		copyButton = (ImageView) findViewById(RManager.getID(CommonDetailsActivity.this, "iv_common_details_copy"));
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClcikCopy();
			}
		});
		webSearchButton = (ImageView) findViewById(RManager.getID(this, "iv_common_details_web_search"));
		webSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickWebSearch();
			}
		});

		// INVISIBLE hides the button but keeps its space, so the other bottom buttons do not
		// shift.
		if (ConfigManager.getInstance(this).isIgnoreADForRecentInstall()) {
			webSearchButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The copy, share and search click handlers only write an analytics event. Any failure in
	 * logging is printed and swallowed, so a click never crashes. An override that skips super
	 * drops the event.
	 */
	public void onClcikCopy() {
		//firebase log
		try {
			FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_DETAILS_COPY");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickExport() {
		//firebase log
		try {
			FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_DETAILS_SHARE");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickWebSearch() {
		try {
			FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_DETAILS_SEARCH");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize actionbar
	 *
	 * @param actionBar
	 */
	public void setActionBarSetting(ActionBar actionBar) {
		// The view is inflated with no parent, so its size comes from the params passed to
		// setCustomView: wrap content, centered. The title TextView is kept in actionBarTitle and
		// later handed to setToolbarTitle.
		LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
		View mCustomView = mInflater.inflate(RManager.getLayoutID(CommonDetailsActivity.this, "fassdk_common_view_actionbar_title"), null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		actionBarTitle = (TextView) mCustomView.findViewById(RManager.getID(CommonDetailsActivity.this, "tv_common_actionbar_title"));
		actionBar.setCustomView(mCustomView, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Initialize values before inflating view
	 *
	 * @param bookmarkList
	 * @param id
	 */
	public void initValue(BookmarkList bookmarkList, int id, ArrayList<? extends ListItem> list) {
		// Exceptions are caught and only logged. For example, a null list throws after the index
		// is set, which leaves mListSize at its old value.
		try {
			isFromSearch = getIntent().getBooleanExtra("is_from_search_activity", false);
			mFindStr = getIntent().getStringExtra("str_find_word");
			mIsContain = bookmarkList.isContainToList(id);
			// A bookmarked item opened outside search pages through the bookmark list. For
			// example, a 5-item bookmark list with the id at position 3 gives size 5 and index 3.
			// Any other case takes the index from the "list_index" extra and the size from the
			// list passed in.
			if (!isFromSearch && mIsContain) {
				setListSize(bookmarkList);
				setListIndex(bookmarkList.getPositionFromId(id));
			} else {
				getListPosition();
				mListSize = list.size();
			}
		} catch (Exception e) {
			Log.e("CommonTAG", String.valueOf(e.getLocalizedMessage()));
		}
	}

	/**
	 * add the banner ad view and arrange the pager, ad container and bottom bar.
	 * when true, the ad container is aligned to the parent bottom,
	 * otherwise the bottom bar is.
	 *
	 * @param isAdMob
	 */
	public void setAdContainerToParentBottom(boolean isAdMob) {
		// Inflated with attachToRoot false so the banner gets the container's layout params, then
		// added explicitly. The full version gets no ad area, not even its empty "AD" view.
		if (!ScreenAPI.getInstance(this).isFullVersion()) {
			View view = getLayoutInflater().inflate(RManager.getLayoutID(CommonDetailsActivity.this, "finead_view_ad_banner"), adContainer, false);
			adContainer.addView(view);
		}

		// Posted so the rules change after the banner has been added and the current layout pass
		// has run.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				// When true, the stack from the bottom up is ad container, then bottom bar, then
				// pager. Otherwise it is bottom bar, then ad container, then pager. addRule adds
				// to the rules already set in the layout.
				if (isAdMob) {
					RelativeLayout.LayoutParams paramsViewPager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
					paramsViewPager.addRule(RelativeLayout.ABOVE, RManager.getID(CommonDetailsActivity.this, "rl_common_details_bottom"));
					viewPager.setLayoutParams(paramsViewPager);

					RelativeLayout.LayoutParams paramsAdmobContainer = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
					paramsAdmobContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adContainer.setLayoutParams(paramsAdmobContainer);

					RelativeLayout.LayoutParams paramsBottomLayout = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
					paramsBottomLayout.addRule(RelativeLayout.ABOVE, RManager.getID(CommonDetailsActivity.this, "rl_common_details_ad_container"));
					bottomLayout.setLayoutParams(paramsBottomLayout);

				} else {
					RelativeLayout.LayoutParams paramsViewPager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
					paramsViewPager.addRule(RelativeLayout.ABOVE, RManager.getID(CommonDetailsActivity.this, "rl_common_details_ad_container"));
					viewPager.setLayoutParams(paramsViewPager);

					RelativeLayout.LayoutParams paramsAdmobContainer = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
					paramsAdmobContainer.addRule(RelativeLayout.ABOVE, RManager.getID(CommonDetailsActivity.this, "rl_common_details_bottom"));
					adContainer.setLayoutParams(paramsAdmobContainer);

					RelativeLayout.LayoutParams paramsBottomLayout = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
					paramsBottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bottomLayout.setLayoutParams(paramsBottomLayout);
				}

				// Changing the params alone does not move the views; these calls request a new
				// layout pass.
				viewPager.requestLayout();
				adContainer.requestLayout();
				bottomLayout.requestLayout();
			}
		});
	}

	/**
	 * set Visibility Bottom view.(ad, bookmark bar)
	 *
	 * @param visibility
	 */
	public void setVisibleBottom(int visibility) {
		bottomLayout.setVisibility(visibility);
	}

	/**
	 * hide the ad container and bottom bar and lock paging, or show them and unlock paging.
	 *
	 * @param hide
	 */
	public void setBottomViewVisibility(boolean hide) {
		// GONE removes the views from layout entirely, rather than only hiding them. Paging is
		// switched together with visibility, so the bars can only be hidden while swiping is
		// turned off.
		if (hide) {
			adContainer.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			viewPager.setPagingEnabled(false);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			viewPager.setPagingEnabled(true);
		}
	}

	/**
	 * set AdapterView
	 *
	 * @param adapter
	 */
	public void setAdapter(FragmentStatePagerAdapter adapter) {
		// Has the same effect as setViewPager, but accepts only a FragmentStatePagerAdapter.
		viewPager.setAdapter(adapter);
	}

	/**
	 * Get current view list position.
	 */
	public void getListPosition() {
		// Falls back to 0 when the intent has no "list_index" extra.
		int position =  getIntent().getIntExtra("list_index", 0);
		setListIndex(position);
	}

	/**
	 * set adapter to view pager.
	 *
	 * @param adapter
	 */
	public void setViewPager(PagerAdapter adapter){
		// Accepts any PagerAdapter and replaces the adapter set through setAdapter.
		viewPager.setAdapter(adapter);
	}

	/**
	 * set listIndex
	 *
	 * @param listIndex
	 */
	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	/**
	 * get listindex
	 *
	 * @return
	 */
	public int getListIndex() {
		return listIndex;
	}

	/**
	 * set ListSize by Current BookmarkList.
	 *
	 * @param bookmarkList
	 */
	public void setListSize(BookmarkList bookmarkList) {
		mListSize = bookmarkList.getListSize();
	}

	/**
	 * move item by param
	 * @param index
     */
	public void moveItem(int index){
		// Out-of-range values are ignored. With mListSize 5, an index of 4 moves the pager, while
		// 5 or -1 does nothing.
		if(index>=0 && index<mListSize)
			setCurrentItem(index);
	}

	/**
	 * move to select item.
	 *
	 * @param currentItem
	 */
	public void setCurrentItem(int currentItem) {
		// Setting the page already shown does not fire onPageSelected.
		viewPager.setCurrentItem(currentItem);

		// Page 0 is the pager's starting page, so selecting it may produce no page-selected
		// callback. The title is therefore set directly here.
		if (currentItem == 0) {
			setToolbarTitle(actionBarTitle);
		}
	}

	/**
	 * called when the current page has finished loading; override to refresh views.
	 */
	public void refresh() {
	}

	/**
	 * get {@link androidx.viewpager.widget.ViewPager}
	 *
	 * @return
	 */
	public ViewPager getVp_common_details() {
		return viewPager;
	}

	/**
	 * get {@link android.widget.CheckBox}
	 *
	 * @return
	 */
	public CheckBox getCb_common_details_bookmark() {
		return bookmarkCheckBox;
	}

	/**
	 * set drawableName to HomeAsUpIndicator.
	 *
	 * @param imageName
	 */
	public void setHomeAsUpIndicator(String imageName) {
		// The drawable is looked up by resource name through RManager. Nothing happens if no
		// action bar is set.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, imageName));
		}
	}

	/**
	 * set drawableName to CheckBox.
	 *
	 * @param imageName
	 */
	public void setBackgroundCheckBox(String imageName) {
		bookmarkCheckBox.setBackground(ContextCompat.getDrawable(this, RManager.getDrawableID(this, imageName)));
	}

	/**
	 * initialize broadcast receiver.
	 *
	 * @param receiverName (receiver class name)
	 */
	public void initDynamicLinkReceiver(String receiverName){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.firstscreen.action.SHOWING_KAKAO_LINK");
		filter.addAction("com.firstscreen.action.DYNAMIC_LINK");
		try {
			// receiverName must be a fully qualified class with an accessible no-argument
			// constructor. On failure the error is printed, the receiver stays null and onDestroy
			// skips unregistering.
			dynamicLinkReceiver = (BroadcastReceiver) Class.forName(receiverName).newInstance();
			registerReceiver(dynamicLinkReceiver, filter);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one doSocialShare uses. A cancelled pick returns null data and is
		// ignored.
		if(requestCode == 1 && data != null){
			if(data.getComponent() != null &&
					!TextUtils.isEmpty(data.getComponent().flattenToShortString())){
				Intent intent;
				// The broadcast action depends on whether the chosen component's short name
				// contains a specific package string. Both actions match the filter built in
				// initDynamicLinkReceiver.
				if (data.getComponent().flattenToShortString()
						.contains("com.kakao.talk")) {
					intent = new Intent("com.firstscreen.action.SHOWING_KAKAO_LINK");
				} else {
					intent = new Intent("com.firstscreen.action.DYNAMIC_LINK");
				}
				// The picked intent is forwarded whole. The subject is read from EXTRA_TITLE
				// because that is where doSocialShare stored it.
				intent.putExtra(Intent.EXTRA_INTENT, data);
				intent.putExtra(Intent.EXTRA_SUBJECT, data.getStringExtra(Intent.EXTRA_TITLE));
				intent.putExtra(Intent.EXTRA_TEXT,
						data.getStringExtra(Intent.EXTRA_TEXT));
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * do social share by extras.
	 *
	 * @param subject
	 * @param text
	 * @param extras
	 */
	public void doSocialShare(String subject, String text, int extras) {
		// Builds one text/plain send intent and lists every activity that can handle it. For each
		// one it adds a copy targeted at that package, carrying the same extras, including the
		// caller's int under EXTRA_INDEX.
		List<Intent> finalIntents = new ArrayList<>();
		final Intent resultIntent = new Intent();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TITLE,subject );
		share.putExtra(Intent.EXTRA_TEXT, text);
		share.putExtra(Intent.EXTRA_INDEX, extras);
		List<ResolveInfo> resinfos = getPackageManager()
				.queryIntentActivities(share, 0);

		// Nothing is started when no activity can handle plain text.
		if (!resinfos.isEmpty()) {
			for (ResolveInfo resinfo : resinfos) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Limiting each copy to one package makes it resolve only to that app's handlers.
				intent.setPackage(resinfo.activityInfo.packageName.toLowerCase());
				intent.putExtras(share);
				finalIntents.add(intent);
			}

			// ACTION_PICK_ACTIVITY returns the chosen intent to onActivityResult instead of
			// launching it. This is what lets the choice be rebroadcast.
			resultIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
			resultIntent.putExtra(Intent.EXTRA_TITLE, subject);
			resultIntent.putExtra(Intent.EXTRA_INTENT, share);
			resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, finalIntents.toArray(new Intent[0]));
			startActivityForResult(resultIntent, 1);
		}
	}

	/**
	 * set title to actionbar.
	 *
	 * @param title
	 */
	public void setToolbarTitle(TextView title) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * By default this only queues a refresh. An override that skips super loses the refresh after
	 * a page change.
	 */
	public void onViewPagerSelected(int currentItem) {
		notifyFragmentLoaded();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initDynamicLinkReceiver was never called or failed, and unregistering a
		// receiver that was never registered would throw.
		if (null != dynamicLinkReceiver) {
			unregisterReceiver(dynamicLinkReceiver);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. Views exist only after inflateView, and initViews posts a callback
		// that reads the listener created just before it.
		inflateView();
		initFragmentListener();
		initViews();

		//event log
		FirebaseAnalyticsHelper.getInstance(this).writeLog("ACTION_MOVE", "Details");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs refresh every time the activity returns to the foreground, so page state changed
		// elsewhere is reloaded.
		notifyFragmentLoaded();
	}

	/**
	 * An empty hook that nothing in this class calls.
	 */
	public void onScrollStateIdle() {
	}

	/**
	 * load the bookmark state of the item into the bookmark check box.
	 *
	 * @param bookmarkList
	 * @param id
	 */
	public void refresh(BookmarkList bookmarkList, int id) {
		// Loads the bookmark state for the given id into the bookmark check box, via the list's
		// own loader.
		bookmarkList.loadBookmark(getCb_common_details_bookmark(), id);
	}

	/**
	 * Implemented by the activity's own listener in initFragmentListener. It is invoked only
	 * through the posted notifyFragmentLoaded callback.
	 */
	public interface LoadFinishedListener{
		void onLoadFinished();
	}
}
