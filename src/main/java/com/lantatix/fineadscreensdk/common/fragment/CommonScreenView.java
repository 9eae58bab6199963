/*
 * A page view for a content pager that, on every fifth page counted from the first page shown,
 * swaps its own contents for a wide native banner ad. The index arithmetic in initAd decides which
 * pages qualify, and the result is stored in the static remainder that all pages share. setAd asks
 * the AdController to load a banner, and the result comes back to the listener built by
 * setAdListener. That listener places the banner in the container found by setView, so setRequest,
 * setView and setAdListener must run before setAd. Subclasses fill in setExplain,
 * setContentsVisibility and onChangedOrientation, and window flags and orientation change through
 * setOrientation.
 */
package com.lantatix.fineadscreensdk.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bookmark.BookmarkList;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.fineadscreensdk.util.AnimationHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import controller.AdController;

public class CommonScreenView extends RelativeLayout {
	/**
	 * Static, so every page shares it: the first item's initAd stores its index modulo
	 * slideInterval here, and every later page compares against it.
	 */
	public static int remainder = 0;
	public static final String TAG = CommonScreenView.class.getSimpleName();

	// View.OnTouchListener 와 이름이 겹치므로 전체 이름으로 사용
	private app.bravolor.OnTouchListener onUserInterAction;

	/**
	 * 뷰패져가 슬라이드 될때마다 와이드 배너를 보여줘야 하는 index = 5
	 */
	private final int slideInterval =5;

	public Context mContext;
	public AdController mRequest;
	public boolean mIsFirstItem = false;
	public boolean mIsShowWideBanner;
	public int mListIndex = 0;
	public int mListSize = 0;

	private int loadCount =0;
	private FrameLayout wideBannerContainer;

	private FineADListener.SimpleFineADListener adListener;

	/**
	 * Set only once a banner view has been built and added; onResume shows the container again
	 * only when this is true.
	 */
	private boolean wideBannerLoaded = false;

	public CommonScreenView(Context context) {
		super(context);

		// Posting defers the font and shadow pass until after construction, so child views added
		// later in subclass constructors are covered as well.
		post(new Runnable() {
			@Override
			public void run() {
				setTypepace(CommonScreenView.this);
				GraphicsUtil.setShadow(CommonScreenView.this);
			}
		});

	}


	/**
	 * 큰배너 요청
	 */
	private void requestWideAd2(){
		LogUtil.d("CommonTAG", "requestWideAd()");
		// This is the fallback after a failed native load: it hides the container, then after one
		// second asks the controller to show its own banner instead.
		if(mRequest != null){
			setAdVisible(false);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mRequest.doShowBannerAD();
				}
			}, 1000L);
		}
	}

	/**
	 * 큰배너 설정하는 함수
	 */
	private void setWideBannerAd2() {
		LogUtil.d("CommonTAG", "setWideBannerAd()");
		// Full-version users get no native banner, only the hidden container; the first item loads
		// through doLoadNativeBanner and the others through doLoadSubNativeBanner, and both report
		// back to adListener.
		if (mRequest != null && !ScreenPreference.getInstance(mContext).getFullVersion()) {
			if (mIsFirstItem){
				mRequest.doLoadNativeBanner(this, adListener);
			} else {
				mRequest.doLoadSubNativeBanner(this, adListener);
			}
		}else{
			setAdVisible(false);
		}
	}




	/**
	 * Requests the wide banner when this page is a banner page (pages call it once their views are set).
	 */
	public void setAd() {
		if (isShowWideBanner()) setWideBannerAd2();
	}

	/**
	 * 현재 CommonScreen View 와 관하여 와이드 광고 visible / gone 설정
	 * @param isVisible
	 */
	private void setAdVisible(boolean isVisible) {

		// Before setView runs the container is null, so showing or hiding the banner does nothing
		// at all.
		if(wideBannerContainer == null) {
			return;
		}

		if (isVisible) {

			// Contents are hidden even when the screen is off, but the container is only made
			// visible and animated while the screen is interactive.
			setContentsVisibility(GONE);

			if (LibraryConfig.isScreenOn(mContext)) {

				wideBannerContainer.setVisibility(VISIBLE);

				Animation animWideBanner = AnimationHelper.getWideBannerAdAnimation(mContext, null);
				wideBannerContainer.startAnimation(animWideBanner);
			}
		} else {

			// Hiding gives the subclass a chance to redraw its explanation text before the banner
			// container goes away.
			setExplain();

			wideBannerContainer.setVisibility(GONE);

		}
	}

	public void initAd() {
		// 첫 번째 아이템의 index 를 slideInterval 로 나눈 나머지를 저장
		if (mListIndex == CommonContentsLoader.mFirstIndex) {
			remainder = mListIndex % slideInterval;
			mIsFirstItem = true;
		} else {
			mIsShowWideBanner = isShowWideBannerForSlide();
		}
	}


	public boolean isShowWideBanner() {
		return mIsShowWideBanner;
	}

	public boolean isShowWideBannerForSlide(){
		// Depends on remainder having been set by the first item's initAd; until then it compares
		// against 0.
		return (mListIndex % slideInterval) == remainder;
	}


	public boolean isWideBannerVisible() {
		return wideBannerContainer != null && wideBannerContainer.getVisibility() == VISIBLE;
	}

	public void onPageSelected() {
		// Explanation text is refreshed only when no banner covers the page.
		if(!isWideBannerVisible()){
			setExplain();
		}
		setTypepace(this);
		GraphicsUtil.setShadow(this);
	}

	public void onPageScrolled() {
		
	}

	public void onResume() {
		// All three conditions must hold to show the banner; any other case hides the container
		// and restores the explanation.
		if(wideBannerLoaded && isShowWideBanner() && isShowWideBannerForSlide()){
			setAdVisible(true);
		}else{
			setAdVisible(false);
		}

		// The full-version check runs last, so it overrides the branch above and also hides the
		// controller's own banner.
		if (mRequest != null && ScreenPreference.getInstance(mContext).getFullVersion()) {
			mRequest.doHideBannerAD();
			setAdVisible(false);
		}

	}

	/**
	 * 설명 텍스트를 정의대는 메소드
	 */
	public void setExplain(){};
	
	/*************************************************************
	 * 광고 리스너 설정
	 *************************************************************/
	public void setAdListener() {
		// Must be built before setAd runs, because the listener is handed to the load calls as it
		// stands at that moment.
		adListener = new FineADListener.SimpleFineADListener() {

			@Override
			public void onADFailed(FineADError ade) {
				super.onADFailed(ade);

				LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail");
				requestWideAd2();

			}

			@Override
			public void onADLoaded(FineADView ncn) {
				super.onADLoaded(ncn);

				LogUtil.d("CommonTAG", "onLoadAdSuccess");

				// A banner is added only while the container is hidden, so a second load does not
				// stack another banner over one already showing.
				if(wideBannerContainer != null && wideBannerContainer.getVisibility() == GONE){
					try {
						WideAdBannerView wideAd = new WideAdBannerView(mContext);
						wideAd.addAdContentsView(ncn);
						// Closing hides the container but keeps the view and wideBannerLoaded, so
						// a later onResume can show the same banner again.
						wideAd.setCloseButtonListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								setAdVisible(false);
							}
						});

						wideBannerLoaded = true;

						setAdVisible(true);
						wideBannerContainer.addView(wideAd);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e("CommonTAG", "onLoadAdSuccess >>> Exception");
						requestWideAd2();
					}
				}
			}
		};
	}



	/*************************************************************
	 * 환경 설정 값에 따른 좌우 화살표 View visible or invisible
	 *************************************************************/
	public void setArrowView(ImageView mLeftArrow, ImageView mRightArrow) {
		// Arrows are only ever hidden here, never shown. A size of 1 hides both, index 0 hides the
		// left one, and the last index hides the right one.
		if (mListSize == 1) {
			mLeftArrow.setVisibility(INVISIBLE);
			mRightArrow.setVisibility(INVISIBLE);
		} else if (mListIndex == 0) {
			mLeftArrow.setVisibility(INVISIBLE);
		} else if (mListIndex == (mListSize - 1)) {
			mRightArrow.setVisibility(INVISIBLE);
		}
		// each arrow sits with its word in a frame of its own: the word hides with the arrow
		((View) mLeftArrow.getParent()).setVisibility(mLeftArrow.getVisibility());
		((View) mRightArrow.getParent()).setVisibility(mRightArrow.getVisibility());
	}

	/*************************************************************
	 * 북마크 View 세팅
	 *************************************************************/
	public void setBookmark(final BookmarkList bookmarkList, final CheckBox cb, final int idx) {
		// Loading is posted to the checkbox's queue so it runs after the checkbox is set up; any
		// exception is printed and then ignored.
		cb.post(new Runnable() {
			@Override
			public void run() {
				try {
					bookmarkList.loadBookmark(cb, idx, onUserInterAction);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setListSize(int listSize) {
		mListSize = listSize;
	}

	public void setOnUserInterAction(app.bravolor.OnTouchListener onUserInterAction) {
		this.onUserInterAction = onUserInterAction;
	}

	public void onUserInterAction() {
		// Forwards a user touch to the listener, if one has been set.
		if (onUserInterAction != null) {
			onUserInterAction.onTouch();
		}
	}

	public void onChangedOrientation(boolean isLandscape){}

	@SuppressLint("SourceLockedOrientationActivity")
	public void setOrientation(boolean isLandscape) {
		// mRequest must be set and mContext must be a ScreenActivity, because both are used and
		// cast without a check. Landscape hides the banner and top and bottom bars, goes full
		// screen and keeps the screen on.
		if (isLandscape) {
			mRequest.doHideBannerAD();
			mRequest.setVisibleTopAndBottom(View.GONE);

			// hide neviBar.
			WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			((Activity) mContext).getWindow().setAttributes(attrs);

			int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			// Window mode 0 sets the activity orientation directly; any other mode hands the
			// orientation to the controller.
			if (((ScreenActivity) mContext).mWindowMode == 0) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else mRequest.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		} else {
			mRequest.setVisibleTopAndBottom(View.VISIBLE);

			// show neviBar.
			WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			((Activity) mContext).getWindow().setAttributes(attrs);

			int uiOptions = 0;
			((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			if (((ScreenActivity) mContext).mWindowMode == 0) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else mRequest.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// Called last, so subclasses see the window flags and orientation request already applied.
		onChangedOrientation(isLandscape);
	}

	public void setRequest(AdController request) {
		mRequest = request;
	}

	/**
	 * 검색 버튼
	 * 
	 * @param searchView
	 */
	public void setSearchView(View searchView) {
		if(searchView != null && getContext() != null){
			// Only hides the search view; nothing here makes it visible again.
			if(ConfigManager.getInstance(getContext()).isIgnoreADForRecentInstall()) searchView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 자간 폰트 적용
	 * 
	 * @param v
	 */
	public void setTypepace(View v) {
		// 자간 폰트 적용
		try {
			// A null typeface leaves the fonts as they are, and any failure is logged and ignored.
			Typeface tf = FineFontManager.getInstance(getContext()).getCurrentTypface();
			if (tf != null) {
				GraphicsUtil.setTypepace(v, tf);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void setContentsVisibility(int visibility){}

	/**
	 * 각 열람화면에서 배너 추가 view 관련 처리
	 */
	public void setView(View parentView) {
		// The container is looked up by resource name in the given parent; without this call every
		// banner show or hide is skipped.
		wideBannerContainer = (FrameLayout) parentView.findViewById(RManager.getID(mContext, "layout_ad_wide_banner_container"));
	};
}
