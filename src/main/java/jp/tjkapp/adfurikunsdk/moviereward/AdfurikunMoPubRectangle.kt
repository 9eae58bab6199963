/*
 * Serves the ad SDK's rectangle ad as a MoPub BaseAd. load reads app_id from the ad data extras
 * and fetches the matching AdfurikunRectangle from AdfurikunAdManager. It then registers a lazily
 * created load listener and calls getAd; when no rectangle is found, it reports NO_FILL at once.
 * When the load finishes, the listener starts play and reports loaded only if a rectangle view
 * exists; every other outcome reports NO_FILL. onInvalidate detaches the listeners and drops the
 * rectangle.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubRectangle : BaseAd() {
    internal val logTag = AdfurikunMoPubRectangle::class.java.simpleName

    internal var rectangle: AdfurikunRectangle? = null

    /**
     * Created once per adapter instance, so repeated loads register the same listener object.
     */
    private val adfLoadListener by lazy {
        object : AdfurikunRectangleLoadListener {

            override fun onRectangleLoadFinish(info: AdfurikunRectangleAdInfo?, appId: String?) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunRectangleLoadListener.onRectangleLoadFinish appId=$appId")

                if (info != null) {
                    // play runs before the view check, so loaded is reported only for a rectangle
                    // that has a view after play.
                    rectangle?.play()

                    if (rectangle?.rectangleView != null) {
                        mLoadListener?.onAdLoaded()
                    } else {
                        mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                    }

                } else {
                    mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                }
            }

            override fun onRectangleLoadError(error: AdfurikunMovieError?, appId: String?) {
                LogUtil.debug("adfurikun", "$logTag: AdfurikunRectangleLoadListener.onRectangleLoadError appId=$appId, errorCode=${error?.errorCode}")
                mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
            }
        }
    }


    override fun getLifecycleListener(): LifecycleListener? = null

    /**
     * Empty until a rectangle with ad info is held, and empty again after onInvalidate.
     */
    override fun getAdNetworkId(): String = rectangle?.rectangleAdInfo?.adNetworkKey ?: ""

    /**
     * No SDK setup happens here; the rectangle is looked up in load.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false

    override fun onInvalidate() {
        rectangle?.removeLoadListener()
        rectangle?.removeEventListener()
        rectangle = null
    }

    override fun load(context: Context, adData: AdData) {
        // get appId
        val appId = adData.extras["app_id"]
        LogUtil.debug("adfurikun", "$logTag: loadAd appId=$appId")

        rectangle = AdfurikunAdManager.getRectangle(appId)

        if (rectangle != null) {
            LogUtil.debug("adfurikun", "$logTag: AdfurikunRectangle not null")

            // Registered before getAd so that the finish or error callback has a listener to
            // reach.
            rectangle?.addLoadListener(mutableListOf(adfLoadListener))

            rectangle?.getAd()
        } else {
            LogUtil.debug("adfurikun", "$logTag: AdfurikunRectangle null")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
        }
    }
}
