/*
 * Shows a weather page inside a host screen. The page holds the current temperature, a state icon
 * (a Lottie animation or a static image), min, max and feels-like temperatures, a life-info panel,
 * and either a weather report card or a one-line news strip, with an optional wide ad banner. The
 * host must call prepareContents first, because it creates the WeatherLibraryManager and its
 * response callback. setView then inflates the layout and draws any data the manager already
 * holds. Each onResume asks for fresh data, and the callback redraws through updateWeatherView on
 * the UI thread. When the callback gets no data, the page switches to a no-location panel that
 * leads to place search. The flags showWideBanner, wideBannerRequested and hasWeatherReport decide
 * whether the banner, the report card or the news strip is on screen; resetAdViews,
 * showShareDialog and the banner animation listener all read them.
 */
package com.lantatix.fineadscreensdk.screen.loader.weather

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lantatix.finead.FineADListener
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.view.FineADView
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.fineadscreensdk.config.LibraryConfig
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.fineadscreensdk.data.ThemePreviewData
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.finechubsdk.activity.CHubActivityV2
import com.lantatix.finechubsdk.view.OneLineNewsView
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.ralvarel.english.util.TNotificationManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity
import com.valdavia.weatherlibrary.activity.WeatherMapActivity
import com.valdavia.weatherlibrary.util.WeatherNotiManager
import quaveren.weather.MainNavigator
import quaveren.weather.WeatherLibraryManager
import binding.AlbumBucketLoader
import weather.view.binding.BasicInfoBinding as LayoutBasicInfoBinding
import binding.RightTopBinding
import weather.view.binding.WeatherMainBinding
import java.lang.reflect.Type
import java.util.Locale
import app.model.WeatherData
import model.WeatherDetailData
import app.weather.dialog.WeatherReportDialog
import app.weather.dialog.WeatherShareDialog
import app.ui.callback.ResponseCallback
import app.ui.callback.ResultCallback
import app.ui.callback.ViewClickListener
import app.util.EventLogger
import app.util.ToastHelper
import app.util.WeatherDBManager
import app.util.WeatherPreferences
import app.util.WeatherUtil
import app.firstscreen.PermissionChecker
import app.contentshub.ContentsHubInitializer as AdInitializer
import app.contentshub.listener.ContentsHubInitListener
import kotlin.math.abs

/**
 * Page loader built on ScreenContentsLoader. mContext, contentsLoaderRequest and
 * isNeedToShowWideBannerAD come from the base class. mContext is cast to Activity in several
 * places, so it must be an Activity.
 */
class WeatherContentsLoader(context: Context) : ScreenContentsLoader(context) {

    /**
     * Shared weather helper. Every use dereferences it with !!, so a null instance throws at the
     * first use.
     */
    private val weatherHelper = WeatherUtil.getInstance()

    /**
     * Assigned only in inflateLayout. Because it is lateinit, any method that touches it before
     * setView or setPreview has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AlbumBucketLoader
    /**
     * Created lazily on the first getRightTopView call. showNoLocation checks isInitialized before
     * hiding it, because that method can run before any right-top view exists.
     */
    lateinit var rightTopBinding: RightTopBinding

    /**
     * Null until prepareContents or setPreview creates it. setView, updateWeatherView and the
     * report close handlers dereference it with !!, so they depend on that order.
     */
    private var weatherDataManager: WeatherLibraryManager? = null
    /**
     * Kept after it is shown so that onPause can hide it, onResume can show it again and destroy
     * can dismiss it. The dialog's own close button sets it back to null.
     */
    private var weatherReportDialog: WeatherReportDialog? = null
    private var shareDialog: WeatherShareDialog? = null
    /**
     * The animation currently placed in the icon container. It is null when a static image is
     * shown or when no Lottie resource exists for the state.
     */
    private var weatherAnimationView: LottieAnimationView? = null

    private var weatherData: WeatherData? = null
    /**
     * lastWeatherStateCode and lastIsNight remember the icon that was last built. The icon and
     * state text are rebuilt only when one of them changes. Because the code starts at 0, the
     * first real state code always triggers a build.
     */
    private var lastWeatherStateCode = 0
    /**
     * Refreshed from the manager on every update that has data. The map menu and the right-top
     * address lookup read it.
     */
    private var placeKey: String? = null
    private var lastIsNight = false
    /**
     * Captured from isNeedToShowWideBannerAD in setView and cleared by resetAdViews.
     * canShowBannerAD returns its negation, so the host's regular banner and the wide banner are
     * not both requested.
     */
    private var showWideBanner = false
    /**
     * Set whenever the page launches another activity. The next onResume then reloads the screen
     * place key from the database and clears the flag.
     */
    private var placeSearchReturned = false
    private var hasWeatherReport = false
    /**
     * Guards loadWideBanner against duplicate requests. It is set before the request starts and is
     * cleared by resetAdViews, or by onResume when the banner container stayed too short.
     */
    private var wideBannerRequested = false
    /**
     * True while the share dialog is open. onResume skips all of its work in that state, so ads
     * and data are not refreshed behind the dialog.
     */
    private var shareDialogShowing = false
    /**
     * Set by onResume before it asks for data and cleared at the start of the response callback,
     * so overlapping requests are not issued.
     */
    private var weatherRequesting = false

    /**
     * Records the banner decision on the caller's thread, then inflates and draws on the UI
     * thread.
     */
    override fun setView(parentsView: LinearLayout) {
        showWideBanner = isNeedToShowWideBannerAD
        (mContext as Activity).runOnUiThread(Runnable {
            inflateLayout(parentsView)
            // If no response has arrived yet, this uses the data the manager already holds for the
            // screen. This needs the manager from prepareContents.
            if (weatherData == null) {
                weatherData = weatherDataManager!!.getWeatherDataForScreen()
            }
            try {
                // Drawing errors are only logged, so a partly filled layout still stays on screen.
                updateWeatherView(false)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        })
    }

    /**
     * Builds a private manager and draws synchronously with preview set to true, which forces
     * static icons. No response listener is registered here, so a preview never updates after this
     * call.
     */
    override fun setPreview(data: ThemePreviewData) {
        weatherDataManager = WeatherLibraryManager(mContext, false)
        weatherData = weatherDataManager!!.getWeatherDataForScreen()
        inflateLayout(data.parentsView)
        updateWeatherView(true)
    }

    /**
     * Inflates without attaching to the parent, then adds the view with MATCH_PARENT and weight 1
     * so it fills the space the LinearLayout parent has left.
     */
    private fun inflateLayout(parentView: LinearLayout) {
        val parentLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        parentLayoutParams.weight = 1.0f
        val inflater = LayoutInflater.from(mContext)
        binding = AlbumBucketLoader.inflate(inflater, parentView, false)
        parentView.addView(binding.root, parentLayoutParams)

        val main: WeatherMainBinding = binding.layoutMainContainer
        // Taps on the basic info block open the main weather screen, using the same path as the
        // life-info panel below.
        main.layoutBasicInfo.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openMainScreen(false)
            }
        })

        // Runs once after the first layout pass to fix the block's height; see
        // ContentHeightLayoutListener.
        main.layoutBasicInfo.root.getViewTreeObserver().addOnGlobalLayoutListener(
            ContentHeightLayoutListener(main))

        // The life-info panel reports clicks through its own ViewClickListener rather than a View
        // click listener, but it leads to the same action.
        main.viewWeatherLifeInfo.setOnViewClickListener(object : ViewClickListener {
            override fun onClick(v: View) {
                openMainScreen(false)
            }
        })
    }

    /**
     * Replaces the weather content with the GPS-off panel and hides the right-top address. A tap
     * opens place search and sets placeSearchReturned, so the place is reloaded on return. Each
     * call writes one show event to the log, and each tap writes one click event.
     */
    private fun showNoLocation() {
        if (this::rightTopBinding.isInitialized) {
            rightTopBinding.root.visibility = View.GONE
        }
        binding.layoutMainContainer.root.visibility = View.GONE
        binding.layoutGpsOffContainer.root.visibility = View.VISIBLE
        binding.layoutGpsOffContainer.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PlaceSearchActivity.startActivityScreenMenu(mContext)
                placeSearchReturned = true
                EventLogger(mContext).writeLog("CLICK_SCREEN_NO_LOCATION", null)
            }
        })
        EventLogger(mContext).writeLog("SHOW_SCREEN_NO_LOCATION", null)
    }

    /**
     * Fills every weather view only when weatherData is not null. The right-top view refresh,
     * hiding the loading spinner and the notification data refresh run in all cases. When preview
     * is true, a static icon is chosen over a Lottie animation.
     */
    private fun updateWeatherView(preview: Boolean) {
        val main: WeatherMainBinding = binding.layoutMainContainer
        if (weatherData != null) {
            val basic: LayoutBasicInfoBinding = main.layoutBasicInfo
            basic.root.visibility = View.VISIBLE
            placeKey = weatherDataManager!!.getPlaceKey()
            // An empty value falls through to the sunrise and sunset calculation for placeKey. Any
            // exception, including a null placeKey hitting !!, leaves the page in day mode.
            val whiteNight = weatherData!!.getWhiteNight()
            var isNight = false
            try {
                //UP_ALL_DAY => 무조건 낮, DOWN_ALL_DAY =>무조건 밤, 그 외 =>일출,일몰로 밤낮 구분
                if (TextUtils.isEmpty(whiteNight)) isNight =
                    weatherHelper!!.getIsNight(mContext, placeKey!!)
                else if ("UP_ALL_DAY" == whiteNight) isNight =
                    false else if ("DOWN_ALL_DAY" == whiteNight) isNight =
                    true else isNight =
                    weatherHelper!!.getIsNight(mContext, placeKey!!)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                isNight = false
            }
            // Temperatures at or below -100 are treated as missing throughout this method. Here
            // the unit view is hidden and the null text is shown in its place.
            val curTemp = weatherData!!.getCurTemp()
            if (curTemp <= -100) {
                basic.tvWeatherTemperatureUnit.visibility = View.GONE
                basic.tvWeatherTemperature.text = mContext.getString(R.string.weatherlib_null_text)
            } else {
                // For Arabic, the text from convertWeatherUnitText is shown alone. For other
                // languages, the convertWeatherUnit value is shown next to the separate unit view.
                if ("ar" == Locale.getDefault().language) { //split된 단위가 아랍어에서 어색하기때문에
                    basic.tvWeatherTemperatureUnit.visibility = View.GONE
                    basic.tvWeatherTemperature.text =
                        weatherHelper!!.convertWeatherUnitText(mContext, 0, curTemp)
                } else {
                    basic.tvWeatherTemperatureUnit.visibility = View.VISIBLE
                    basic.tvWeatherTemperature.text =
                        weatherHelper!!.convertWeatherUnit(mContext, 0, curTemp)
                            .toString()
                }
            }
            val weatherStateCode = weatherData!!.getWeatherStateCode()
            val lunAge = weatherData!!.getLunAge()
            try {
                var weatherStateText: String
                // Example: state 3 by day followed by state 3 by day skips the rebuild and only
                // replays the animation. State 3 by day followed by state 3 at night rebuilds the
                // icon. Any code at or below 0 rebuilds every time.
                if (weatherStateCode <= 0 || weatherStateCode != lastWeatherStateCode || lastIsNight != isNight) {
                    // The old animation is stopped and dropped before the container is cleared, so
                    // no detached view keeps running.
                    if (weatherAnimationView != null) {
                        weatherAnimationView!!.cancelAnimation()
                        weatherAnimationView!!.clearAnimation()
                        weatherAnimationView = null
                    }
                    basic.ivWeatherIconContainer.removeAllViews()
                    // A static image is used at night with state code 1 or 16, on API levels below
                    // N, or in preview. Every other case tries a Lottie animation.
                    if (isNight && (weatherStateCode == 1 || weatherStateCode == 16) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || preview) {
                        if (isNight && (weatherStateCode == 1 || weatherStateCode == 16)) {
                            // For the night case, the state text for code 16 is always used,
                            // whether the actual code was 1 or 16.
                            weatherStateText = weatherHelper!!.getWeatherStateText(mContext, 16)
                            val moonStateText: String? =
                                weatherHelper.getMoonStateText(mContext, lunAge, false)
                            // trimIndent removes the blank first and last lines and the shared
                            // indentation. With a state text A and a moon text B, the result is
                            // "A\nB" on two lines.
                            if (!TextUtils.isEmpty(moonStateText)) weatherStateText = ("\n" +
                                    "                                    $weatherStateText\n" +
                                    "                                    $moonStateText\n" +
                                    "                                    ").trimIndent()
                        } else weatherStateText =
                            weatherHelper!!.getWeatherStateText(mContext, weatherStateCode)
                        val imageView = ImageView(mContext)
                        val imageViewParam = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        imageView.layoutParams = imageViewParam
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        // The same lunAge and night flag feed the image lookup, so the static icon
                        // can differ with the moon age at night.
                        val resId = weatherHelper.getSkyImageResInt(
                            mContext,
                            true,
                            false,
                            isNight,
                            weatherStateCode,
                            lunAge,
                            false
                        )
                        imageView.setImageResource(resId)
                        basic.ivWeatherIconContainer.addView(imageView)
                    } else {
                        weatherStateText = weatherHelper!!.getWeatherStateText(mContext, weatherStateCode)
                        // If no Lottie resource exists (resId at or below 0), the container stays
                        // empty while the state text is still set below.
                        val resId = weatherHelper.getLottieResId(mContext, true, isNight, weatherStateCode)
                        if (resId > 0) {
                            weatherAnimationView = LottieAnimationView(mContext)
                            val animationParam = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                            weatherAnimationView!!.layoutParams = animationParam
                            weatherAnimationView!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            weatherAnimationView!!.setAnimation(resId)
                            // With a repeat count of 3 and RESTART mode, each playAnimation call
                            // plays the animation up to four times from the start.
                            weatherAnimationView!!.repeatCount = 3
                            weatherAnimationView!!.repeatMode = LottieDrawable.RESTART
                            GraphicsUtil.setShadow(weatherAnimationView)
                            basic.ivWeatherIconContainer.addView(weatherAnimationView)
                        }
                    }
                    // An empty state text shows the null text, so the label is never left blank.
                    if (TextUtils.isEmpty(weatherStateText)) basic.tvWeatherText.setText(R.string.weatherlib_null_text)
                    else basic.tvWeatherText.text = weatherStateText

                    // These are stored only after a rebuild, so a failed build earlier in this try
                    // block leaves the old values in place and the next update retries.
                    lastIsNight = isNight
                    lastWeatherStateCode = weatherStateCode
                }
                // The animation replays on every update while the screen is on, including updates
                // that did not rebuild the icon.
                if (weatherAnimationView != null && LibraryConfig.isScreenOn(mContext)) {
                    weatherAnimationView!!.playAnimation()
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // The min and max temperatures always use the text form, with the unit included,
            // whatever the locale.
            val minTemp = weatherData!!.getMinTemp()
            if (minTemp <= -100) basic.tvWeatherMinTemperature.setText(R.string.weatherlib_null_text)
            else basic.tvWeatherMinTemperature.text =
                weatherHelper!!.convertWeatherUnitText(mContext, 0, minTemp)
            val maxTemp = weatherData!!.getMaxTemp()
            if (maxTemp <= -100) basic.tvWeatherMaxTemperature.setText(R.string.weatherlib_null_text)
            else basic.tvWeatherMaxTemperature.text =
                weatherHelper!!.convertWeatherUnitText(mContext, 0, maxTemp)
            try {
                // A missing feels-like value is computed from the current temperature and wind
                // speed. If the current temperature is also missing, the view is made INVISIBLE,
                // which keeps its space. If the computed value is still at or below -100, the view
                // keeps whatever visibility it had before.
                val sensible = weatherData!!.getSensibleTemperature()
                var sensibleTemperature = sensible
                if (sensible <= -100) {
                    if (weatherData!!.getCurTemp() <= -100)
                        basic.tvWeatherSensibleTemperature.visibility =
                            View.INVISIBLE else sensibleTemperature =
                        weatherHelper!!.getSensibleTemperature(
                            weatherData!!.getCurTemp(),
                            weatherData!!.getCurWindSpeed()
                        )
                }
                if (sensibleTemperature > -100) {
                    basic.tvWeatherSensibleTemperature.visibility = View.VISIBLE
                    basic.tvWeatherSensibleTemperature.text =
                        mContext.getString(
                            R.string.weatherlib_sensible_temperature_text,
                            weatherHelper!!.convertWeatherUnitText(mContext, 0, sensibleTemperature)
                        )
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // The difference is taken between the two converted display values and then truncated
            // toward zero by toInt. For example, a difference of 2.7 shows 2, and -0.5 becomes 0,
            // which selects the no-change text.
            if (weatherData!!.getTemperatureChange() <= -100) basic.tvWeatherTemperatureCompare.visibility =
                View.GONE
            else {
                basic.tvWeatherTemperatureCompare.visibility = View.VISIBLE
                val curTempStr =
                    weatherHelper!!.convertWeatherUnit(mContext, 0, curTemp).toFloat()
                val compareTempStr =
                    weatherHelper.convertWeatherUnit(
                        mContext,
                        0,
                        curTemp - weatherData!!.getTemperatureChange()
                    ).toFloat()
                val searchChangeTemp = (curTempStr - compareTempStr).toInt()
                if (searchChangeTemp > 0) {
                    basic.tvWeatherTemperatureCompare.text =
                        mContext.getString(R.string.weatherlib_temperature_change_text1, searchChangeTemp)
                } else if (searchChangeTemp == 0) {
                    basic.tvWeatherTemperatureCompare.setText(R.string.weatherlib_temperature_change_text3)
                } else {
                    basic.tvWeatherTemperatureCompare.text = mContext.getString(
                        R.string.weatherlib_temperature_change_text2,
                        abs(searchChangeTemp)
                    )
                }
            }
            try {
                // Errors in the life-info panel are caught separately, so the report and news
                // steps below still run.
                main.viewWeatherLifeInfo.init(weatherData!!, weatherDataManager!!.isDefaultWho(), false)
                GraphicsUtil.setShadow(main.viewWeatherLifeInfo)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // The report card and the news strip are only set up while the screen is on. Otherwise
            // they keep their previous state.
            if (LibraryConfig.isScreenOn(mContext)) {
                val notification: JsonObject? = weatherData!!.getWeatherNotification()
                // When a notification is present, the news strip is hidden first.
                // showWeatherReport may then bring the strip back itself if the report was already
                // closed or fails to parse.
                if (notification != null && !notification.isJsonNull()) {
                    try {
                        main.flLineNewsContainer.visibility = View.GONE
                        showWeatherReport(notification)
                        GraphicsUtil.setTypepace(main.llWeatherReportContainer)
                        GraphicsUtil.setShadow(main.llWeatherReportContainer)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                } else {
                    main.llWeatherReportContainer.visibility = View.GONE
                    showOneNewsLine()
                    // hasWeatherReport is cleared only on this path. A notification that
                    // showWeatherReport skips leaves the flag as it was.
                    hasWeatherReport = false
                }
                // Once a wide banner has been requested, the banner takes the space of both the
                // report card and the news strip, so both are hidden.
                if (showWideBanner && wideBannerRequested) {
                    main.llWeatherReportContainer.visibility = View.GONE
                    main.flLineNewsContainer.visibility = View.GONE
                }
            }
        }
        // The right-top view is handed to the host on every update, because its address text
        // depends on the latest data. The step is skipped when there is no contentsLoaderRequest.
        if (contentsLoaderRequest != null) contentsLoaderRequest!!.doSetRightTopView(getRightTopView())
        main.pbWeatherLoading.visibility = View.GONE
        try {
            // Refreshes the notification data for the weather notification manager. Failures here
            // are only logged.
            val weatherNotiManager = WeatherNotiManager.getInstance()
            weatherNotiManager.updateWeatherNotiData(mContext)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Creates the manager and its callback, then reports 1 to the listener at once without waiting
     * for data. The first data request is made later, by onResume.
     */
    override fun prepareContents(listener: OnPreparedListener) {
        weatherDataManager = WeatherLibraryManager(mContext, false)
        weatherDataManager!!.setOnWeatherDataListener(object : ResponseCallback {
            // The callback may run off the UI thread. State is written here, and all view changes
            // are posted to the UI thread.
            override fun onResponse(notifyChanged: Boolean, weatherData: WeatherData?) {
                weatherRequesting = false
                if (weatherData != null) {
                    this@WeatherContentsLoader.weatherData = weatherData
                    (mContext as Activity).runOnUiThread(Runnable {
                        try {
                            // Restores the main container and hides the GPS-off panel, in case
                            // showNoLocation ran before data arrived.
                            binding.layoutMainContainer.root.visibility = View.VISIBLE
                            binding.layoutGpsOffContainer.root.visibility = View.GONE
                            updateWeatherView(false)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    })
                    // The system notification is refreshed only when the manager reports that the
                    // data changed.
                    if (notifyChanged) {
                        try {
                            TNotificationManager.updateNotification(mContext)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                } else {
                    // With no data, the location check runs only on the first app run. The flag is
                    // saved as false before the check, so any later null response goes straight to
                    // the no-location panel.
                    val preferencesUtils = WeatherPreferences.getInstance(mContext)
                    val isAppFirstRun = preferencesUtils.preferences
                        .getBoolean("appFirstRun", true)
                    if (isAppFirstRun) {
                        preferencesUtils.preferencesEditor
                            .putBoolean("appFirstRun", false).apply()
                        try {
                            // On success, data is requested again through the same callback. On
                            // failure, the no-location panel appears only when permission was not
                            // denied; a denial leaves the view as it is.
                            weatherHelper!!.checkedLocationOnOff(mContext, object :ResultCallback{
                                override fun onSuccess() {
                                    if (weatherDataManager != null) {
                                        weatherDataManager!!.getWeatherData(false)
                                    }
                                }

                                override fun onFailure(isDenied: Boolean) {
                                    if (!isDenied) showNoLocation()
                                }
                            })

                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                            showNoLocation()
                        }
                    } else {
                        showNoLocation()
                    }
                }
            }
        })
        // The page counts as prepared immediately, so the host can call setView before any data
        // exists.
        listener.onPrepared(1)
    }

    /**
     * Requests the native ad once per cycle. The guard flag is set before the request and stays
     * set until resetAdViews or onResume clears it.
     */
    private fun loadWideBanner() {
        if ((contentsLoaderRequest != null) && !wideBannerRequested) {
            wideBannerRequested = true
            contentsLoaderRequest!!.doLoadNativeBanner(binding.root,
                object : FineADListener.SimpleFineADListener(){
                    override fun onADLoaded(fineADView: FineADView) {
                        super.onADLoaded(fineADView)
                        try {
                            // showWideBanner is checked again when the ad arrives, because a close
                            // or reset may have cleared it after the request.
                            if (showWideBanner) {
                                binding.layoutMainContainer.layoutAdWideBannerContainer.removeAllViews()
                                val wideAdBannerView = WideAdBannerView(mContext)
                                wideAdBannerView.addAdContentsView(fineADView)
                                // Closing the banner runs resetAdViews, which restores the
                                // life-info panel and the report card or news strip.
                                wideAdBannerView.setCloseButtonListener {
                                    resetAdViews()
                                }
                                binding.layoutMainContainer.layoutAdWideBannerContainer.addView(wideAdBannerView)
                                binding.layoutMainContainer.layoutAdWideBannerContainer.visibility = View.VISIBLE
                                // The fade-in listener hides the report and news at the start of
                                // the animation, and hides the life-info panel at the end if the
                                // banner is still shown.
                                val animation = AnimationUtils.loadAnimation(mContext, R.anim.fassdk_wide_banner_fade_in)
                                animation.setAnimationListener(WideBannerAnimationListener(this@WeatherContentsLoader))
                                binding.layoutMainContainer.layoutAdWideBannerContainer.startAnimation(animation)
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                            resetAdViews()
                        }
                    }

                    // A failed load resets the flags, so a later onResume may request the ad
                    // again.
                    override fun onADFailed(fineADError: FineADError) {
                        super.onADFailed(fineADError)
                        resetAdViews()
                    }
                })
        }
    }

    /**
     * 진입버튼에 대한 이벤트 처리
     */
    private fun openMainScreen(isLeft: Boolean) {
        // Set even though the main screen, not place search, is opened, so the next onResume
        // reloads the screen place key from the database.
        placeSearchReturned = true
        val intent = MainNavigator.getStartActivityIntent(mContext, true)
        // The intent is handed to the host through doUnlockClick, so contentsLoaderRequest must
        // not be null here. The bottom-left button passes isLeft as true, which skips the center
        // click log.
        contentsLoaderRequest!!.doUnlockClick(intent, false)
        if (!isLeft) {
            EventLogger(mContext).writeLog("CLICK_SCREEN_CENTER", null)
        }
    }

    /**
     * The strip is shown only for a Korean locale with one-line news enabled; otherwise it is
     * hidden and nothing is loaded. The content hub is initialized on each call, and the strip
     * becomes visible only after onLoaded.
     */
    private fun showOneNewsLine() {
        val pref = AppDatabase.getDatabase(mContext)
        if (!CommonUtil.isKoreanLocale() || !pref.isOneNewsEnabled()) {
            binding.layoutMainContainer.flLineNewsContainer.visibility = View.GONE
            return
        }
        val config = ConfigManager.getInstance(mContext)
        AdInitializer.initialize(
            mContext, ScreenAPI.getInstance(mContext).isFullVersion(),
            AppDatabase.getDatabase(mContext).isLockEnable(),
            FineFontManager.getInstance(mContext).currentTypface,
            config.getAppKey(), config.getContentsHubAppKey(),
            FineADConfig.getInstance(mContext).googleADID, object : ContentsHubInitListener{
                override fun onLoaded() {
                    try {
                        val view = OneLineNewsView(mContext)
                        view.setNewsView(
                            binding.layoutMainContainer.flLineNewsContainer
                        ) { uri ->
                            if (uri != null) {
                                val intent = CHubActivityV2.getStartActivityIntent(
                                    mContext, uri.toString()
                                )
                                contentsLoaderRequest!!.doUnlockClick(intent, false)
                            }
                        }
                        binding.layoutMainContainer.flLineNewsContainer.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }

                // Initialization failure hides the strip, so no empty container is left on screen.
                override fun onFailed() {
                    binding.layoutMainContainer.flLineNewsContainer.visibility = View.GONE
                }

            })
    }

    /**
     * Parses the notification into WeatherDetailData and fills the report card. A null parse
     * result returns silently, with the card unchanged.
     */
    private fun showWeatherReport(weatherNotification: JsonObject?) {
        if (weatherNotification == null || weatherNotification.isJsonNull() || !weatherNotification.isJsonObject) return
        val gson = Gson()
        try {
            val type: Type = object : TypeToken<WeatherDetailData?>() {}.getType()
            val reportData =
                gson.fromJson<WeatherDetailData>(weatherNotification, type) ?: return
            // 날씨 리포트 닫기 표시값이 현재 표시하려는 데이터의 id와 같은지 체크
            val preferencesUtils: WeatherPreferences = WeatherPreferences.getInstance(mContext)
            // The stored id defaults to -1, so any report whose id is -1 counts as already closed
            // and is never shown.
            val prevNotificationId = preferencesUtils.preferences
                .getInt("isWeatherReportCloseId", -1)
            // A report the user has already closed is replaced by the news strip.
            if (prevNotificationId == reportData.getNotificationId()) {
                showOneNewsLine()
                return
            }
            // Read by resetAdViews, showShareDialog and the banner animation to decide between the
            // report card and the news strip.
            hasWeatherReport = true
            binding.layoutMainContainer.llWeatherReportContainer.visibility = View.VISIBLE
            try {
                // The title's background must be a GradientDrawable. A bad color string or another
                // drawable type throws, the error is logged, and the title keeps its existing
                // color.
                val buttonColor: String? = reportData.getButtonColor()
                if (!TextUtils.isEmpty(buttonColor)) {
                    val background: Drawable? =
                        binding.layoutMainContainer.tvWeatherReportTitle.getBackground()
                    (background as GradientDrawable).setColor(Color.parseColor(buttonColor))
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            val reportTitle: String? = reportData.getTitle()
            val reportContents: String? = reportData.getContents()
            if (TextUtils.isEmpty(reportTitle)) binding.layoutMainContainer.tvWeatherReportTitle.visibility =
                View.GONE
            else {
                binding.layoutMainContainer.tvWeatherReportTitle.visibility = View.VISIBLE
                binding.layoutMainContainer.tvWeatherReportTitle.text = reportTitle
            }
            // Empty contents leave whatever text the description view already had.
            if (!TextUtils.isEmpty(reportContents))
                binding.layoutMainContainer.tvWeatherReportDescription.text = reportContents
            try {
                // Marquee settings are applied one second later. A repeat limit of -1 scrolls the
                // text without end.
                binding.layoutMainContainer.tvWeatherReportDescription.postDelayed(
                    Runnable {
                        binding.layoutMainContainer.tvWeatherReportDescription.ellipsize =
                            TextUtils.TruncateAt.MARQUEE
                        binding.layoutMainContainer.tvWeatherReportDescription.marqueeRepeatLimit =
                            -1
                    }, 1000
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // A tap opens the report dialog only when a detail URL exists. The click is logged in
            // finally, so it is recorded even if building the dialog fails.
            binding.layoutMainContainer.llWeatherReportContainer.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val detailUrl = reportData.getDetailUrl()
                        if (!TextUtils.isEmpty(detailUrl)) {
                            try {
                                weatherReportDialog =
                                    WeatherReportDialog(mContext, detailUrl)
                                weatherReportDialog!!.setOnWeatherReportDialogListener(object :
                                    WeatherReportDialog.WeatherReportListener {
                                    // Closing from inside the dialog hides the card, records the
                                    // id through the manager and shows the news strip. It also
                                    // drops the dialog, so onResume no longer shows it again.
                                    override fun onCloseButtonClick() {
                                        hasWeatherReport = false
                                        binding.layoutMainContainer.llWeatherReportContainer.setVisibility(
                                            View.GONE
                                        )
                                        weatherDataManager!!.setScreenWeatherReportClose(
                                            reportData.getNotificationId()
                                        )
                                        weatherReportDialog = null
                                        showOneNewsLine()
                                    }
                                })
                                weatherReportDialog?.show()
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            } finally {
                                EventLogger(mContext).writeLog("CLICK_WEATHER_REPORT_SCREEN", null)
                            }
                        }
                    }
                })
            // The card's own close button does the same as the dialog's close action, without any
            // dialog.
            binding.layoutMainContainer.btnWeatherReportClose.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    hasWeatherReport = false
                    binding.layoutMainContainer.llWeatherReportContainer.setVisibility(View.GONE)
                    weatherDataManager!!.setScreenWeatherReportClose(reportData.getNotificationId())
                    showOneNewsLine()
                }
            })
        } catch (e: JsonSyntaxException) {
            LogUtil.printStackTrace(e)
            showOneNewsLine()
        }
    }

    /**
     * Clears both banner flags, which makes canShowBannerAD return true and stops further
     * wide-banner requests until setView runs again. The life-info panel is restored, then the
     * report card if one is active, or otherwise the news strip if one-line news is enabled.
     */
    private fun resetAdViews() {
        showWideBanner = false
        wideBannerRequested = false
        binding.layoutMainContainer.layoutAdWideBannerContainer.removeAllViews()
        binding.layoutMainContainer.layoutAdWideBannerContainer.visibility = View.GONE
        binding.layoutMainContainer.viewWeatherLifeInfo.visibility = View.VISIBLE
        if (hasWeatherReport) binding.layoutMainContainer.llWeatherReportContainer.visibility =
            View.VISIBLE else if (AppDatabase.getDatabase(mContext).isOneNewsEnabled()) binding.layoutMainContainer.flLineNewsContainer.visibility =
            View.VISIBLE
    }

    /**
     * While the dialog is open, the banner is hidden, life info is shown, and onResume is skipped
     * through shareDialogShowing. If a report is active it stays visible; otherwise the news strip
     * is hidden.
     */
    fun showShareDialog(isShareNew: Boolean) {
        try {
            shareDialogShowing = true
            binding.layoutMainContainer.layoutAdWideBannerContainer.visibility = View.GONE
            binding.layoutMainContainer.viewWeatherLifeInfo.visibility = View.VISIBLE
            if (hasWeatherReport) binding.layoutMainContainer.llWeatherReportContainer.visibility =
                View.VISIBLE else binding.layoutMainContainer.flLineNewsContainer.visibility =
                View.GONE
            shareDialog = WeatherShareDialog(mContext, false)
            shareDialog!!.setOnDismissListener(object :DialogInterface.OnDismissListener{
                // On dismiss, the banner layout comes back if a wide banner is still intended.
                // Otherwise the news strip comes back when there is no report.
                override fun onDismiss(dialog: DialogInterface?) {
                    if (showWideBanner) {
                        binding.layoutMainContainer.viewWeatherLifeInfo.visibility = View.INVISIBLE
                        binding.layoutMainContainer.layoutAdWideBannerContainer.visibility =
                            View.VISIBLE
                    } else if (!hasWeatherReport) binding.layoutMainContainer.flLineNewsContainer.visibility =
                        View.VISIBLE
                    shareDialogShowing = false
                }
            })
            shareDialog?.show()
            // Clears the new-item mark, so the share menu entry built next time is no longer
            // flagged.
            if (isShareNew) WeatherPreferences.getInstance(mContext).preferencesEditor
                .putBoolean("isShareNew", false).apply()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Returning false leaves the back key to the host.
     */
    override fun handleBackey(): Boolean {
        return false
    }

    override fun isPrepareContents(): Boolean {
        return true
    }

    override fun canShowCurtainNews(): Boolean {
        return true
    }

    /**
     * False while a wide banner is intended, so the host's regular banner and the wide banner do
     * not compete.
     */
    override fun canShowBannerAD(): Boolean {
        return !showWideBanner
    }

    override fun onNativeAdRefresh() {}
    /**
     * All work is skipped when the screen is off or the share dialog is open. Ads are handled
     * first, then place and data, then a report dialog that onPause hid is shown again.
     */
    override fun onResume() {
        if (LibraryConfig.isScreenOn(mContext) && !shareDialogShowing) {
            if (!ScreenAPI.getInstance(mContext).isFullVersion()) {
                if (showWideBanner) {
                    // A banner that was requested but whose container is under 100 pixels tall
                    // counts as not shown. For example, a height of 0 clears the flag and the
                    // request is made again, while a height of 300 keeps the flag and
                    // loadWideBanner does nothing.
                    if (wideBannerRequested && binding.layoutMainContainer.layoutAdWideBannerContainer.height < 100)
                        wideBannerRequested = false
                    loadWideBanner()
                } else contentsLoaderRequest!!.doShowBannerAD()
            } else {
                // The full version hides the host banner and resets the wide banner state.
                contentsLoaderRequest!!.doHideBannerAD()
                resetAdViews()
            }
            if (weatherDataManager != null) {
                // 위치 선택 화면에서 돌아온 경우 화면에 표시할 지역을 다시 설정
                if (placeSearchReturned) {
                    placeSearchReturned = false
                    // A null key from the database leaves the current place unchanged.
                    val placeKey = WeatherDBManager.getInstance(mContext).getScreenPlaceKey()
                    if (placeKey != null) weatherDataManager?.initPlace(placeKey)
                }
                // Skipped while an earlier request is still waiting. The response callback clears
                // the flag.
                if (!weatherRequesting) {
                    weatherRequesting = true
                    weatherDataManager?.getWeatherData(false)
                }
            }
            if (weatherReportDialog != null) weatherReportDialog!!.show()
        }
    }

    /**
     * Stops the animation and removes its listeners but keeps the view. The next update replays
     * it, even when the state has not changed.
     */
    override fun onPause() {
        if (weatherAnimationView != null) {
            weatherAnimationView!!.cancelAnimation()
            weatherAnimationView!!.clearAnimation()
            weatherAnimationView!!.removeAllAnimatorListeners()
            weatherAnimationView!!.removeAllUpdateListeners()
        }
        // The report dialog is hidden rather than dismissed, so onResume can show the same
        // instance again.
        if (weatherReportDialog != null && weatherReportDialog!!.isShowing()) weatherReportDialog!!.hide()
    }

    override fun destroy() {
        super.destroy()
        // The share and report dialogs are dismissed so they do not outlive the screen.
        if (shareDialog != null) shareDialog!!.dismiss()
        if (weatherReportDialog != null) weatherReportDialog!!.dismiss()
    }

    /**
     * The left button opens the main weather screen without the center click log. The right button
     * sends an intent with the action ACTION_SAVE_SCORE_AND_CLOSE through doUnlockClick, passing
     * true. Each tap writes an analytics log, and failures there are only logged.
     */
    override fun getScreenBottomData(): ScreenBottomData {
        return ScreenBottomData(R.drawable.fassdk_btn_weather,
            mContext.getString(R.string.fassdk_screen_category_weather),
            View.OnClickListener {
                openMainScreen(true)
                try {
                    FirebaseAnalyticsHelper.getInstance(mContext)
                        .writeLog("SCREEN_ACTIVITY_BTN_LEFT")
                } catch (e: java.lang.Exception) {
                    LogUtil.printStackTrace(e)
                }
            },
            R.drawable.fassdk_btn_unlock,
            mContext.getString(R.string.fassdk_slide_unlock),
            View.OnClickListener {
                val intent = Intent()
                intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE")
                contentsLoaderRequest!!.doUnlockClick(intent, true)
                try {
                    FirebaseAnalyticsHelper.getInstance(mContext)
                        .writeLog("SCREEN_ACTIVITY_BTN_RIGHT")
                } catch (e: java.lang.Exception) {
                    LogUtil.printStackTrace(e)
                }
            })
    }

    /**
     * The share entry carries the isShareNew value read when the list is built, and that same
     * value is passed to showShareDialog. The map entry is added only once the manager exists.
     */
    override fun getScreenMenus(): ArrayList<ScreenMenu> {
        val menus = ArrayList<ScreenMenu>()
        val isShareNew = WeatherPreferences.getInstance(mContext).preferences
            .getBoolean("isShareNew", true)
        menus.add(ScreenMenu("fassdk_icon_share",
            mContext.getString(R.string.weatherlib_detail_drawer_menu_text8),
            View.OnClickListener {
                // While the no-location panel is shown, share gives a toast instead of a dialog.
                if (binding.layoutGpsOffContainer.root.isShown()) {
                    ToastHelper(mContext).showToast(mContext.getString(R.string.weatherlib_toast_share_off_text))
                } else {
                    val permissionChecker: PermissionChecker = PermissionChecker(mContext)
                    // Without storage permission, this asks for it with request code 30002. The
                    // share dialog is not opened in that same tap.
                    if (permissionChecker.isStoragePermissionGrant) {
                        showShareDialog(isShareNew)
                    } else {
                        permissionChecker.requestStoragePermission(
                            mContext as Activity,
                            30002
                        )
                    }
                }
            }, isShareNew))
        menus.add(ScreenMenu("fassdk_icon_bookmaker",
            mContext.getString(R.string.weatherlib_detail_drawer_menu_text1),
            View.OnClickListener {
                PlaceSearchActivity.startActivityScreenMenu(mContext)
                placeSearchReturned = true
            }, false))
        if (weatherDataManager != null) {
            // A place time zone other than Asia/Seoul uses label text3 and map mode 1; Asia/Seoul
            // uses text2 and mode 2. Both pass -1 and the current placeKey.
            if (weatherDataManager!!.getTimeZone() != "Asia/Seoul") menus.add(ScreenMenu(
                "fassdk_icon_map",
                mContext.getString(R.string.weatherlib_detail_drawer_menu_text3),
                View.OnClickListener {
                    WeatherMapActivity.startActivity(mContext, -1, 1, placeKey)
                }, false)) else menus.add(ScreenMenu("fassdk_icon_map",
                mContext.getString(R.string.weatherlib_detail_drawer_menu_text2),
                View.OnClickListener {
                    WeatherMapActivity.startActivity(mContext, -1, 2, placeKey)
                }, false))
        }
        return menus
    }

    /**
     * Returns the address view for the host's top-right area. It is hidden when there is no data
     * or the address is empty. The click listener is set again on each call, replacing the
     * previous one.
     */
    override fun getRightTopView(): View {
        // One view for the page's lifetime: the screen puts the view it is given in place of its own weather,
        // so a new view on every update would stand beside the earlier ones ("BusanBusan").
        if (!this::rightTopBinding.isInitialized)
            rightTopBinding = RightTopBinding.inflate(LayoutInflater.from(mContext), null, false)
        // Visibility is reset on each call, so a view hidden by showNoLocation or by empty data
        // shows again once an address exists.
        rightTopBinding.root.visibility = View.VISIBLE
        if (weatherData == null) rightTopBinding.root.visibility = View.GONE else {
            try {
                val tf: Typeface? = FineFontManager.getInstance(mContext).currentTypface
                if (tf != null) rightTopBinding.tvRightTopAddress.typeface = tf
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            var address = weatherData!!.getAddressText()
            if (TextUtils.isEmpty(address)) rightTopBinding.root.visibility = View.GONE else {
                try {
                    // The time zone is looked up for placeKey as it stood after the last data
                    // update.
                    if ("Asia/Seoul" == WeatherDBManager.getInstance(mContext)
                            .getPlaceTimeZone(placeKey)
                    ) {
                        val isKorean = weatherHelper!!.isProbablyKorean(address)
                        if (isKorean) {
                            // 한국 주소는 마지막 두 단어만 표시
                            val addressArr =
                                address.split(" ").toTypedArray()
                            val addressArrSize = addressArr.size
                            // For example, the address A B C D becomes C D, while A B is shown
                            // unchanged.
                            if (addressArrSize > 2) {
                                address = addressArr[addressArrSize - 2] + " " + addressArr[addressArrSize - 1]
                                rightTopBinding.tvRightTopAddress.text = address
                            } else rightTopBinding.tvRightTopAddress.text = address
                        } else rightTopBinding.tvRightTopAddress.text = address
                    } else {
                        rightTopBinding.tvRightTopAddress.text = address
                    }
                } catch (e: Exception) {
                    // A failure in the lookup or split shows the null text in place of the
                    // address.
                    LogUtil.printStackTrace(e)
                    rightTopBinding.tvRightTopAddress.setText(R.string.weatherlib_null_text)
                }
            }
        }
        rightTopBinding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PlaceSearchActivity.startActivityScreenMenu(mContext)
                placeSearchReturned = true
            }
        })
        return rightTopBinding.root
    }

    /**
     * Holds the loader so the animation callbacks can reach its bindings and the report flag.
     */
    private class WideBannerAnimationListener(private val loader: WeatherContentsLoader) : Animation.AnimationListener{

        override fun onAnimationStart(animation: Animation) {
            // INVISIBLE keeps the space of the report card and news strip, so the layout does not
            // shift while the banner fades in.
            if (loader.hasWeatherReport) loader.binding.layoutMainContainer.llWeatherReportContainer.visibility = View.INVISIBLE
            loader.binding.layoutMainContainer.flLineNewsContainer.visibility = View.INVISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            // Life info is hidden only if the banner is still on screen when the fade ends, for
            // example if it was not closed during the animation.
            if (loader.binding.layoutMainContainer.layoutAdWideBannerContainer.isShown)
                loader.binding.layoutMainContainer.viewWeatherLifeInfo.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Fixes the basic info block's height after the first layout, so later content changes do not
     * resize it.
     */
    private class ContentHeightLayoutListener(private val mainBinding: WeatherMainBinding) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            //레이아웃의 유동적인 높이를 측정된 값으로 고정시킴
            val height = mainBinding.layoutBasicInfo.root.height
            // A zero height leaves the layout params unchanged.
            if (height > 0) {
                val layoutParams = mainBinding.layoutBasicInfo.root.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = height
                mainBinding.layoutBasicInfo.root.layoutParams = layoutParams
            }
            // The listener removes itself in every case, so it runs only once, even when no height
            // was measured.
            mainBinding.layoutBasicInfo.root.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this)
        }
    }
}
