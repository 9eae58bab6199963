/*
 * Forwards AdfurikunMovieInter events to the MoPub listeners of the adapter held in interstitial.
 * Prepare results carry no app id, so they are forwarded whenever the adapter's appId is
 * non-blank. Playback events are forwarded only when their adfurikunAppId equals that appId.
 * Finished, failed and start-showing events are only logged.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.MoPubErrorCode

internal class AdfurikunMoPubInterstitialInterListener : AdfurikunInterListener {
    /**
     * Assigned by AdfurikunMoPubInterstitial.load right after construction, before the listener is
     * registered.
     */
    internal lateinit var interstitial: AdfurikunMoPubInterstitial

    override fun onPrepareSuccess(flag: Boolean) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onPrepareSuccess")
        if (!interstitial.appId.isNullOrBlank()) {
            interstitial.loadListener?.onAdLoaded()
        }
    }

    override fun onPrepareFailure(error: AdfurikunMovieError?) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onPrepareFailure errorCode=${error?.errorCode}")
        if (!interstitial.appId.isNullOrBlank()) {
            interstitial.loadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
        }
    }

    override fun onStartPlaying(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onStartPlaying appId=${data.adfurikunAppId}")
        // The start of playback counts as both shown and impression for MoPub.
        if (!interstitial.appId.isNullOrBlank() && interstitial.appId == data.adfurikunAppId) {
            interstitial.interactionListener?.onAdShown()
            interstitial.interactionListener?.onAdImpression()
        }
    }

    override fun onFinishedPlaying(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onFinishedPlaying appId=${data.adfurikunAppId}")
    }

    override fun onFailedPlaying(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onFailedPlaying appId=${data.adfurikunAppId}")
    }

    override fun onAdClose(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onAdClose appId=${data.adfurikunAppId}")
        // A close with the matching app id dismisses the MoPub interstitial; other app ids are
        // ignored.
        if (!interstitial.appId.isNullOrBlank() && interstitial.appId == data.adfurikunAppId) {
            interstitial.interactionListener?.onAdDismissed()
        }
    }

    override fun onClick(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onClick appId=${data.adfurikunAppId}")
        if (!interstitial.appId.isNullOrBlank() && interstitial.appId == data.adfurikunAppId) {
            interstitial.interactionListener?.onAdClicked()
        }
    }

    override fun onStartShowing(data: InterData) {
        LogUtil.debug("adfurikun", "${interstitial.tag}: AdfurikunListener.onStartShowing appId=${data.adfurikunAppId}")
    }
}
