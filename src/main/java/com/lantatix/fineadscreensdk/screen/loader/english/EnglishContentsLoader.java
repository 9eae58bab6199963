/*
 * Shows one English study item on a lock-style screen and wires its buttons, settings, bottom bar
 * and menu. loadWordData reads the item once from the app database and caches it in wordData.
 * setView or setPreview then builds the word view. The layout and binder depend on the item's
 * type: 0 is a word with translation or example, 1 uses the sentence layout, and 2 uses the image
 * layout. When the host wants a wide banner, bindWordView swaps the meaning area for a native ad
 * panel or a weekly-ranking event panel. Closing either panel goes through applyWordLayout. Most
 * view fields are filled during createWordView, so prepareContents or loadWordData must run before
 * the view is built.
 */
package com.lantatix.fineadscreensdk.screen.loader.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.RankingActivity;
import com.lantatix.fineadscreensdk.activity.ScreenMainActivity;
import com.lantatix.fineadscreensdk.activity.ScreenTabActivity;
import com.lantatix.fineadscreensdk.activity.SystemOverlayPermActivity2;
import com.lantatix.fineadscreensdk.activity.tab.TabReceiver;
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.OnCustomSettingChangeListener;
import com.lantatix.fineadscreensdk.api.OnCustomSettingClickListener;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.util.FineAppImageSearchClient;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.client.data.EventData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.CacheManager;
import com.ralvarel.english.util.RoundedTransformation;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.view.AutoResizeTextView;
import com.ralvarel.english.view.DialogFactory;
import com.google.gson.Gson;
import com.themesdk.feature.network.data.FineAppImageSearchResult;

import analytics.EngFunctionEvent;

import dialog.DataSettingDialog;
import app.settings.dialog.VolumeSettingDialog;

import imageload.ImageLoadCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import game.ResultMessage;
import score.AttendanceScoreManager;
import rank.RankManager;
import game.ResultListener;

import app.firstscreen.FirstScreenSdkConfig;
import app.firstscreen.PermissionChecker;

import app.tts.TtsPlayer;

/**
 * Acts as its own click listener for the sound, dictionary, list, word, meaning and show-meaning
 * views, and sends each click through the id checks in onClick.
 */
public class EnglishContentsLoader extends ScreenContentsLoader implements View.OnClickListener {


	/**
	 * Cached study item, fetched lazily by loadWordData and cleared by destroy; most bind and
	 * click paths dereference it without a null check, so it must be loaded first.
	 */
	private WordData wordData = null;

	/**
	 * Resolves layouts, views, strings, drawables and dimensions by resource name, which is how
	 * every view in this loader is found.
	 */
	private ResourceLoader resourceLoader;

	/**
	 * For type 0 items, true when the plain meaning text is shown instead of the
	 * translation/example block; written by setMeanExpanded and read by applyWordLayout and
	 * updateMeanVisibility.
	 */
	private boolean meanExpanded = false;
	/**
	 * Only sets up the resource loader; no views exist until setView or setPreview runs.
	 */
	public EnglishContentsLoader(Context context, String theme) {
		super(context);
		resourceLoader = ResourceLoader.createInstance(context);
	}

	/**
	 * Restores the word area after an ad or event panel closes or fails. For a collapsed type 0
	 * item it uses the short bottom margin and shows the translation block; in every other case it
	 * shows the meaning text with the long margin.
	 */
	private void applyWordLayout(boolean needBottomMedium) {
		if (wordData == null) {
			return;
		}
		// Long is the default; only the collapsed type 0 case switches to the short margin.
		String bottomMarginKey = "fassdk_ll_dic_word_margin_bottom_long";

		if (wordData.getWordType() == 0) {
			if (!meanExpanded) {
				bottomMarginKey = "fassdk_ll_dic_word_margin_bottom_short";
				if (meanView != null) {
					meanView.setVisibility(View.GONE);
				}
				if (transLayout != null) {
					transLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (meanView != null) {
					meanView.setVisibility(View.VISIBLE);
				}
				if (transLayout != null) {
					transLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (meanView != null) {
				meanView.setVisibility(View.VISIBLE);
			}
			if (transLayout != null) {
				transLayout.setVisibility(View.GONE);
			}
		}

		// The ad and event panels must be hidden before updateMeanVisibility runs below, because
		// that method returns early while either panel is visible.
		if (imageLayout != null) { imageLayout.setVisibility(View.VISIBLE); }
		if (adLayout != null) { adLayout.setVisibility(View.GONE); }
		if (eventLayout != null) { eventLayout.setVisibility(View.GONE); }


		// The cast assumes the word layout sits inside a LinearLayout; any failure is printed and
		// the margin is simply left unchanged.
		try {
			if (dicWordLayout != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dicWordLayout.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, ResourceLoader.createInstance(context).getDimension(bottomMarginKey));
				dicWordLayout.setLayoutParams(layoutParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// A true argument re-applies the stored hide-meaning setting, as the ad-failure path does,
		// so the show-meaning button can reappear. A false argument, used by the close buttons,
		// always reveals the meaning.
		updateMeanVisibility(needBottomMedium);
	}

	@Override
	public boolean handleBackey() {
		return false;
	}

	@Override
	public boolean canShowCurtainNews() {
		return true;
	}

	@Override
	public boolean canShowBannerAD() {
		return !needWideBanner;
	}

	/**
	 * Shared close handler for the event panel's and word view's close buttons; it returns to the
	 * word layout with the meaning visible.
	 */
	class CloseClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			hideMeanLayout();
		}
	}

	/**
	 * Queries the database only while nothing is cached, so a null result is retried on the next
	 * call instead of being remembered.
	 */
	private WordData loadWordData() {
		if (wordData == null) {
			wordData = AppDatabase.getDatabase(context).getStudyWordData();
		}
		return wordData;
	}
	/**
	 * Reports 1 when a study item is available and 999 when the database returned none; a null
	 * listener just skips the report.
	 */
	@Override
	public void prepareContents(OnPreparedListener listener) {
		wordData = loadWordData();
		if (wordData != null) {
			if (listener != null) {
				listener.onPrepared(1);
			}
		} else {
			if (listener != null) {
				listener.onPrepared(999);
			}
		}
	}

	@Override
	public ArrayList<CustomSettingItem> getContenstSetting() {
		ArrayList<CustomSettingItem> messageSettingList = new ArrayList<CustomSettingItem>();

		messageSettingList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_set_fristscreen_data"), null, new OnCustomSettingClickListener() {
			@Override
			public void onCustomSettingClick(CustomSettingItem customSettingItem) {
				DataSettingDialog dialog = new DataSettingDialog(context);
				dialog.show();

			}
		}, null, false));

		messageSettingList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_hide_mean_on_first_screen"), null, null, new OnCustomSettingChangeListener() {
			@Override
			public void OnCustomSettingChange(boolean isChecked) {
				// The preference is saved before logging, and a logging failure is caught so it
				// cannot undo or block the saved value.
				AppDatabase.getDatabase(context).enableHideMean(isChecked);
				String eventKey = "";
				if (isChecked) {
					eventKey = "EVENT_ENG_SETTING_MEAN_HIDE_ON";
				} else {
					eventKey = "EVENT_ENG_SETTING_MEAN_HIDE_OFF";
				}

				try {
					FirebaseAnalyticsHelper.getInstance(context).writeLog(eventKey);
				} catch(Exception ex) {
					LogUtil.printStackTrace(ex);
				}
			}
		},
		AppDatabase.getDatabase(context).isHideMean()));

		CustomSettingItem voiceSettingItem =new CustomSettingItem(resourceLoader.getString("fassdk_str_eng_sound_volume"), null, new OnCustomSettingClickListener() {
			@Override
			public void onCustomSettingClick(CustomSettingItem customSettingItem) {
				VolumeSettingDialog dialog = new VolumeSettingDialog(context);
				dialog.show();

			}
		}, null, false);

		// The localized format string receives the current English volume as its single argument
		// and is shown as the item's value text.
		voiceSettingItem.setOptionValue(String.format(
			resourceLoader.getString("fassdk_str_cur_sound_volume")
			,ConfigManager.getInstance(context).getEnglishVolume()));
		messageSettingList.add(voiceSettingItem);

		// Both conditions must hold; on Android Q and later, or for the third-party build, the
		// popup toggle is not offered at all.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && !FirstScreenSdkConfig.getInstance(context).isSdkFor3rdParty()) {
			messageSettingList.add(new CustomSettingItem(resourceLoader.getString("fassdk_str_use_popup_menu"), 
					resourceLoader.getString("fassdk_str_use_popup_menu_detail"), 
					null, new OnCustomSettingChangeListener() {

				@Override
				public void OnCustomSettingChange(boolean isChecked) {
					// Turning the option on without overlay permission only opens the permission
					// screen; the stored setting and the analytics log are left untouched in that
					// case.
					if (isChecked && !new PermissionChecker(context).isSetOverlayPermission()) {
						SystemOverlayPermActivity2.startActivity(context, false);
					} else {
						AppDatabase.getDatabase(context).enablePopupMenu(isChecked);

						String eventKey = "";
						if (isChecked) {
							eventKey = "EVENT_ENG_SETTING_POPUP_ON";
						} else {
							eventKey = "EVENT_ENG_SETTING_POPUP_OFF";
						}

						try {
							FirebaseAnalyticsHelper.getInstance(context).writeLog(eventKey);
						} catch(Exception ex) {
							LogUtil.printStackTrace(ex);
						}
					}

				}
			},
			AppDatabase.getDatabase(context).isPopupMenuEnabled()));
		}
		
		return messageSettingList;
	}

	@Override
	public void setView(LinearLayout linearLayout) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		View mainView = resourceLoader.inflateLayout("fassdk_view_screen_english");
		linearLayout.addView(mainView, params);


		LinearLayout studyLayout = (LinearLayout) resourceLoader.findViewById(linearLayout, "ll_screen_study");
		studyLayout.setVisibility(View.VISIBLE);
		// Clears any earlier study content so only the freshly built word view remains in this
		// area.
		studyLayout.removeAllViews();

		View wordView = createWordView(wordData);
		if (wordView != null) {
			studyLayout.addView(wordView);
		}

		// Decided after createWordView because bindWordView relies on the panel and meaning views
		// that method assigns.
		needWideBanner = isNeedToShowWideBannerAD();
		if (needWideBanner) {
			bindWordView();
		}
	}

	/**
	 * The views below are assigned per item type. createWordView sets the show-meaning button,
	 * meaning text, close button, ad container, and ad and event panels for every type.
	 * imageLayout and functionLayout come only from type 2, transLayout and meanLayout only from
	 * type 0, dicWordLayout from types 0 and 1, and translitView from types 0 and 2.
	 */
	private boolean needWideBanner;
	private LinearLayout imageLayout;
	private LinearLayout transLayout;
	private LinearLayout dicWordLayout;
	private LinearLayout functionLayout;
	private LinearLayout meanLayout;
	private TextView translitView, meanView;
	private TextView closeButton;
	private TextView showMeanButton;
	private AdContainer adContainer;
	private LinearLayout adLayout, eventLayout;

	/**
	 * Chooses the layout by type, with 1 for sentence, 2 for image and anything else for the word
	 * layout, then finds the shared controls. It runs the matching type binder only for 0, 1 or 2
	 * and finally applies the stored hide-meaning setting. Any exception is logged and whatever
	 * view exists so far is returned, which is null if inflation never happened.
	 */
	private View createWordView(WordData word) {

		View view = null;
		try {
			int wordType = word.getWordType();
			if (wordType == 1) {
				view = resourceLoader.inflateLayout("fassdk_view_screen_sentence");

			} else if (wordType == 2) {
				view = resourceLoader.inflateLayout("fassdk_view_screen_image");

			} else {
				view = resourceLoader.inflateLayout("fassdk_view_screen_word");
			}

			showMeanButton = (TextView)resourceLoader.findViewById(view, "btn_show_mean");
			meanView = (TextView) resourceLoader.findViewById(view, "tv_mean");
			meanView.setText(word.getRawMean());
			// A tap on the meaning text is remapped in onClick to the dictionary action.
			meanView.setOnClickListener(this);
			closeButton = (TextView) resourceLoader.findViewById(view, "bt_close");
			adContainer = (AdContainer) resourceLoader.findViewById(view, "ad_wide_banner_container");

			adLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_screen_ad");
			eventLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_screen_event");

			resourceLoader.findViewById(view, "bt_sound").setOnClickListener(this);
			resourceLoader.findViewById(view, "bt_dic").setOnClickListener(this);
			resourceLoader.findViewById(view, "bt_list").setOnClickListener(this);

			if (wordType == 2) {
				bindImageView(view);
			} else if (wordType == 1) {
				bindDicView(view);
			} else if (wordType == 0) {
				bindTransView(view);
			}

			// Passing the stored flag means a user who hides meanings sees the show-meaning
			// button, and everyone else sees the meaning directly.
			updateMeanVisibility(AppDatabase.getDatabase(context).isHideMean());


		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return view;
	}


	/**
	 * Clears the clip word that dictionary clicks store, then sends an explicit broadcast to
	 * TabReceiver inside this app's own package, carrying the package name as an extra.
	 */
	private void sendTabBroadcast(String action) {
		try {
			AppDatabase.getDatabase(context).setClipWord("");

			Intent intent = new Intent(action);
			intent.setPackage(context.getPackageName());
			intent.putExtra("package_name", context.getPackageName());
			intent.setClassName(context.getPackageName(), TabReceiver.class.getName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}


	// True while the ad panel or the event panel is shown in place of the word layout.
	private boolean isEventVisible() {
		if ((eventLayout != null && eventLayout.getVisibility() == View.VISIBLE) ||
				(adLayout != null && adLayout.getVisibility() == View.VISIBLE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dictionary path saves the current word and the click time as the clip before asking the
	 * host to unlock and open the tab screen with argument 1. Every other id opens the main screen
	 * with argument 1, and neither path checks wordData for null first.
	 */
	private void onFunctionClicked(int resourceId) {
		if (resourceId == resourceLoader.id.get("bt_dic")) {
			AppDatabase.getDatabase(context).setClipWord(wordData.getWord());
			AppDatabase.getDatabase(context).setClipTime(Calendar.getInstance().getTimeInMillis());


			FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_DIC");

			contentsLoaderRequest.doUnlockClick(ScreenTabActivity.getStartActivityIntent(context, 1), true);
			
		} else {
			FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_LIST");
			contentsLoaderRequest.doUnlockClick(ScreenMainActivity.getStartActivityIntent(context, 1), true);
		}
	}

	/**
	 * The three checks are independent ifs, not an else chain, so one click can pass through
	 * several of them; the remapping in the second block also affects the third.
	 */
	@Override public void onClick(View v) {
		int resourceId = v.getId();
		if (resourceId == resourceLoader.id.get("bt_sound")) {

			if (wordData != null) {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("EVENT_ENG_FUNCTION", EngFunctionEvent.ENG_FUNCTION_SPEAKER);
				TtsPlayer.getInstance(context).doPlayWord(wordData.getWord(), "en", null);
			}
		}
		if (resourceId == resourceLoader.id.get("bt_dic") ||
			resourceId == resourceLoader.id.get("bt_list") ||
			resourceId == resourceLoader.id.get("tv_mean") ||
			resourceId == resourceLoader.id.get("ll_mean") ) {

			if (resourceId == resourceLoader.id.get("tv_mean") ||
				resourceId == resourceLoader.id.get("ll_mean")) {
				// Example: a tap on tv_mean becomes the bt_dic id here, so it opens the dictionary
				// and is logged as the dictionary function.
				resourceId = resourceLoader.id.get("bt_dic");
			}


			onFunctionClicked(resourceId);

			if (resourceId == resourceLoader.id.get("bt_dic")) {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("EVENT_ENG_FUNCTION", EngFunctionEvent.ENG_FUNCTION_DIC);
				
			} else if (resourceId == resourceLoader.id.get("bt_list")) {
				FirebaseAnalyticsHelper.getInstance(context).writeLog("EVENT_ENG_FUNCTION", EngFunctionEvent.ENG_FUNCTION_APP);
			}
		}
		// Reveals the meaning and hides this button for the current screen only; the stored hide
		// setting is not changed here.
		if (resourceId == resourceLoader.id.get("btn_show_mean")) {
			updateMeanVisibility(false);

			// The preference decides whether to also offer the dialog from DialogFactory after the
			// meaning is revealed.
			if (ScreenPreference.getInstance(context).isShowMeanAlert()) {
				DialogFactory.showSetShowMeanDialog(context);
			}
		}
	}

	/**
	 * Fills phonetics and meaning; called only from bindImageView and bindTransView, which assign
	 * translitView first. Type 0 items are handled and returned in their own branch, while other
	 * types show getMeanOne rather than the raw meaning.
	 */
	private void bindCommonViews() {
		if (!TextUtils.isEmpty(wordData.getPhonetics())) {
			// Non-empty phonetics are wrapped in square brackets; empty phonetics hide the view so
			// no empty brackets appear.
			translitView.setText("[" + wordData.getPhonetics() + "]");
		} else {
			translitView.setVisibility(View.GONE);
		}

		if (wordData.getWordType() == 0) {

			// With no example sentence, the plain meaning is shown and the translation block is
			// hidden, so the item counts as expanded.
			if (TextUtils.isEmpty(wordData.getExampleOrg())) {
				meanView.setText(wordData.getRawMean());
				meanView.setOnClickListener(this);
				transLayout.setVisibility(View.GONE);

				setMeanExpanded(true);
			} else {
				// With an example, the item stays collapsed: the raw meaning is copied into a
				// dictionary list item inside meanLayout, and the example item follows it.
				setMeanExpanded(false);

				meanView.setVisibility(View.GONE);
				View view = resourceLoader.inflateLayout("fassdk_dic_list_item");
				TextView textView = (TextView) resourceLoader.findViewById(view, "tv_dic");
				textView.setText(wordData.getRawMean());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				meanLayout.addView(view, params);
				addExample();
			}
			return;
		}

		meanView.setOnClickListener(this);
		meanView.setText(wordData.getMeanOne());
	}

	/**
	 * Nothing is added when the original example text is empty, even if a translation exists.
	 */
	private void addExample() {
		String exampleOrg = wordData.getExampleOrg();
		String exampleTrans = wordData.getExampleTrans();
		if (TextUtils.isEmpty(exampleOrg)) {
			return;
		}
		addExampleView(exampleOrg, exampleTrans);
	}

	/**
	 * Makes meanLayout clickable so a tap on the example block is remapped in onClick to the
	 * dictionary action, like the meaning text.
	 */
	private void addExampleView(String exampleOrg, String exampleTrans) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		meanLayout.setOnClickListener(this);

		View view = resourceLoader.inflateLayout("fassdk_example_list_item");
		TextView orgView = (TextView) resourceLoader.findViewById(view, "tv_org");
		orgView.setLineSpacing(0.0f, 1.3f);
		TextView transView = (TextView) resourceLoader.findViewById(view, "tv_trans");
		transView.setLineSpacing(0.0f, 1.3f);

		// The original example is parsed as HTML so markup in the stored text is rendered instead
		// of shown raw.
		orgView.setText(Html.fromHtml(exampleOrg));
		// An empty translation hides its view; otherwise it gets a 20-pixel top padding to
		// separate it from the original line.
		if (TextUtils.isEmpty(exampleTrans)) {
			transView.setVisibility(View.GONE);
		} else {
			transView.setPadding(transView.getPaddingLeft(), 20, transView.getPaddingRight(), transView.getPaddingBottom());
			transView.setText(exampleTrans);
		}

		meanLayout.addView(view, params);
	}

	/**
	 * Always records the flag, but changes the margin only while neither the ad nor the event
	 * panel is visible. This keeps a shown panel's short margin in place. Expanded uses the long
	 * margin and collapsed uses the short one.
	 */
	private void setMeanExpanded(boolean meanExpanded) {
		try {
			this.meanExpanded = meanExpanded;

			if ((adLayout == null || adLayout.getVisibility() != View.VISIBLE) && 
					(eventLayout == null || eventLayout.getVisibility() != View.VISIBLE)) {
				if (dicWordLayout != null) {
					String bottomMarginKey = "fassdk_ll_dic_word_margin_bottom_long";
					if (meanExpanded) {
						bottomMarginKey = "fassdk_ll_dic_word_margin_bottom_long";
					} else {
						bottomMarginKey = "fassdk_ll_dic_word_margin_bottom_short";
					}

					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dicWordLayout.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, ResourceLoader.createInstance(context).getDimension(bottomMarginKey));
					dicWordLayout.setLayoutParams(layoutParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the word image from the URL list cached under this word in cache slot 4, or searches
	 * asynchronously when nothing is cached. It then binds the word text, shortens the
	 * function-row margin when meanings are hidden, and runs bindCommonViews. Exceptions are
	 * printed and the rest of the binding is skipped.
	 */
	private void bindImageView(View view) {
		try {
			translitView = (TextView) resourceLoader.findViewById(view, "tv_src_translit");
			imageLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_image");


			// loadImage addresses target views by index; this screen has only index 0.
			final ImageView[] imageViews = new ImageView[] {
					(ImageView)resourceLoader.findViewById(view, "iv_search_image") };

			List<String> urlList = (List<String>) CacheManager.getInstance(context).getCacheData(wordData.getWord(), 4);

			if (urlList != null) {
				loadImage(urlList, 0, imageViews, 0);

			} else {
				FineAppImageSearchClient.getInstance(context).searchForWordCard(wordData.getWord(), new FineAppImageSearchClient.OnSearchListener() {
					@Override
					public void onSearchDone(List<FineAppImageSearchResult.ImageObject> imageObjectList, Throwable e) {


						try {
							// The search error argument is not checked; a null or empty result
							// list instead removes the background and hides the image view.
							if (imageObjectList != null && imageObjectList.size() > 0) {
								List<String> imageUrlList = new ArrayList<String>();;
								for (FineAppImageSearchResult.ImageObject imageObject : imageObjectList) {
									imageUrlList.add(imageObject.imageUrl);
								}

								loadImage(imageUrlList, 0, imageViews, 0);


								try {

									// The URL list is cached only after loading starts, and a
									// cache failure is caught so it does not stop the image.
									CacheManager.getInstance(context).setImageUrlCacheData(wordData.getWord(), imageUrlList, 4);
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
							else {
								imageLayout.setBackgroundColor(Color.TRANSPARENT);
								imageViews[0].setVisibility(View.GONE);
							}
						} catch (Exception e2) {
							LogUtil.printStackTrace(e2);
						}

					}
				});
			}

			TextView textView = (TextView) resourceLoader.findViewById(view, "tv_word");
			textView.setText(wordData.getWord());
			textView.setOnClickListener(this);

			functionLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_screen_function");
			if (AppDatabase.getDatabase(context).isHideMean()) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) functionLayout.getLayoutParams();
				layoutParams.setMargins(0,0,0, ResourceLoader.createInstance(context).getDimension("fassdk_ll_screen_function_margin_bottom_short"));
				functionLayout.setLayoutParams(layoutParams);
			}

			bindCommonViews();
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	// Loads the URL at urlIndex into the view; on failure moves on to the next URL in the list.
	private void loadImage(final List<String> urlList, final int urlIndex, final ImageView[] imageViews, final int viewIndex) {
		PicassoHelper.getPicasso(context).load(urlList.get(urlIndex))
				.placeholder(resourceLoader.drawable.get("fassdk_fscreen_loading"))
				.resizeDimen(resourceLoader.dimen.get("fassdk_searched_image_width"), resourceLoader.dimen.get("fassdk_searched_image_height"))
				.centerInside()
				.transform(new RoundedTransformation(20, 0))
				.error(resourceLoader.drawable.get("fassdk_fscreen_loading"))
				.into(imageViews[viewIndex], new ImageLoadCallback() {
					@Override
					public void onSuccess() {
						// The rounded background is applied only after a successful load, so a
						// failed chain leaves the image box without it.
						imageLayout.setBackgroundResource(resourceLoader.drawable.get("fassdk_rounded_box"));
						imageViews[viewIndex].setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(Exception e) {
						int nextIndex = urlIndex + 1;
						if (nextIndex >= urlList.size()) {
							return;
						}
						loadImage(urlList, nextIndex, imageViews, viewIndex);
					}

					@Override
					public void onError() {
						int nextIndex = urlIndex + 1;
						if (nextIndex >= urlList.size()) {
							return;
						}
						loadImage(urlList, nextIndex, imageViews, viewIndex);
					}
				});
	}


	/**
	 * Switches the word area into ad mode: short margin, meaning content hidden per type,
	 * show-meaning button hidden, ad panel shown with its close listener. It is called from
	 * setView and onNativeAdRefresh only when needWideBanner is set.
	 */
	private void bindWordView() {
		if (wordData == null) {
			return;
		}
		try {
			if (dicWordLayout != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dicWordLayout.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, ResourceLoader.createInstance(context).getDimension("fassdk_ll_dic_word_margin_bottom_short"));
				dicWordLayout.setLayoutParams(layoutParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int wordType = this.wordData.getWordType();
		if (wordType == 1) {
			if (meanView != null) {
				meanView.setVisibility(View.GONE);
			}


			if (showMeanButton != null) {
				showMeanButton.setVisibility(View.GONE);
			}
		} else if (wordType == 0) {
			transLayout.setVisibility(View.GONE);
			if (meanView != null) {
				meanView.setVisibility(View.GONE);
			}
		} else {
			// updateMeanVisibility runs here before adLayout becomes visible, because it does
			// nothing while a panel is shown.
			if (imageLayout != null) imageLayout.setVisibility(View.GONE);
			updateMeanVisibility(false);
		}

		if (showMeanButton != null) {
			showMeanButton.setVisibility(View.GONE);
		}
		adLayout.setVisibility(View.VISIBLE);

		closeButton.setOnClickListener(new CloseClickListener());
		
		// With screen ad type 2, a weekly ranking that carries an event replaces the ad with the
		// event panel. A failed call or no event falls back to the native ad, and any other ad
		// type loads the native ad directly.
		if (ScreenPreference.getInstance(context).getScreenAdType() == 2) {
			RankManager.getInstance(context).doGetCurrentWeeklyRankInfo(new ResultListener() {
				@Override
				public void onResult(ResultMessage apiResult) {
					super.onResult(apiResult);

					if (apiResult.isOK()) {
						WeeklyRankInfo weeklyRankInfo = (WeeklyRankInfo) apiResult.getResultData();
						if (weeklyRankInfo != null && weeklyRankInfo.event != null) {
							showEventView();
							return;
						}
					}
					
					loadNativeAd(adContainer);
					
				}
			});
			
		} else {
			loadNativeAd(adContainer);
		}


	}

	/**
	 * Hides the ad panel and the meaning content, then asks for the weekly ranking again to fill
	 * the event title and detail. If the call fails or has no event, it restores the word layout
	 * through hideMeanLayout. The panel itself is made visible at the end of this method.
	 */
	private void showEventView() {
		adLayout.setVisibility(View.GONE);
		int wordType = this.wordData.getWordType();
		if (wordType == 1) {

			if (meanView != null) {
				meanView.setVisibility(View.GONE);
			}


		} else if (wordType == 0) {
			transLayout.setVisibility(View.GONE);
			if (meanView != null) {
				meanView.setVisibility(View.GONE);
			}
		} else {
			imageLayout.setVisibility(View.GONE);
		}

		final TextView titleView = (TextView)resourceLoader.findViewById(eventLayout, "tv_event_title");
		final TextView detailView = (TextView)resourceLoader.findViewById(eventLayout,"tv_event_detail");
		
		RankManager.getInstance(context).doGetCurrentWeeklyRankInfo(new ResultListener() {
			@Override
			public void onResult(ResultMessage apiResult) {
				super.onResult(apiResult);
				if (apiResult.isOK()) {
					WeeklyRankInfo weeklyRankInfo = (WeeklyRankInfo) apiResult.getResultData();
					if (weeklyRankInfo != null && weeklyRankInfo.event != null) {
						EventData eventData = weeklyRankInfo.event;
						titleView.setText(eventData.title);
						detailView.setText(eventData.detail);
						return;
					}
				}
				
				hideMeanLayout();
			}
		});
		

		// This local close button is looked up inside the event panel and is separate from the
		// closeButton field found in the word view.
		TextView closeButton = (TextView) resourceLoader.findViewById(eventLayout, "bt_close");
		closeButton.setOnClickListener(new CloseClickListener());

		TextView rankingButton = (TextView) resourceLoader.findViewById(eventLayout, "bt_ranking");
		rankingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RankingActivity.startActivity(context);
			}
		});

		eventLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the host to load a native banner into the adContainer field; without a
	 * contentsLoaderRequest nothing is requested and the ad panel stays as bindWordView left it.
	 */
	private void loadNativeAd(AdContainer container) {

		if (contentsLoaderRequest != null) {
			contentsLoaderRequest.doLoadNativeBanner(adContainer, new FineADListener.SimpleFineADListener() {
				@Override
				public void onADFailed(FineADError error) {
					super.onADFailed(error);
					LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + (error == null ? "" : error.getErrorMessage()));

					// A failed ad restores the word layout while honouring the stored hide-meaning
					// setting.
					applyWordLayout(true);
				}
				
				@Override
				public void onADLoaded(FineADView view) {
					super.onADLoaded(view);
					LogUtil.d("CommonTAG", "onLoadAdSuccess");
					// The wrapper is added only while the container is still gone, so a second
					// load callback while an ad is showing adds nothing more.
					if (adContainer != null && adContainer.getVisibility() == View.GONE) {
						try {
							WideAdBannerView adView = new WideAdBannerView(context);
							adView.addAdContentsView(view);

							adView.setCloseButtonListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									hideMeanLayout();
								}
							});

							adContainer.setVisibility(View.VISIBLE);
							adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));


						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e("CommonTAG", "onLoadAdSuccess >>> Exception");
							// If wrapping or adding the ad view throws, the word layout is
							// restored just as for a failed load.
							applyWordLayout(true);
						}
					}
				}
			});
		}

	}

	/**
	 * Type 1 binding sets only dicWordLayout and the word text, and does not call bindCommonViews.
	 * The word view must be an AutoResizeTextView for the cast to succeed.
	 */
	private void bindDicView(View view) {
		dicWordLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_dic_word");
		TextView textView =(AutoResizeTextView) resourceLoader.findViewById(view, "tv_word");
		textView.setText(wordData.getWord());
		textView.setOnClickListener(this);

	}

	/**
	 * Assigns translitView, transLayout, dicWordLayout and meanLayout before bindCommonViews,
	 * which uses all of them for type 0 items.
	 */
	private void bindTransView(View view) {
		translitView = (TextView) resourceLoader.findViewById(view, "tv_src_translit");
		transLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_trans");
		transLayout.setVisibility(View.VISIBLE);
		dicWordLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_dic_word");
		meanLayout = (LinearLayout) resourceLoader.findViewById(view, "ll_mean");

		TextView textView = (TextView) resourceLoader.findViewById(view, "tv_word");
		textView.setText(wordData.getWord());
		textView.setOnClickListener(this);

		bindCommonViews();
	}


	@Override
	public void onNativeAdRefresh() {
		if (needWideBanner){
			bindWordView();
		}
	}

	@Override
	public void onResume(){
		AppDatabase.getDatabase(context).isHideMean();
	}

	/**
	 * Does nothing while a panel is visible. Example: with hiding on, createWordView passes true,
	 * so only the show-meaning button appears; tapping it calls this with false, which hides the
	 * button and shows the meaning. It always ends by adjusting the function-row margin.
	 */
	private void updateMeanVisibility(boolean immediateChange) {
		try {
			if (isEventVisible()) {
				return;
			}

			if (AppDatabase.getDatabase(context).isHideMean() && immediateChange) {
				try {
					showMeanButton.setVisibility(View.VISIBLE);
					showMeanButton.setOnClickListener(this);

					if (meanView != null) {
						meanView.setVisibility(View.GONE);
					}
					if (transLayout != null) {
						transLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showMeanButton.setVisibility(View.GONE);

				try {
					// Type 0 shows the meaning text only when expanded and the translation block
					// otherwise; every other type shows the meaning text.
					if (wordData.getWordType() == 0) {
						if (meanExpanded && meanView != null) {
							meanView.setVisibility(View.VISIBLE);
						} else if (transLayout != null) {
							transLayout.setVisibility(View.VISIBLE);
						}
					} else {
						if (meanView != null) {
							meanView.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

			updateFunctionMargin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only type 2 items have a function row; its bottom margin is short while the show-meaning
	 * button is visible and normal otherwise.
	 */
	private void updateFunctionMargin() {
		if (functionLayout != null && wordData.getWordType() == 2 ) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) functionLayout.getLayoutParams();
			if (showMeanButton.getVisibility() == View.VISIBLE) {
				layoutParams.setMargins(0,0,0, ResourceLoader.createInstance(context).getDimension("fassdk_ll_screen_function_margin_bottom_short"));
			} else {
				layoutParams.setMargins(0,0,0, ResourceLoader.createInstance(context).getDimension("fassdk_ll_screen_function_margin_bottom"));
			}
			functionLayout.setLayoutParams(layoutParams);
		}
	}



	/**
	 * Builds a save-and-close intent with the memorized flag (0 from the left button, 1 from the
	 * right) and the current item as Gson JSON, then hands it to the host. Nothing is sent without
	 * a contentsLoaderRequest.
	 */
	private void finishWithMemorized(int memorized) {
		LogUtil.e("ScreenActivity", "onFinishRequest : " + memorized);
		Intent intent = new Intent("ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH");
		intent.putExtra("memorized", memorized);
		intent.putExtra("wordData", new Gson().toJson(wordData));

		if (contentsLoaderRequest != null) {
			contentsLoaderRequest.doUnlockClick(intent, true);
		}
	}

	@Override
	public void setPreview(@NonNull ThemePreviewData themePreviewData) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;

		wordData = loadWordData();
		View wordView = createWordView(wordData);
		if (wordView != null) {
			themePreviewData.parentsView.addView(wordView, params);
		}
	}

	// Closes the ad or event panel and restores the word layout.
	private void hideMeanLayout() {
		applyWordLayout(false);
	}



	@Override
	public void onPause() {

	}

	@Override
	public void onHomeKeyPressed() {
		super.onHomeKeyPressed();
	}

	/**
	 * Drops only the cached item, so the next loadWordData reads the database again; the view
	 * fields keep their references.
	 */
	@Override
	public void destroy() {
		try {
			if (wordData != null) {
				wordData = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public ScreenBottomData getScreenBottomData() {
		int resLeftIconResId = -1;
		String leftStringResName = "";
		View.OnClickListener leftListener = null;

		int resRightIconResId = -1;
		String rightStringResName = "";
		View.OnClickListener rightListener = null;

		wordData = loadWordData();

		resLeftIconResId = resourceLoader.drawable.get("fassdk_study_x");
		leftStringResName = resourceLoader.getString("fassdk_str_dont_know");
		leftListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithMemorized(0);

				FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_LEFT");
			}
		};

		long score = 0;
		try {
			// The reset check runs before the read, so the shown score reflects any reset it
			// applies; a failure leaves the score at 0.
			AttendanceScoreManager.getInstance(context).doCheckMonthAndResetWeeklyScore();
			score = AttendanceScoreManager.getInstance(context).getWeeklyScore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Formats with the default locale's grouping, for example 12345 shown as 12,345 in a US
		// locale before being inserted into the statistics format string.
		NumberFormat numberFormat = NumberFormat.getInstance();
		String scoreStatistics = String.format(resourceLoader.getString("fassdk_str_statistics_format"), numberFormat.format(score));

		View.OnClickListener centerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RankingActivity.startActivity(context);
			}
		};

		resRightIconResId = resourceLoader.drawable.get("fassdk_study_o");
		rightStringResName = resourceLoader.getString("fassdk_str_know");

		String buttonText = rightStringResName;
		// An item with memorized 0 shows the memorized label instead of the know label; both
		// labels finish with 1.
		if (wordData.memorized == 0) {
			buttonText = resourceLoader.getString("fassdk_str_memorized");
		}
		rightStringResName = buttonText;
		rightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithMemorized(1);


				FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_BTN_RIGHT");
			}
		};

		return new ScreenBottomData(resLeftIconResId, leftStringResName, leftListener,
				scoreStatistics, centerListener,
				resRightIconResId, rightStringResName, rightListener);
	}

	@Override
	public ArrayList<ScreenMenu> getScreenMenus() {
		ArrayList<ScreenMenu> menuList = new ArrayList<>();

		menuList.add(new ScreenMenu(
				"fassdk_icon_dic",
				resourceLoader.getString("fassdk_tab_dic"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendTabBroadcast("com.lantatix.fineadscreensdk.tab_dic");
					}
				},
				false));

		menuList.add(new ScreenMenu(
				"fassdk_icon_trans",
				resourceLoader.getString("fassdk_tab_trans"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendTabBroadcast("com.lantatix.fineadscreensdk.tab_trans");
					}
				},
				false));

		menuList.add(new ScreenMenu(
				"fassdk_icon_news",
				resourceLoader.getString("fassdk_tab_news"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendTabBroadcast("com.lantatix.fineadscreensdk.tab_news");
					}
				},
				true));

		return menuList;
	}

	@Override
	public boolean isPrepareContents() {
		return wordData != null;
	}
}
