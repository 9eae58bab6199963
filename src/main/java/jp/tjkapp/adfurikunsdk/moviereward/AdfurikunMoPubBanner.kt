package jp.tjkapp.adfurikunsdk.moviereward

import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd

/**
 * MoPub banner adapter; banner holds the AdfurikunBanner it shows and can be null.
 */
class AdfurikunMoPubBanner : BaseAd() {
    internal val tag = this.javaClass.simpleName
    internal var banner: AdfurikunBanner? = null

    // The listener field of BaseAd is protected; the banner load listener reads it through here
    internal val loadListener: AdLifecycleListener.LoadListener?
        get() = mLoadListener

    companion object
}
