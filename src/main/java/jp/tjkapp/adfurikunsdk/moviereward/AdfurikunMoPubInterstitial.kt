package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd

/**
 * MoPub interstitial adapter. The listener forwards nothing while appId is null or blank.
 */
class AdfurikunMoPubInterstitial : BaseAd() {
    internal val tag = this.javaClass.simpleName
    internal var appId: String? = null

    // The listener fields of BaseAd are protected; the interstitial listener reads them through here
    internal val loadListener: AdLifecycleListener.LoadListener?
        get() = mLoadListener

    internal val interactionListener: AdLifecycleListener.InteractionListener?
        get() = mInteractionListener

    companion object
}
