/*
 * Adapts the ad SDK's native ad to a MoPub custom native event. loadNativeAd reads app_id from
 * serverExtras and the size from localExtras, asks AdfurikunMoPubNativeAdManager for an
 * AdfurikunNativeAd, and wraps it in the inner MoPubNative. MoPubNative attaches its load and
 * video listeners in init, and loadAd then starts the load. A finished load copies the title and
 * description, starts play and reports onNativeAdLoaded, while errors or a null info report
 * NETWORK_NO_FILL. Video clicks and play starts become MoPub click and impression notifications,
 * and destroy removes the wrapped ad and drops the reference.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.view.View
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.StaticNativeAd

class AdfurikunMoPubNativeAd : CustomEventNative() {
    private val logTag = AdfurikunMoPubNativeAd::class.java.simpleName

    companion object {
        /**
         * Keys a caller puts in localExtras to pass the requested ad size; the values must be Int.
         */
        const val CUSTOM_EVENT_KEY_WIDTH = "custom_event_width"
        const val CUSTOM_EVENT_KEY_HEIGHT = "custom_event_height"
    }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNative.CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        LogUtil.debug("adfurikun", "$logTag: loadNativeAd")

        // get appId
        val appId = serverExtras["app_id"]
        LogUtil.debug("adfurikun", "$logTag: loadNativeAd appId=$appId")

        // A missing key or a non-Int value, such as a Long or the String "300", falls through the
        // safe cast to 0.
        val width = localExtras[CUSTOM_EVENT_KEY_WIDTH] as? Int ?: 0
        val height = localExtras[CUSTOM_EVENT_KEY_HEIGHT] as? Int ?: 0

        val nativeAd =
            AdfurikunMoPubNativeAdManager.create(
                context,
                appId,
                width,
                height
            )

        // A null from create means there is no ad object for this appId, so it is reported to
        // MoPub as no fill.
        if (nativeAd != null) {
            LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAd create not null")

            // The listeners are attached in MoPubNative's init, so they are in place before loadAd
            // triggers the load.
            val moPubNative = MoPubNative(nativeAd, customEventNativeListener)
            moPubNative.loadAd()
        } else {
            LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAd create null")
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
        }
    }

    inner class MoPubNative (
        private var nativeAd: AdfurikunNativeAd?,
        val mCustomEventNativeAdListener: CustomEventNative.CustomEventNativeListener
    ) : StaticNativeAd() {

        /**
         * Created on first use by the getters and then cached, so each MoPubNative hands one
         * listener instance to its ad.
         */
        private var loadListener: AdfurikunNativeAdLoadListener? = null
        private var videoListener: AdfurikunNativeAdVideoListener? = null

        /**
         * Set only by a successful load; until then isVideo returns false.
         */
        private var adInfo: AdfurikunNativeAdInfo? = null

        init {
            nativeAd?.let {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAd init")
                it.setAdfurikunNativeAdLoadListener(getLoadListener())
                it.setAdfurikunNativeAdVideoListener(getVideoListener())
            }
        }

        private fun getLoadListener(): AdfurikunNativeAdLoadListener? {
            if (loadListener == null) {
                loadListener = object : AdfurikunNativeAdLoadListener {

                    override fun onNativeAdLoadFinish(info: AdfurikunNativeAdInfo?, appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdLoadListener.onNativeAdLoadFinish appId=$appId")

                        if (info != null) {
                            adInfo = info

                            // Title and text are filled in before onNativeAdLoaded, so MoPub
                            // receives an ad whose fields are already set.
                            title = info.title
                            text = info.description

                            // Playback starts as soon as loading finishes, before MoPub is told
                            // the ad is loaded.
                            nativeAd?.play()

                            mCustomEventNativeAdListener.onNativeAdLoaded(this@MoPubNative)
                        } else {
                            mCustomEventNativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                        }
                    }

                    override fun onNativeAdLoadError(error: AdfurikunMovieError?, appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdLoadListener.onNativeAdLoadError appId=$appId, errorCode~${error?.errorCode}")
                        // Every load error becomes NETWORK_NO_FILL; the SDK error code reaches
                        // only the log.
                        mCustomEventNativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                    }
                }
            }
            return loadListener
        }

        private fun getVideoListener(): AdfurikunNativeAdVideoListener? {

            if (videoListener == null) {
                videoListener = object : AdfurikunNativeAdVideoListener {

                    override fun onNativeAdViewClicked(appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewClicked appId=$appId")
                        // Forwards the click to StaticNativeAd's click notification.
                        notifyAdClicked()
                    }

                    override fun onNativeAdViewPlayFail(appId: String?, error: AdfurikunMovieError?) {
                        // Play failures, like play finish below, are only logged and are not
                        // reported to MoPub.
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFail appId=$appId, errorCode=${error?.errorCode}")
                    }

                    override fun onNativeAdViewPlayFinish(appId: String?, completed: Boolean) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFinish appId=$appId")
                    }

                    override fun onNativeAdViewPlayStart(appId: String?) {
                        LogUtil.debug("adfurikun", "$logTag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayStart appId=$appId")
                        // The impression is counted when the video starts playing.
                        notifyAdImpressed()
                    }
                }
            }

            return videoListener
        }

        fun loadAd() {
            nativeAd?.load()
        }

        /**
         * prepare and clear do nothing; clicks and impressions come from the video listener.
         */
        override fun prepare(view: View) {
        }

        override fun clear(view: View) {
        }

        override fun destroy() {
            // After this, nativeAd is null, so later loadAd, getNativeView and the play call in
            // the load listener do nothing.
            nativeAd?.remove()
            nativeAd = null
        }

        /**
         * The renderer puts this view into the ad layout; it returns null once the ad is
         * destroyed.
         */
        fun getNativeView(): View? = nativeAd?.nativeAdView

        /**
         * True only when adInfo is the movie subtype and its adNetworkKey starts with "6"; a null
         * adInfo, another subtype or a null key gives false.
         */
        fun isVideo() : Boolean = (adInfo as? AdfurikunMovieNativeAdInfo)
            ?.adNetworkKey?.startsWith("6")
            ?: false
    }
}
