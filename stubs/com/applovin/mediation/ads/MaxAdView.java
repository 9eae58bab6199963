/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxLoad;

/** Placeholder banner / MREC view. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setContentDescription("ad");
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void loadAd() {
        MaxLoad.load(adUnitId, (ad, error) -> {
            if (listener == null) return;
            if (error != null) { listener.onAdLoadFailed(adUnitId, error); return; }
            setBackgroundColor(Color.LTGRAY);
            setOnClickListener(v -> listener.onAdClicked(ad));
            listener.onAdLoaded(ad);
        });
    }

    /**
     * Only drops the listener in this stub; the MAX SDK's destroy also releases the ad view's
     * resources.
     */
    public void destroy() { listener = null; }
}
