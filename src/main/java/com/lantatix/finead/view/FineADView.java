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

    public void setAdView(View adView) {
        setAdView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
