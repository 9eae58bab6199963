/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The app's native template, inflated; a loaded placeholder ad writes "Ad" into its title. */
public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.layoutId != 0) LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    void render() {
        TextView title = binder.titleId == 0 ? null : findViewById(binder.titleId);
        if (title != null) title.setText("Ad");
    }
}
