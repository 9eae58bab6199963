/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls.
   Kotlin, because the Nend worker overrides its abstract members as Kotlin properties. */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

/** Base of one ad network's video worker: the mediator sets activity / options and reads the state. */
abstract class AdNetworkWorker {
    abstract val adNetworkKey: String
    abstract val adNetworkName: String
    abstract val isProvideTestMode: Boolean
    abstract val isEnable: Boolean

    @JvmField
    protected var mIsLoading = false
    private var playing = false
    private var interstitial = false
    private var activityRef: WeakReference<Activity>? = null
    private var options: Bundle? = null
    var lastError: AdNetworkError? = null
        private set
    var state = "idle"
        private set

    fun setUp(activity: Activity, options: Bundle?, interstitial: Boolean) {
        activityRef = WeakReference(activity)
        this.options = options
        this.interstitial = interstitial
    }

    /** Whether the network's SDK class is in the app. */
    fun isEnable(key: String, className: String): Boolean =
        try { Class.forName(className); key.isNotEmpty() } catch (e: ClassNotFoundException) { false }

    fun logTag(): String = "$adNetworkName($adNetworkKey)"
    fun isInterstitial(): Boolean = interstitial
    fun currentActivity(): Activity? = activityRef?.get()
    fun networkOptions(): Bundle? = options
    fun isAdNetworkParamsValid(value: String?): Boolean = !value.isNullOrBlank()

    protected fun notifyInitFailed(message: String) { state = "init failed: $message" }
    protected fun notifyPrepareSuccess() { mIsLoading = false; state = "prepared" }
    protected fun notifyStartPlaying() { state = "playing" }
    protected fun notifyFinishPlaying() { state = "finished" }
    protected fun notifyFailedPlaying() { state = "play failed" }
    protected fun notifyAdClose() { state = "closed" }
    protected fun afterPlaying() { playing = false }
    protected fun sendLoadFail(key: String, code: Int, message: String?, retry: Boolean) { mIsLoading = false; state = "load failed $code" }
    protected fun setLoadError(error: AdNetworkError) { lastError = error }

    abstract fun initWorker()
    open fun play() { }
    open fun preload() { mIsLoading = true }
    open fun isPrepared(): Boolean = false
    fun isPlaying(): Boolean = playing
    fun setPlaying(playing: Boolean) { this.playing = playing }
    open fun destroy() { activityRef = null }
    open fun isCheckParams(param: Bundle?): Boolean = param != null
}
