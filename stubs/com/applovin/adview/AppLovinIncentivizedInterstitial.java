/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/** Rewarded placeholder: shown as a plain dialog; no reward is verified (no server). */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) { this.zoneId = zoneId; }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.load(zoneId, new AppLovinAdLoadListener() {
            @Override public void adReceived(AppLovinAd a) { ad = a; listener.adReceived(a); }
            @Override public void failedToReceiveAd(int code) { listener.failedToReceiveAd(code); }
        });
    }

    public boolean isAdReadyToDisplay() { return ad != null; }

    /**
     * This stub never calls the reward or playback listener; the AppLovin SDK reports the reward
     * outcome and video start and end through them.
     */
    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display) {
        AppLovinAd shown = ad;
        ad = null;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setOnDismissListener(x -> { if (display != null) display.adHidden(shown); });
        d.show();
        if (display != null) display.adDisplayed(shown);
    }
}
