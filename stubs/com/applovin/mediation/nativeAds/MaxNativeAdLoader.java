/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxLoad;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void loadAd(MaxNativeAdView view) {
        MaxLoad.load(adUnitId, (ad, error) -> {
            if (listener == null) return;
            if (error != null) { listener.onNativeAdLoadFailed(adUnitId, error); return; }
            view.render();
            view.setOnClickListener(v -> listener.onNativeAdClicked(ad));
            listener.onNativeAdLoaded(view, ad);
        });
    }

    /**
     * Empty in this stub; in the MAX SDK it releases the loaded native ad.
     */
    public void destroy(MaxAd ad) { }

    public void destroy() { }
}
