/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A plain grey placeholder banner; a tap reports a click. */
public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
        setContentDescription("ad");
        setOnClickListener(v -> { if (clickListener != null && ad != null) clickListener.adClicked(ad); });
    }

    public void setAdLoadListener(AppLovinAdLoadListener l) { loadListener = l; }
    public void setAdClickListener(AppLovinAdClickListener l) { clickListener = l; }

    public void loadNextAd() {
        AppLovinSdk.load(zoneId, new AppLovinAdLoadListener() {
            @Override public void adReceived(AppLovinAd a) {
                ad = a;
                setBackgroundColor(Color.LTGRAY);
                if (loadListener != null) loadListener.adReceived(a);
            }
            @Override public void failedToReceiveAd(int code) {
                if (loadListener != null) loadListener.failedToReceiveAd(code);
            }
        });
    }

    public void destroy() { ad = null; removeAllViews(); }
    /**
     * Empty in this stub; in the AppLovin SDK these pause and resume the banner's ad refresh.
     */
    public void pause() { }
    public void resume() { }
}
