/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

/** The interstitial is a plain full-screen placeholder dialog; closing it hides the ad. */
public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            AppLovinAdDisplayListener display;

            @Override public void showAndRender(AppLovinAd ad) {
                Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                d.setOnDismissListener(x -> { if (display != null) display.adHidden(ad); });
                d.show();
                if (display != null) display.adDisplayed(ad);
            }
            @Override public void setAdClickListener(AppLovinAdClickListener l) { }
            @Override public void setAdDisplayListener(AppLovinAdDisplayListener l) { display = l; }
        };
    }
}
