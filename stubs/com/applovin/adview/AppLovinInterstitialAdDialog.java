/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void showAndRender(AppLovinAd ad);
    void setAdClickListener(AppLovinAdClickListener listener);
    void setAdDisplayListener(AppLovinAdDisplayListener listener);
}
