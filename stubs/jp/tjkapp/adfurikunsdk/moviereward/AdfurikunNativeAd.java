/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdfurikunNativeAd {
    private final String appId;
    private AdfurikunNativeAdLoadListener loadListener;

    AdfurikunNativeAd(String appId) { this.appId = appId; }

    public void setAdfurikunNativeAdLoadListener(AdfurikunNativeAdLoadListener l) { loadListener = l; }
    public void setAdfurikunNativeAdVideoListener(AdfurikunNativeAdVideoListener l) { }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener != null) loadListener.onNativeAdLoadError(new AdfurikunMovieError(AdfurikunMovieError.NO_AD), appId);
        });
    }

    public void play() { }
    public void remove() { loadListener = null; }
    public View getNativeAdView() { return null; }
}
