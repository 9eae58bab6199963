/*
 * Wraps one ad page for the album pager. It inflates the slide-ad layout, finds the ad,
 * ad-choices, sponsored-label and click-blocking views, and applies the shown or dimmed state
 * given to the constructor. addAdContentsView attaches the ad view once, and showAdView then
 * switches between full alpha and a dimmed state in which an overlay swallows taps.
 */
package com.lantatix.fineadscreensdk.screen.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class SlideAdBannerView extends LinearLayout{
    /**
     * Initialized after the LinearLayout super constructor has run, so getContext() already
     * returns the constructor's context.
     */
    private final ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());

    private LinearLayout slideAdContainer;
    private LinearLayout adChoicesContainer;
    private TextView sponsoredTextView;
    private View clickBlockingView;
    private final boolean adVisible;
    private boolean adContentsAdded;



    public SlideAdBannerView(Context context, boolean adVisible) {
        super(context);
        this.adVisible = adVisible;
        initViews();
    }

    public void addAdContentsView(View adContentsView) {
        // Once an ad view has been attached, later calls are ignored. The flag is set only after a
        // successful add, so a failed attempt can be retried.
        if(!adContentsAdded) {
            try {
                slideAdContainer.removeAllViews();

                LinearLayout.LayoutParams layoutParams = new LayoutParams(-1, -2);

                // addView rejects a child that still has a parent, so the ad view is first
                // detached from any previous container.
                if (adContentsView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adContentsView.getParent()).removeView(adContentsView);
                }

                slideAdContainer.addView(adContentsView, layoutParams);
                adContentsAdded = true;
            }catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public boolean isShowAd() {
        return adContentsAdded;
    }

    /**
     * The position is stored as an Integer tag, and findViewWithTag compares tags with equals, so
     * a pager can find this page by its position.
     */
    public void setViewPositionTag(int viewPositionTag) {
        setTag(viewPositionTag);
    }

    public void showAdView(boolean show) {
        if(show) {
            slideAdContainer.setAlpha(1.0f);
            adChoicesContainer.setVisibility(View.VISIBLE);
            sponsoredTextView.setVisibility(View.VISIBLE);

            clickBlockingView.setVisibility(View.GONE);
        }else {
            slideAdContainer.setAlpha(0.3f);
            adChoicesContainer.setVisibility(View.INVISIBLE);
            sponsoredTextView.setVisibility(View.INVISIBLE);

            clickBlockingView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CutPasteId")
    private void initViews(){
        View view = resourceLoader.inflateLayout("fassdk_view_ad_slide_container");

        adChoicesContainer = view.findViewById(resourceLoader.id.get("ll_ad_choices_container"));
        sponsoredTextView = view.findViewById(resourceLoader.id.get("tv_big_ad_sponsored"));
        slideAdContainer = view.findViewById(resourceLoader.id.get("ll_slide_ad_container"));
        clickBlockingView = view.findViewById(resourceLoader.id.get("view_ad_click_blocking"));

        showAdView(adVisible);

        // The empty listener makes the overlay clickable, so taps on a dimmed ad are consumed
        // instead of reaching the ad beneath it.
        clickBlockingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addView(view);
    }
}
