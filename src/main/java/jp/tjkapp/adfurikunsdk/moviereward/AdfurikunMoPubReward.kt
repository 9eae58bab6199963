/*
 * Bridges the SDK's movie reward to MoPub's rewarded BaseAd. load stores app_id and a weak
 * reference to the context. Only in interval mode does it install the reward listener, update the
 * configuration and call prepare, reporting loaded or NO_FILL from prepare's result when the
 * context is an Activity. The listener forwards play start, close, failure and finish to MoPub's
 * interaction listener only for events whose appId matches the stored one, and it forwards prepare
 * results to the load listener. show plays from the stored Activity when the ad is playable, and
 * onInvalidate unsets the video listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import com.mopub.common.LifecycleListener
import com.mopub.common.MoPubReward
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode
import java.lang.ref.WeakReference

class AdfurikunMoPubReward : BaseAd() {
    internal val logTag = AdfurikunMoPubReward::class.java.simpleName

    internal var appId: String? = null

    /**
     * Weak, so the adapter does not keep the Activity alive between load and show; show gets null
     * if the Activity has been collected.
     */
    private var contextRef: WeakReference<Context>? = null

    private val adfurikunMovieRewardListener by lazy {
        object : AdfurikunMovieRewardListener {

            override fun onStartPlaying(data: MovieRewardData) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onStartPlaying appId=${data.adfurikunAppId}")
                // The listener is set through AdfurikunMovieReward rather than on this instance,
                // so events for other appIds can arrive; a null, blank or different stored appId
                // drops them.
                if (appId == null || appId?.isBlank() == true || appId != data.adfurikunAppId) {
                    return
                }

                // One play start produces both an impression and a shown event.
                mInteractionListener?.onAdImpression()
                mInteractionListener?.onAdShown()
            }

            override fun onAdClose(data: MovieRewardData) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onAdClose appId=${data.adfurikunAppId}")
                if (appId == null || appId?.isBlank() == true || appId != data.adfurikunAppId) {
                    return
                }

                mInteractionListener?.onAdDismissed()
            }

            override fun onFailedPlaying(data: MovieRewardData) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onFailedPlaying appId=${data.adfurikunAppId}")
                if (appId == null || appId?.isBlank() == true || appId != data.adfurikunAppId) {
                    return
                }

                mInteractionListener?.onAdFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR)
            }

            override fun onFinishedPlaying(data: MovieRewardData) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onFinishedPlaying appId=${data.adfurikunAppId}")
                if (appId == null || appId?.isBlank() == true || appId != data.adfurikunAppId) {
                    return
                }

                // The reward is reported with an empty label and an amount of 0.
                mInteractionListener?.onAdComplete(MoPubReward.success("", 0))
            }

            override fun onPrepareSuccess(ready: Boolean) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onPrepareSuccess")
                // Prepare callbacks carry no appId, so only an unset or blank appId is filtered
                // here, and the ready flag is not read.
                if (appId == null || appId?.isBlank() == true) {
                    return
                }

                mLoadListener?.onAdLoaded()
            }

            override fun onPrepareFailure(error: AdfurikunMovieError?) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunMovieRewardListener.onPrepareFailure errorCode=${error?.errorCode}")
                if (appId == null || appId?.isBlank() == true) {
                    return
                }

                mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }
        }
    }


    override fun getLifecycleListener(): LifecycleListener? = null

    /**
     * Reports the stored appId itself, or an empty string when load has not set one.
     */
    override fun getAdNetworkId(): String = appId ?: ""

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false

    override fun onInvalidate() {
        // Passes null in place of the listener that load installed.
        AdfurikunMovieReward.setVideoListener(null)
    }

    override fun load(context: Context, adData: AdData) {
        // get appId
        appId = adData.extras["app_id"]
        LogUtil.debug("adfurikun", "$logTag: loadAd appId=$appId")

        // Interval Mode
        contextRef = WeakReference(context)
        val activity : Activity? = context as? Activity
        // Outside interval mode, load reports nothing to mLoadListener.
        if (AdfurikunMovieReward.isInterval()) {
            AdfurikunMovieReward.setVideoListener(adfurikunMovieRewardListener)
            AdfurikunMovieReward.updateConfiguration(activity, appId, null, false)

            // A context that is not an Activity skips prepare, so neither loaded nor failed is
            // reported.
            activity?.run {
                val result = AdfurikunMovieReward.prepare(this, appId)
                if (result) {
                    mLoadListener?.onAdLoaded()
                } else {
                    mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                }
            }
        }
    }

    override fun show() {
        // Interval mode
        val activity : Activity? = contextRef?.get() as? Activity

        // The configuration is refreshed with the current Activity before playability is checked.
        activity?.let { AdfurikunMovieReward.updateConfiguration(it, appId, null, false) }
        // If any check fails, show returns without playing and without reporting to MoPub.
        if (AdfurikunMovieReward.getCheckPlayable(appId) && activity != null && !activity.isFinishing) {
            AdfurikunMovieReward.play(activity, appId)
        }
    }
}
