/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxLoad;

/** Rewarded placeholder (no reward: there is no server to verify one): a plain full-screen dialog; dismissing it hides the ad. */
public class MaxRewardedAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    public void loadAd() {
        MaxLoad.load(adUnitId, (a, error) -> {
            ad = a;
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(adUnitId, error);
            else listener.onAdLoaded(a);
        });
    }

    public boolean isReady() { return ad != null; }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setOnDismissListener(x -> { if (listener != null) listener.onAdHidden(shown); });
        d.show();
        if (listener != null) listener.onAdDisplayed(shown);
    }

    public void destroy() { listener = null; }
}
