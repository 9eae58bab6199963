/*
 * Shows news as a horizontally paged set of cards. prepareContents reports success (1) at once,
 * and setView adds the news layout, then posts back to the UI thread to set up the pager and
 * request news through NewsDataLoader. On success, or on failure when cached news exists,
 * buildPagerItems marks every item as news (type 0), inserts ad placeholders (type 1) unless the
 * SDK reports full version, and installs a NewsPagerAdapter. A page listener brightens the
 * selected card, dims the previous one, and toggles banner ads. The bottom bar offers opening the
 * current item's URL and an unlock action; failures report 999 to the prepared listener.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.finechubsdk.data.NewsContentData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import landing.LandingUrlHelper;

import java.util.ArrayList;

/**
 * Loading news data and set news item to view pager
 *
 */
public class NewsContentsLoader extends ScreenContentsLoader {
	/**
	 * Kept so the asynchronous load can later report failure with code 999.
	 */
	private OnPreparedListener preparedListener;

	private NewsDataLoader newsDataLoader;

	private ArrayList<NewsContentData> newsList;

	private ViewPager viewPager;

	/**
	 * Index of the last selected page, starting at 0. The page listener dims the page at this
	 * index when another page is selected.
	 */
	private int currentPosition;

	private NewsPagerAdapter pagerAdapter;
	/**
	 * Set in setView. It suppresses the normal banner ad, adds an ad item at position 0, and gates
	 * onNativeAdRefresh.
	 */
	private boolean showWideBanner;

	public NewsContentsLoader(Context context) {
		super(context);
	}

	@Override
	public void prepareContents(OnPreparedListener onPreparedListener) {
		// Reports readiness with code 1 immediately; actual news loading happens later from
		// setView.
		this.preparedListener = onPreparedListener;
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(1);
		}
	}

	@Override
	public boolean isPrepareContents() {
		return true;
	}

	/**
	 * If it is wide screen, it does not come out
	 */
	@Override
	public boolean canShowBannerAD() {
		return !this.showWideBanner;
	}

	@Override
	public boolean canShowCurtainNews() {
		return false;
	}

	@Override
	public void setView(LinearLayout linearLayout) {
		// 와이드 배너 광고 체크
		this.showWideBanner = isNeedToShowWideBannerAD();

		addLoadingView(linearLayout);
	}

	private void addLoadingView(LinearLayout linearLayout) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		View view = RManager.getLayout(context, "fassdk_view_screen_news");
		linearLayout.addView(view, params);

		// The worker thread only posts back to the UI thread, so loading runs after the current UI
		// pass. The context must be an Activity for the cast in loadContentsOnUiThread.
		new Thread(() -> {
			loadContentsOnUiThread(linearLayout);
		}).start();
	}

	private void loadContentsOnUiThread(LinearLayout linearLayout) {
		((Activity) this.context).runOnUiThread(() -> loadNewsContents(linearLayout));
	}

	private void setupViewPager(LinearLayout linearLayout) {
		// Side inset is a quarter of what remains after subtracting 300dp from the screen width.
		// For example, a 1440px screen at density 3 gives (1440 - 900) / 4 = 135. If the remainder
		// is not positive it stays 0, and it falls back to a dimension resource on exception.
		int pageWidth = 0;
		try {
			Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = (int) (size.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
			if (width > 0) {
				pageWidth = width / 4;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			pageWidth = context.getResources().getDimensionPixelSize(RManager.getDimenID(this.context, "fassdk_pager_box_horizontal_margin"));
		}

		ConfigManager.getInstance(this.context);
		// Firebase 로깅
		FirebaseAnalyticsHelper.getInstance(this.context).writeLog("NEWS_FROM_NOTIFICATION");

		this.viewPager = linearLayout.findViewById(RManager.getID(this.context, "pager_news_layout"));
		// With clipToPadding off, padding of twice the inset on each side plus an inset-sized page
		// margin lets neighbouring cards peek in. For example, 135 gives a 270px padding and a
		// 135px margin.
		this.viewPager.setOffscreenPageLimit(1);
		this.viewPager.setPageMargin(pageWidth);
		this.viewPager.setClipToPadding(false);
		this.viewPager.setPadding(pageWidth * 2, 0, pageWidth * 2, 0);
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int nowPosition) {

				// Pages are looked up by a tag equal to their position, so a page is found only if
				// its view carries its Integer position as its tag.
				View view = viewPager.findViewWithTag(nowPosition);
				View preView = viewPager.findViewWithTag(currentPosition);
				if (view != null) {
					// Type decides the treatment: news cards get full opacity and visible text and
					// re-enable the banner, while ad items (type 1) hide the banner and must be
					// SlideAdBannerView instances for the cast.
					int linkType =  newsList.get(nowPosition).getType();
					// 0: news content, 1: ad item
					if(0 == linkType) {
						View imageView = view.findViewWithTag("newsImageView");
						if (imageView != null) {
							imageView.setAlpha(1.0f);
						}
						View tvTitle = view.findViewWithTag("newsTitleTextView");
						if (tvTitle != null) {
							tvTitle.setVisibility(View.VISIBLE);
						}
						View tvAuthor = view.findViewWithTag("newsAuthorTextView");
						if (tvAuthor != null) {
							tvAuthor.setVisibility(View.VISIBLE);
						}

						// show banner ad
						contentsLoaderRequest.doShowBannerAD();

					} else if(1 == linkType){
						// hide banner ad
						contentsLoaderRequest.doHideBannerAD();
						SlideAdBannerView bannerView = (SlideAdBannerView)view;
						bannerView.showAdView(true);
					}
				}

				// The previously selected page is dimmed to 0.3 alpha with its text hidden, or,
				// for an ad item, its ad view is turned off.
				if (preView != null) {
					// 이전 페이지 비활성화
					int linkType =  newsList.get(currentPosition).getType();
					if(0 == linkType) {

						View imageView = preView.findViewWithTag("newsImageView");
						if (imageView != null){
							imageView.setAlpha(0.3f);
						}
						View tvTitle = preView.findViewWithTag("newsTitleTextView");
						if (tvTitle != null){
							tvTitle.setVisibility(View.GONE);
						}
						View tvAuthor = preView.findViewWithTag("newsAuthorTextView");
						if (tvAuthor != null){
							tvAuthor.setVisibility(View.GONE);
						}
					} else if(1 == linkType){
						SlideAdBannerView bannerView = (SlideAdBannerView)preView;
						bannerView.showAdView(false);
					}
				}

				// Remembered so the next selection knows which page to deactivate.
				currentPosition = nowPosition;
			}

		});

	}

	private void loadNewsContents(LinearLayout linearLayout) {
		// The pager is configured before the request starts, so it exists when either callback
		// calls buildPagerItems.
		setupViewPager(linearLayout);
		this.newsDataLoader = new NewsDataLoader(this.context);
		this.newsDataLoader.setOnNewsDataListener(new NewsDataLoader.NewsDataListener() {
			@Override
			public void onFailure() {
				// After a 1000 ms delay, a failed fetch falls back to cached news. A null or empty
				// cache reports 999 and builds nothing.
				new Handler().postDelayed(() -> {
					NewsContentsLoader.this.newsList = NewsContentsLoader.this.newsDataLoader.getCachedNews();
					// If data is not prepared then prepare Failed
					if (NewsContentsLoader.this.newsList == null || NewsContentsLoader.this.newsList.isEmpty()) {
						if(NewsContentsLoader.this.preparedListener != null) {
							NewsContentsLoader.this.preparedListener.onPrepared(999);
						}
						return;
					}
					// if data is prepared then start set picture and bottom text view. The pager and its
					// page listener were set up in loadNewsContents already.
					NewsContentsLoader.this.buildPagerItems();
				}, 1000);
			}

			@Override
			public void onSuccess(ArrayList<NewsContentData> arrayList) {
				NewsContentsLoader.this.newsList = arrayList;

				// if data is prepared then start set picture and bottom text view.
				NewsContentsLoader.this.buildPagerItems();
			}
		});
		// Starts the fetch; one of the listener callbacks above fires later.
		this.newsDataLoader.getNewsContent();
	}

	private void buildPagerItems() {
		try {
			int size = newsList.size();

			for (int i = 0; i < size; i++) {
				// Every fetched item is marked as news first, so only the placeholders inserted
				// below are type 1.
				newsList.get(i).setType(0);
			}

			if(!ScreenAPI.getInstance(this.context).isFullVersion()) {
				// One ad slot per four news items at index 5i+4, which places an ad after every
				// fourth news item. For example, size 10 gives 2 ads: the first at 4, then the
				// second at 9 in the grown list, after news items 4 to 7. Fewer than 4 items get
				// none.
				int bannerCount = size / 4;
				int pos;
				NewsContentData contentData;
				for (int i = 0; i < bannerCount; i++) {
					contentData = new NewsContentData();
					// 구분자를 이용 하여 AD 배너와 구분한다.
					contentData.setType(1);
					pos = (i * 4) + 4 + i;
					newsList.add(pos, contentData);
				}

				// if wide screen then insert ad item to first pos.
				if (this.showWideBanner) {
					// Inserted after the interleaving, so it shifts every item right by one.
					contentData = new NewsContentData();
					contentData.setType(1);
					newsList.add(0, contentData);
				}
			}

			this.pagerAdapter = new NewsPagerAdapter(this.context, this.contentsLoaderRequest, this.newsList, this.viewPager);
			this.viewPager.setAdapter(this.pagerAdapter);

			// reset notification
			TNotificationManager.updateNotification(this.context);

		} catch (Exception e) {
			// Any failure while building the pages is logged and reported as code 999.
			LogUtil.printStackTrace(e);
			if (this.preparedListener != null) {
				this.preparedListener.onPrepared(999);
			}
		}
	}

	/**
	 * if wide screen show ad item
	 */
	@Override
	public void onNativeAdRefresh() {
		// Only in wide-banner mode is the adapter asked to rebind, refreshing its ad item.
		if (this.showWideBanner && this.pagerAdapter != null) {
			this.pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public ScreenBottomData getScreenBottomData() {

		int centerIcon = RManager.getDrawableID(this.context, "fassdk_btn_news");
		View.OnClickListener centerListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the URL of the currently shown pager item; a null or empty URL does
				// nothing.
				if (newsList != null && newsList.size() > 0) {
					String url = newsList.get(viewPager.getCurrentItem()).getNewsUrl();
					if (!TextUtils.isEmpty(url)) {
						NewsContentsLoader.this.contentsLoaderRequest.doUnlockClick(LandingUrlHelper.getLandingURLIntent(NewsContentsLoader.this.context, url), false);
					}
				}
			}
		};

		int rightBottomIcon = RManager.getDrawableID(this.context, "fassdk_btn_unlock");
		View.OnClickListener rightBottomListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends an intent with this action through doUnlockClick with true as its flag.
				Intent intent = new Intent();
				intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
				NewsContentsLoader.this.contentsLoaderRequest.doUnlockClick(intent, true);
			}
		};

		return new ScreenBottomData(centerIcon, RManager.getText(this.context, "fassdk_slide_read"), centerListener, rightBottomIcon, RManager.getText(this.context, "fassdk_slide_unlock"), rightBottomListener);
	}

	@Override
	public void setPreview(@NonNull ThemePreviewData themePreviewData) {

		// Builds a preview card of fixed dimension height with 45dp side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) this.context.getResources().getDimensionPixelSize(RManager.getDimenID(this.context, "fassdk_pager_box_height")));
		params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, this.context.getResources().getDisplayMetrics());
		params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, this.context.getResources().getDisplayMetrics());
		View newsView = RManager.getLayout(this.context, "fassdk_view_pager_news");
		ImageView newsImageView = newsView.findViewById(RManager.getID(this.context, "iv_pager_news_image"));
		TextView newsTitleTextView = newsView.findViewById(RManager.getID(this.context, "tv_pager_news_title"));

		try {
			// The sample image is rounded to a 5dp corner radius and scaled uniformly so its width
			// fills the screen less 90dp. For example, a 1080px screen at density 3 gives 810 /
			// 405 = 2.0 for a 405px-wide image. If anything throws, such as the drawable not being
			// a BitmapDrawable, the plain resource is used instead.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) RManager.getDrawable(this.context, "fassdk_theme_sample_img");
			RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.context.getResources(),
					bitmapDrawable.getBitmap());
			roundedBitmapDrawable
					.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.context.getResources().getDisplayMetrics()));
			newsImageView.setImageDrawable(roundedBitmapDrawable);

			// Image Size 변경
			newsImageView.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = newsImageView.getImageMatrix();
			float imageWidth = (float) newsImageView.getDrawable().getIntrinsicWidth(); // 원치수
			int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels; // 스크린치수
			int paddingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, this.context.getResources().getDisplayMetrics());
			float scaleRatio = (screenWidth - paddingWidth) / imageWidth;
			matrix.postScale(scaleRatio, scaleRatio, 0, 0); // 이타이밍에 비율 설정
			newsImageView.setImageMatrix(matrix);
		} catch (Exception e) {
			newsImageView.setImageResource(RManager.getDrawableID(this.context, "fassdk_theme_sample_img"));
			LogUtil.printStackTrace(e);
		}
		// Tags the image under the exclude_shadow id with true.
		newsImageView.setTag(RManager.getID(this.context, "exclude_shadow"), true);

		newsTitleTextView.setText(RManager.getText(this.context, "fassdk_theme_sample_text_news"));
		newsTitleTextView.setVisibility(View.VISIBLE);

		themePreviewData.parentsView.addView(newsView, params);
		themePreviewData.parentsView.setGravity(Gravity.CENTER);
	}

	@Override
	public boolean handleBackey() {
		return false;
	}

	@Override
	public ArrayList<CustomSettingItem> getContenstSetting() {
		return null;
	}

	@Override
	public void destroy() {

		// Drops the adapter reference and clears and releases the news list.
		if (this.pagerAdapter != null) {
			this.pagerAdapter = null;
		}

		if (this.newsList != null) {
			this.newsList.clear();
			this.newsList = null;
		}
	}
}
