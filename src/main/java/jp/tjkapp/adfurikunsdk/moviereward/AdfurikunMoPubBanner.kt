/*
 * Wraps an AdfurikunBanner as a MoPub BaseAd. load builds the banner from the app_id extra, with a
 * load listener pointing back to this adapter, and starts loading. getAdView hands MoPub the
 * banner's view, and onInvalidate drops the banner.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd

class AdfurikunMoPubBanner : BaseAd() {
    internal val tag = this.javaClass.simpleName
    internal var banner: AdfurikunBanner? = null

    // The listener field of BaseAd is protected; the banner load listener reads it through here
    internal val loadListener: AdLifecycleListener.LoadListener?
        get() = mLoadListener


    /**
     * With no lifecycle listener and checkAndInitializeSdk returning false, the adapter does no
     * SDK setup of its own.
     */
    override fun getLifecycleListener(): LifecycleListener? = null
    override fun getAdNetworkId(): String = ""
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false
    override fun onInvalidate() {
        banner = null
    }
    override fun load(context: Context, adData: AdData) {
        val listener = AdfurikunMoPubBannerLoadListener().also { it.banner = this }
        banner = AdfurikunBanner(context, adData.extras["app_id"], listener).also { it.load() }
    }
    override fun getAdView(): View? = banner?.bannerView
}
