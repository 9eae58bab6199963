/*
 * Adapts AdfurikunMovieInter interstitials to MoPub's BaseAd. load takes the app_id extra,
 * requires an Activity context, registers an inter listener pointing back to this adapter and
 * prepares the ad. show later plays the ad for the same app_id. onInvalidate clears the registered
 * inter listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode
import java.lang.ref.WeakReference

class AdfurikunMoPubInterstitial : BaseAd() {
    internal val tag = this.javaClass.simpleName
    internal var appId: String? = null

    // The listener fields of BaseAd are protected; the interstitial listener reads them through here
    internal val loadListener: AdLifecycleListener.LoadListener?
        get() = mLoadListener

    internal val interactionListener: AdLifecycleListener.InteractionListener?
        get() = mInteractionListener


    /**
     * Held weakly so that the adapter does not keep the activity alive between load and show.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun getLifecycleListener(): LifecycleListener? = null
    override fun getAdNetworkId(): String = appId ?: ""
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false
    override fun onInvalidate() {
        AdfurikunMovieInter.setInterListener(null)
    }
    override fun load(context: Context, adData: AdData) {
        appId = adData.extras["app_id"]
        // A non-Activity context fails the load with NO_FILL before any listener is registered.
        val activity = context as? Activity
        if (activity == null) {
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            return
        }
        activityRef = WeakReference(activity)
        AdfurikunMovieInter.setInterListener(AdfurikunMoPubInterstitialInterListener().also { it.interstitial = this })
        AdfurikunMovieInter.prepare(activity, appId)
    }
    override fun show() {
        val activity = activityRef?.get()
        // Nothing is shown if the activity has been collected or is finishing, or if the ad is not
        // playable.
        if (activity != null && !activity.isFinishing && AdfurikunMovieInter.getCheckPlayable(appId)) {
            AdfurikunMovieInter.play(activity, appId)
        }
    }
}
