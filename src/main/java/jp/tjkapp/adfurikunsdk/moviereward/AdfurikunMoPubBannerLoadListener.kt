/*
 * Reports AdfurikunBanner load results to the MoPub load listener of the owning adapter, mapping
 * every failure to NO_FILL.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.MoPubErrorCode

internal class AdfurikunMoPubBannerLoadListener : AdfurikunBannerLoadListener {
    /**
     * Set by AdfurikunMoPubBanner.load before the banner is created, so it is assigned before any
     * callback reads it.
     */
    internal lateinit var banner: AdfurikunMoPubBanner

    override fun onBannerLoadError(errorCode: AdfurikunMovieError?, appId: String?) {
        LogUtil.debug("adfurikun", "${banner.tag}: AdfurikunBannerLoadListener.onBannerLoadError appId=${appId}, errorCode=${errorCode?.errorCode}")

        banner.loadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
    }

    override fun onBannerLoadFinish(adInfo: AdfurikunBannerAdInfo?, appId: String?) {
        LogUtil.debug("adfurikun", "${banner.tag}: AdfurikunBannerLoadListener.onBannerLoadFinish appId=${appId}")
        // Success needs ad info and a banner view after play; when the MoPub listener is null,
        // nothing is reported.
        if (adInfo != null) {
            banner.banner?.play()
            if (banner.banner?.bannerView != null) {
                val loadListener = banner.loadListener
                if (loadListener != null) {
                    loadListener.onAdLoaded()
                } else {
                    banner.loadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                }
            } else {
                banner.loadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }
        } else {
            banner.loadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
        }
    }
}
