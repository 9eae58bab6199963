/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;

public final class AdfurikunMoPubNativeAdManager {
    /** A native ad for appId, or null without one. */
    public static AdfurikunNativeAd create(Context context, String appId, int width, int height) {
        return appId == null || appId.isEmpty() ? null : new AdfurikunNativeAd(appId);
    }
}
