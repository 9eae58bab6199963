/*
 * Feeds a ViewPager with pages built from a list of NewsContentData: type 0 becomes a news card
 * and type 1 becomes a native ad slot loaded through AdController. Each page is styled once, at
 * build time, by whether it is the pager's current item. The focused page shows its full image,
 * title and author, while other pages are dimmed and their text is hidden. When an ad slot cannot
 * be filled, its entry is removed from the list after a short delay and the adapter is notified.
 * Because getItemPosition returns POSITION_NONE, that notification rebuilds every page, which also
 * refreshes focus styling.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.finechubsdk.data.NewsContentData;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import landing.LandingUrlHelper;

import controller.AdController;

import java.util.ArrayList;

/**
 * 뉴스와 네이티브 광고 배너를 보여주는 페이저 어댑터
 *
 */
class NewsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final AdController nativeBannerLoader;
    /**
     * Stored by reference, so removals made here also change the list the caller passed in.
     */
    private final ArrayList<NewsContentData> newsList;
    private final ViewPager viewPager;


    //해당 데이터를 현재 목록에서 찾아 삭제하고 갱신
    private void removeDataChangeView(final NewsContentData data){
        // Runs 200 ms later on a Handler bound to the calling thread's Looper, so the removal
        // happens after the triggering ad callback or instantiateItem call has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (newsList != null) {
                        for (int i = 0; i < newsList.size(); i++) {
                            // Matches by identity, not equals, so only this exact object is
                            // removed, and only its first occurrence.
                            if (newsList.get(i) == data) {
                                newsList.remove(i);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }finally {
                    // Inside finally, so doShowBannerAD runs whether the entry was found, not
                    // found, or the removal threw.
                    if (nativeBannerLoader != null) {
                        nativeBannerLoader.doShowBannerAD();
                    }
                }
            }
        }, 200);
    }
    NewsPagerAdapter(Context context, AdController loader, ArrayList<NewsContentData> AdData, ViewPager viewPager) {
        this.context = context;
        this.nativeBannerLoader = loader;
        this.newsList = AdData;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
        // positions, tags and focus styling are recomputed after a removal.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final NewsContentData rData = newsList.get(position);
        int viewType = rData.getType();
        final boolean bFocus;
        if (viewPager != null) {
            // Focus is fixed here; swiping does not restyle existing pages until they are rebuilt.
            bFocus = viewPager.getCurrentItem() == position;
        } else {
            // Without a pager, every page is treated as focused.
            bFocus = true;
        }

        View rootView = null;
        // Any type other than 0 or 1, or a layout that cannot be found, adds no view and returns
        // null.
        switch (viewType){
            case 0:
                View convertView = RManager.getLayout(context, "fassdk_view_pager_news");
                if (convertView != null){
                    rootView = convertView;
                    // The typeface is applied in a posted runnable, after the view has been
                    // attached.
                    convertView.post(new Runnable() {
                        @Override
                        public void run() {
                            GraphicsUtil.setTypepace(convertView);
                        }
                    });
                    // The tag records the adapter position at the time the page was built.
                    convertView.setTag(position);

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clicks on side pages are ignored. Only the current item opens its
                            // link, and only when it has a non-empty URL and an AdController
                            // exists to handle doUnlockClick with the landing intent.
                            if(viewPager != null && viewPager.getCurrentItem()== position){
                                if (rData != null) {
                                    String url = rData.getNewsUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        if (nativeBannerLoader != null) {
                                            Intent browserIntent = LandingUrlHelper.getLandingURLIntent(context, url);
                                            nativeBannerLoader.doUnlockClick(browserIntent, false);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    final ImageView newsImageView = convertView.findViewById(RManager.getID(context, "iv_pager_news_image"));
                    TextView newsTitleTextView = convertView.findViewById(RManager.getID(context, "tv_pager_news_title"));
                    TextView newsAuthorTextView = convertView.findViewById(RManager.getID(context, "tv_pager_news_author"));
                    if(bFocus){
                        newsImageView.setAlpha(1.0f);
                        newsTitleTextView.setVisibility(View.VISIBLE);
                        newsAuthorTextView.setVisibility(View.VISIBLE);
                    }else{
                        // Unfocused card: image at 30% opacity, with title and author removed from
                        // layout.
                        newsImageView.setAlpha(0.3f);
                        newsTitleTextView.setVisibility(View.GONE);
                        newsAuthorTextView.setVisibility(View.GONE);
                    }

                    String imageUrl = rData.getImgUrl();

                    newsImageView.setTag("newsImageView");
                    try {
                        // Any exception thrown while building the image request is logged, so the
                        // card still shows its text.
                        PicassoHelper.getPicasso(context).load(imageUrl).into(newsImageView);
                    }catch (Exception e){
                        LogUtil.printStackTrace(e);
                    }

                    newsTitleTextView.setTag("newsTitleTextView");
                    String title = rData.getTitle();
                    if (!TextUtils.isEmpty(title)) {

                        try {
                            // Below API 24 the single-argument Html.fromHtml is used; from API 24
                            // the flagged overload is used. Both reduce markup to plain text. If
                            // parsing throws, the raw title is shown unchanged.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                title = Html.fromHtml(title).toString();

                            } else {
                                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
                            }

                        }catch (OutOfMemoryError error){
                            LogUtil.printStackTrace(error);
                        }catch (Exception e){
                            LogUtil.printStackTrace(e);
                        }
                        newsTitleTextView.setText(title);
                        GraphicsUtil.setShadow(newsTitleTextView);
                    }

                    newsAuthorTextView.setTag("newsAuthorTextView");
                    String author = rData.getAuthor();
                    if (!TextUtils.isEmpty(author)) {
                        newsAuthorTextView.setText(author);
                        GraphicsUtil.setShadow(newsAuthorTextView);
                    }
                    container.addView(convertView);
                }
                break;
            case 1:
                if (nativeBannerLoader != null) {
                    // bFocus is passed in so the ad slot's dimming matches the news cards.
                    final SlideAdBannerView adBannerView = new SlideAdBannerView(context, bFocus);
                    final int finalPosition = position;
                    adBannerView.setViewPositionTag(finalPosition);
                    final View adView = adBannerView.getRootView();
                    final FineADListener.SimpleFineADListener adListener = new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADLoaded(FineADView fineADView) {
                            super.onADLoaded(fineADView);
                            LogUtil.d("CommonTAG", "onLoadAdSuccess");
                            //뷰가 있다면
                            if (adBannerView != null) {
                                try {
                                    // If inserting the loaded ad view throws, the slot is removed
                                    // just as if loading had failed.
                                    adBannerView.addAdContentsView(fineADView);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                    removeDataChangeView(rData);
                                }
                            } else {
                                removeDataChangeView(rData);
                            }
                        }

                        @Override
                        public void onADFailed(FineADError fineADError) {
                            super.onADFailed(fineADError);
                            if (fineADError != null && !TextUtils.isEmpty(fineADError.getErrorMessage())) {
                                LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + fineADError.getErrorMessage());
                            }
                            removeDataChangeView(rData);
                        }
                    };

                    // The page at position 0 uses the main native banner request; every other ad
                    // slot uses the sub banner request.
                    if (position == 0) {
                        nativeBannerLoader.doLoadNativeBanner(adView, adListener);
                    } else {
                        nativeBannerLoader.doLoadSubNativeBanner(adView, adListener);
                    }
                    // The empty ad view is added right away and filled later, when onADLoaded
                    // fires.
                    container.addView(adView);
                    rootView = adView;

                } else {
                    // Without an AdController, the ad entry is scheduled for removal and this page
                    // returns null.
                    removeDataChangeView(rData);
                }
                break;
        }
        return rootView;
    }
}
