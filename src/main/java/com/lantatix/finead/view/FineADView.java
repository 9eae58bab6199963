package com.lantatix.finead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holder of the view a network loaded: one ad view at a time. */
public class FineADView extends FrameLayout {

    public FineADView(Context context) {
        super(context);
    }

    public FineADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the size the loader gave the ad view (a banner's 50 or 90 dp), else wraps it. */
    public void setAdView(View adView) {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        setAdView(adView, params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdView(View adView, ViewGroup.LayoutParams params) {
        removeAllViews();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, params);
    }

    public boolean hasAdView() {
        return getChildCount() > 0;
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
