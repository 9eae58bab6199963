/*
 * Adapts Nend interstitial and rewarded video ads to the AdNetworkWorker lifecycle. initWorker
 * reads api_key and adspot_id from the network options and builds one NendAdVideo, of the kind
 * isInterstitial() selects, with an NendAdListener and the user age and gender attached. After
 * that, preload loads the video, play shows it and destroy releases it. NendAdListener turns Nend
 * callbacks into the worker's notify calls. onLoaded records the video type, which play and
 * onClosed read to decide where the end of playback is reported.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import net.nend.android.NendAdInterstitialVideo
import net.nend.android.NendAdRewardItem
import net.nend.android.NendAdRewardedActionListener
import net.nend.android.NendAdRewardedVideo
import net.nend.android.NendAdUserFeature
import net.nend.android.NendAdVideo
import net.nend.android.NendAdVideoActionListener
import net.nend.android.NendAdVideoPlayingStateListener
import net.nend.android.NendAdVideoType

open class AdNetworkWorker_Nend(override val adNetworkKey: String) : AdNetworkWorker() {

    override val adNetworkName = "Nend"

    /**
     * Built by initWorker and cleared by destroy; while it is null, preload and play skip the ad.
     */
    private var video: NendAdVideo? = null
    /**
     * Set from the loaded ad in onLoaded. NORMAL makes play attach the playing-state listener, and
     * PLAYABLE makes onClosed report finish for interstitials.
     */
    private var videoType: NendAdVideoType? = null
    private var playingStateListener: NendAdVideoPlayingStateListener? = null

    override val isProvideTestMode: Boolean
        get() = false

    override val isEnable: Boolean
        get() = isEnable(adNetworkKey, "net.nend.android.NendAdVideo")

    /**
     * Builds a fresh user feature on every read. Age is set only when positive, so an age of 0
     * leaves it unset. Gender is set only for MALE or FEMALE; any other value leaves it unset.
     */
    private val buildUserFeature: NendAdUserFeature
        get() {
            val builder = NendAdUserFeature.Builder()

            val commonUserAge = AdfurikunMovieOptions.commonUserAge
            if (commonUserAge > 0) {
                builder.setAge(commonUserAge)
            }

            val commonUserGender = AdfurikunMovieOptions.commonUserGender
            if (AdfurikunSdk.Gender.MALE == commonUserGender) {
                builder.setGender(NendAdUserFeature.Gender.MALE)
            } else if (AdfurikunSdk.Gender.FEMALE == commonUserGender) {
                builder.setGender(NendAdUserFeature.Gender.FEMALE)
            }
            return builder.build()
        }

    /**
     * Created on first read and kept in playingStateListener, so later plays register the same
     * object. Only onCompleted acts, and only for interstitials, because rewarded videos report
     * finish through onRewarded.
     */
    private val nendPlayingStateListener: NendAdVideoPlayingStateListener?
        get() {
            if (playingStateListener == null) {
                playingStateListener = object : NendAdVideoPlayingStateListener {
                    override fun onCompleted(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logTag() + ": NendAdVideoPlayingStateListener onCompleted")
                        if (isInterstitial()) {
                            notifyFinishPlaying()
                        }
                    }

                    override fun onStarted(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logTag() + ": NendAdVideoPlayingStateListener onStarted")
                    }

                    override fun onStopped(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logTag() + ": NendAdVideoPlayingStateListener onStopped")
                    }
                }
            }
            return playingStateListener
        }

    /**
     * One instance serves as both the video and the rewarded action listener; initWorker attaches
     * a new one each time it builds a video.
     */
    private inner class NendAdListener : NendAdVideoActionListener, NendAdRewardedActionListener {

        override fun onAdClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onAdClicked")
        }

        /**
         * Interstitial PLAYABLE ads report finish here, because play attaches the playing-state
         * listener only for NORMAL ads. Every type reports close before afterPlaying.
         */
        override fun onClosed(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onClosed")
            if (isInterstitial() && NendAdVideoType.PLAYABLE == videoType) {
                notifyFinishPlaying()
            }
            notifyAdClose()
            afterPlaying()
        }

        override fun onFailedToLoad(nendAdVideo: NendAdVideo, errorCode: Int) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onFailedToLoad")
            // The failure is sent with the Nend error code first, then stored as the worker's load
            // error.
            sendLoadFail(adNetworkKey, errorCode, null, true)
            setLoadError(AdNetworkError(adNetworkKey, errorCode))
        }

        override fun onFailedToPlay(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onFailedToPlay")
            notifyFailedPlaying()
            afterPlaying()
        }

        override fun onInformationClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener InformationClicked")
        }

        override fun onLoaded(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onLoaded")
            // If reading the type throws, the exception is ignored and videoType keeps its earlier
            // value, while prepare success is still reported.
            try {
                videoType = nendAdVideo.type
            } catch (e: Exception) {
            }
            notifyPrepareSuccess()
        }

        /**
         * Rewarded videos report finished playback here rather than from the playing-state
         * listener.
         */
        override fun onRewarded(nendAdVideo: NendAdVideo, nendAdRewardItem: NendAdRewardItem) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdRewardedListener onRewarded")
            notifyFinishPlaying()
        }

        override fun onShown(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logTag() + ": NendAdVideoListener onShown")
            notifyStartPlaying()
        }
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logTag()}: init")

        // Without a current activity, init returns without building a video and without reporting
        // failure.
        val activity = currentActivity() ?: return

        val apiKey = networkOptions()?.getString("api_key")
        val spotId = networkOptions()?.getString("adspot_id")

        // Missing or blank keys end init with notifyInitFailed and leave video unset.
        if (apiKey.isNullOrBlank() || spotId.isNullOrBlank()) {
            val errorMsg = "${logTag()}: init is failed. api_key or spot_id is empty"
            LogUtil.debug("adfurikun", errorMsg)
            this.notifyInitFailed(errorMsg)
            return
        }

        var interstitialVideo: NendAdInterstitialVideo? = null
        var rewardedVideo: NendAdRewardedVideo? = null
        // spotId is parsed with toInt, so it must be an integer string; isCheckParams accepts only
        // values that parse as Int.
        if (isInterstitial()) {
            video = NendAdInterstitialVideo(
                activity,
                spotId.toInt() ,
                apiKey
            )
            interstitialVideo = video as NendAdInterstitialVideo
            interstitialVideo.setActionListener(NendAdListener())
        } else {
            video = NendAdRewardedVideo(
                activity,
                spotId.toInt() ,
                apiKey
            )
            rewardedVideo = video as NendAdRewardedVideo
            rewardedVideo.setActionListener(NendAdListener())
        }

        video?.apply {
            setMediationName("adfurikun")
            setUserFeature(buildUserFeature)
        }
    }

    override fun play() {
        super.play()

        // With no current activity, play returns before setPlaying(true), so the worker is not
        // marked as playing.
        val activity = currentActivity() ?: return
        video?.apply {
            // Only interstitial videos take the mute setting; the as? cast yields null for
            // rewarded videos, so the setting is skipped for them.
            when (AdfurikunMovieOptions.soundStatus) {
                AdfurikunSdk.Sound.ENABLE -> (video as? NendAdInterstitialVideo)?.setMuteStartPlaying(false)
                AdfurikunSdk.Sound.DISABLE -> (video as? NendAdInterstitialVideo)?.setMuteStartPlaying(true)
                else -> Unit
            }
            // For NORMAL ads, the shared listener is registered before showing, so onCompleted can
            // report finish.
            if (NendAdVideoType.NORMAL == videoType) {
                playingState().setPlayingStateListener(nendPlayingStateListener)
            }
            showAd(activity)
        }
        setPlaying(true)
    }

    override fun preload() {
        // A load already in progress is not restarted.
        if (mIsLoading) {
            val logMsg = "${logTag()} : preload() already loading. skip"
            LogUtil.detail("adfurikun", logMsg)
            return
        }

        video?.apply {
            // An already loaded video is not loaded again; super.preload runs only when a load
            // actually starts.
            if (!isLoaded) {
                super.preload()
                loadAd()
            }
        }
    }

    override fun isPrepared(): Boolean {
        // A null video yields false.
        val isPrepared = video?.isLoaded ?: false && !isPlaying()

        LogUtil.debug("adfurikun", "${logTag()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun destroy() {
        super.destroy()
        // The Nend ad is released before the reference is dropped, so a later initWorker must
        // build a new video.
        video?.releaseAd()
        video = null
    }

    override fun isCheckParams(param: Bundle?): Boolean {
        // Valid only when api_key passes isAdNetworkParamsValid and adspot_id parses as Int. For
        // example, "12a" gives null from toIntOrNull and so false; a null bundle or any exception
        // also gives false.
        var isOk = false
        if (param != null) {
            try {
                if (isAdNetworkParamsValid(param.getString("api_key"))) {
                    val spotId = param.getString("adspot_id")?.toIntOrNull()
                    if (spotId != null) {
                        isOk = true
                    }
                }
            } catch (e: Exception) {
            }
        }

        return isOk
    }

    companion object
}
