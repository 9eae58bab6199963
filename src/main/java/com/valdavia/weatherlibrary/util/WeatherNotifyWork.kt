/*
 * Runs as a WorkManager job that fetches a notification forecast for one saved place and posts it
 * as a system notification. doWork reads the place key and time from the input data and runs
 * getNotificationData on the IO dispatcher. That method sets up the notification manager, place
 * database and weather helper, sends a blocking request, and passes the response to the callback's
 * onResponse. onResponse fills the shared title, body, icon and summary-type fields, then calls
 * showNotification, which reads them to build and post the notification. After a successful run,
 * doWork enqueues the next job for the same place and time while that entry stays active.
 */
package com.valdavia.weatherlibrary.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lantatix.analytics.ABTestManager
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity
import com.valdavia.weatherlibrary.data.WeatherNotification
import kotlin.math.roundToInt
import app.model.NotifyItem
import app.model.PlaceData
import app.model.WeatherData2
import app.util.EventLogger
import app.util.NotifyScheduler
import app.util.ServiceClient
import app.util.WeatherDBManager
import app.util.WeatherPreferences
import app.util.WeatherSettingDatabase
import app.util.WeatherUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * WorkManager creates a new instance for each run, so the fields below start at their defaults
 * every time and are filled only during getNotificationData.
 */
class WeatherNotifyWork(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * Assigned at the start of getNotificationData. showNotification and the channel setup read
     * these, so they must not run before that method or a lateinit access fails.
     */
    private lateinit var mNotificationManager: NotificationManager
    private lateinit var mWeatherUtil: WeatherUtil
    /**
     * Used for the place lookup, the page-position extra and the response cache write; it is null
     * until getNotificationData runs.
     */
    private var placeDb: WeatherDBManager? = null

    /**
     * Stays null when the place key has no stored place; in that case no request is sent and the
     * run still counts as a success.
     */
    private var currentPlace: PlaceData? = null
    /**
     * Copied from the parsed notification and 0 until then: the icon picks the large image, and
     * summaryType picks the scroll target extra.
     */
    private var weatherStatusIcon = 0
    private var summaryType = 0
    /**
     * Title and body templates from the response, rewritten by each substitution and then read by
     * showNotification.
     */
    var mContentTitle: String? = null
    var mContentText: String? = null

    /**
     * Two channels exist because on Android 8 and later a channel's sound and vibration are fixed
     * once it is created, so changing the sound setting switches channel instead.
     */
    private val channelAllId = "CHANNEL_NOTI_ALL"
    private val channelNoneId = "CHANNEL_NOTI_NONE"


    private fun getChannelId(sound: Boolean): String {
        return if (sound) channelAllId else channelNoneId
    }

    /**
     * Returns a builder bound to the sound or silent channel, creating that channel first on
     * Android 8 and later. Below Android 8 no channel is used, and sound is added after build in
     * showNotification. A failed channel creation is logged and the builder is still returned;
     * null comes back only if building itself throws.
     */
    private fun createNotificationBuilder(context: Context, sound: Boolean): NotificationCompat.Builder? {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return NotificationCompat.Builder(context)
            }

            val channelId: String = getChannelId(sound)
            val builder = NotificationCompat.Builder(context, channelId)
            try {
                // Creating a channel whose id already exists does not change its sound or
                // vibration, so these settings take effect only the first time each channel is
                // made.
                val notificationChannel = NotificationChannel(
                    channelId,
                    context.applicationInfo.name,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.setShowBadge(false)
                if (channelId == channelAllId) {
                    notificationChannel.enableVibration(true)
                    notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null)
                } else {
                    notificationChannel.enableVibration(false)
                    notificationChannel.setSound(null, null)
                }
                mNotificationManager.createNotificationChannel(notificationChannel)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return builder
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return null
    }

    /**
     * Posts the notification from the fields filled in onResponse; if no builder could be made,
     * nothing is posted or logged.
     */
    private fun showNotification() {
        val sound = WeatherSettingDatabase.getInstance(applicationContext).isSound()
        val builder = createNotificationBuilder(applicationContext, sound)
        val notifyType = WeatherSettingDatabase.getInstance(applicationContext).getNotifyType()
        builder?.apply {
            setAutoCancel(true)
            setOngoing(false)
            setGroup("notifyGroupWeather")
            setGroupSummary(false)
            setSmallIcon(R.drawable.fassdk_weather_statusbar_icon)
            setContentTitle(this@WeatherNotifyWork.mContentTitle)
            setContentText(this@WeatherNotifyWork.mContentText)
            // BigTextStyle shows the full body when the notification is expanded, instead of one
            // cut-off line.
            setStyle(NotificationCompat.BigTextStyle(builder).bigText(this@WeatherNotifyWork.mContentText))
            // The large image is chosen from weatherStatusIcon together with the stored system
            // dark-mode flag.
            setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    mWeatherUtil.getSkyImageResInt(applicationContext, false, true, false, weatherStatusIcon, -1, AppDatabase.getDatabase(applicationContext).isSystemDarkMode)
                )
            )

            val intent = Intent(applicationContext, WeatherContentsActivity::class.java)
            // NEW_TASK together with CLEAR_TASK opens the activity in a fresh task, replacing any
            // existing one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Maps the summary type to the scroll extra: 5 gives 1, 6 gives 2, and anything else
            // gives 0. For example, summaryType 6 opens the screen with ScrollToView 2.
            val scrollToPipe = when (summaryType) {
                5 -> 1
                6 -> 2
                else -> 0
            }
            intent.putExtra(
                "ScrollToView",
                scrollToPipe
            )
            // If there is no current place or the position lookup throws, the page extra is left
            // out and the notification still posts.
            try {
                currentPlace?.key?.let {
                    intent.putExtra(
                        "selectedPagePosition",
                        placeDb?.getPlacePosition(it)
                    )
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            intent.putExtra("notifyClickType", notifyType)
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this worker
            // shares one PendingIntent, whose extras are replaced by the latest run's.
            setContentIntent(
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            val notification = build()
            // Below Android 8 there is no channel to carry sound, so it is added through the
            // notification defaults.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && sound) {
                notification.defaults = notification.defaults or Notification.DEFAULT_SOUND
            }
            // With a fixed id, each run replaces the previous weather notification instead of
            // adding another.
            mNotificationManager.notify(947351, notification)
            // Type 0 logs the everyday event and type 1 the specific-date event. Each also logs an
            // A/B event when the newUserNotifyAB preference is set and the remote config value
            // equals the string checked. Any other type logs nothing.
            when (notifyType) {
                0 -> {
                    EventLogger(applicationContext).writeLog("SHOW_NOTIFICATION_EVERYDAY", null)
                    if (WeatherPreferences.getInstance(applicationContext).preferences.getBoolean("newUserNotifyAB", false)
                        && ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled") == "specific"
                    ) {
                        EventLogger(applicationContext).writeLog("SHOW_NOTIFICATION_SPECIFIC_AB", null)
                    }
                }
                1 -> {
                    EventLogger(applicationContext).writeLog("SHOW_NOTIFICATION_SPECIFIC_DATE", null)
                    if (WeatherPreferences.getInstance(applicationContext).preferences.getBoolean("newUserNotifyAB", false)
                        && ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled") == "every"
                    ) {
                        EventLogger(applicationContext).writeLog("SHOW_NOTIFICATION_EVERYDAY_AB", null)
                    }
                }
            }
        }
    }

    override suspend fun doWork(): Result {
        // Without a placeKey input, this literal default is used both for the fetch and for the
        // reschedule check.
        var currentPlaceKey = "curPlaceKey"
        // -1 marks a missing time; if either value is still -1, no next run is scheduled.
        var notifyHour = -1
        var notifyMin = -1
        var result = Result.success()
        try {
            currentPlaceKey = inputData.getString("placeKey") ?: currentPlaceKey
            notifyHour = inputData.getInt("hour", -1)
            notifyMin = inputData.getInt("minute", -1)
            
            // This call runs the request and handles the response before doWork returns.
            withContext(Dispatchers.IO){
                getNotificationData(currentPlaceKey)
            }
        } catch (e: Exception) {
            // Any exception that reaches this point, including a network failure thrown by the
            // blocking execute call, is logged and turns the result into a retry. Exceptions
            // inside onResponse are caught there and do not cause a retry.
            LogUtil.printStackTrace(e)
            // A failed run is retried; only a successful run schedules the next one.
            result = Result.retry()
        } finally {
            // Schedule the next notification for this place and time.
            if (result == Result.success() && notifyHour != -1 && notifyMin != -1) {
                // This runs only after the fetch succeeded. It reschedules only while this place
                // and time are still active, so turning off the entry ends the chain.
                if(WeatherSettingDatabase.getInstance(applicationContext).checkActivateNotify(currentPlaceKey, notifyHour, notifyMin)){
                    val notifyItem = NotifyItem(-1, currentPlaceKey, notifyHour, notifyMin, true)
                    NotifyScheduler().enqueueWorkManager(applicationContext, notifyItem)
                }
            }
        }
        return result
    }

    /**
     * Must run first in each run, because it assigns the manager and helper fields that
     * showNotification reads. It looks up the place, builds the request body from the place's
     * coordinates and the device locale, executes the request on the calling thread and hands the
     * response to onResponse.
     */
    fun getNotificationData(placeKey: String) {
        mNotificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        placeDb = WeatherDBManager.getInstance(applicationContext)
        mWeatherUtil = WeatherUtil.getInstance()
        // An unknown key leaves currentPlace null, so no request is made and the method returns
        // normally.
        placeDb?.getPlaceData(placeKey)?.let {
            currentPlace = it
        }

        currentPlace?.let { place ->
            var jsonObject = JsonObject().also { json ->
                json.addProperty("appKey", ConfigManager.getInstance(applicationContext).getAppKey())
                // scope is sent as a one-element array holding NOTIFICATION.
                json.add("scope", Gson().toJsonTree(arrayListOf<String>().apply { add("NOTIFICATION") }).asJsonArray)
                json.addProperty("lat", place.latitude)
                json.addProperty("lng", place.longitude)
                json.addProperty("langCode", Locale.getDefault().language)
                json.addProperty("countryCode", Locale.getDefault().country)
                json.addProperty("os", "AOS")

                try {
                    // Favorites are sent as the list of each entry's second component. An empty
                    // set leaves out fvrIndices, and a read failure is logged while the request is
                    // still sent without it.
                    val fvrIndices = WeatherSettingDatabase.getInstance(applicationContext).getIndicesIndexFavorites()
                    if (fvrIndices.isNotEmpty()) {
                        json.add("fvrIndices", Gson().toJsonTree(fvrIndices.map { (_, value) -> value }).asJsonArray)
                    }
                }catch (e:Exception){
                    LogUtil.printStackTrace(e)
                }
            }
            val call = ServiceClient.getInstance().service.getDetailWeatherForecastGlobal(jsonObject)
            val callback = object : Callback<WeatherData2?> {
                        override fun onFailure(call: Call<WeatherData2?>, throwable: Throwable) {
                            LogUtil.printStackTrace(throwable)
                        }

                        override fun onResponse(call: Call<WeatherData2?>, response: Response<WeatherData2?>) {
                            try {
                                // An HTTP error or empty body does nothing here: no notification
                                // and no cache write.
                                if (response.isSuccessful && response.body() != null) {
                                    val responseData = response.body()
                                    var notification: WeatherNotification? = null
                                    if (responseData?.notification != null) {
                                        // The body's notification field is deserialized through
                                        // the type token into a WeatherNotification.
                                        notification = Gson().fromJson(responseData?.notification, WeatherNotificationTypeToken().type)
                                    }
                                    notification?.let {
                                        try {
                                            // This return leaves onResponse entirely. A
                                            // default-type notification under notify type 1 skips
                                            // both the notification and the cache write below.
                                            if (it.isDefaultType() && WeatherSettingDatabase.getInstance(applicationContext).getNotifyType() != 0) {
                                                return
                                            }
                                        } catch (e: Exception) {
                                            LogUtil.printStackTrace(e)
                                        }
                                        // These four fields carry the data from here to
                                        // showNotification.
                                        weatherStatusIcon = it.getWeatherStatusIcon()
                                        mContentTitle = it.getTitle()
                                        mContentText = it.getBody()
                                        summaryType = it.getSummaryType()
                                        // Each substitution replaces its key everywhere in the
                                        // title and body, and a null title or body stays null. A
                                        // value that fails to parse as a number throws; the outer
                                        // catch logs it and skips both the notification and the
                                        // cache write.
                                        it.getSubstitutions().forEach {
                                            when (it.getType()) {
                                                "TEMPERATURE" -> {
                                                    // The unit setting text is compared with the two
                                                    // unit labels. Celsius is rounded, so 21.6 becomes
                                                    // 22. Fahrenheit is printed as given. Any other unit
                                                    // converts the string value through
                                                    // convertWeatherUnit and drops the fraction.
                                                    val unit = mWeatherUtil.getWeatherUnit(applicationContext, 0)
                                                    val tempValue = when (unit) {
                                                        applicationContext.getString(R.string.weatherlib_unit_setting_celsius) -> {
                                                            it.getValue().celsius.roundToInt().toString()
                                                        }
                                                        applicationContext.getString(R.string.weatherlib_unit_setting_fahrenheit) -> {
                                                            it.getValue().fahrenheit.toString()
                                                        }
                                                        else -> {
                                                            mWeatherUtil.convertWeatherUnit(applicationContext, 0, it.getStringValue().toFloat()).toInt().toString()
                                                        }
                                                    }
                                                    mContentTitle = mContentTitle?.replace(it.getKey(), tempValue)
                                                    mContentText = mContentText?.replace(it.getKey(), tempValue)
                                                }
                                                "LOCATION" -> {
                                                    // LOCATION replaces the literal #{location}
                                                    // placeholder with the place address, not the
                                                    // substitution's own key.
                                                    mContentTitle = mContentTitle?.replace("#{location}", place.address)
                                                    mContentText = mContentText?.replace("#{location}", place.address)
                                                }
                                                "WIND_SPEED" -> {
                                                    // convertWeatherUnitText is called with 1 for wind
                                                    // speed here and with 2 for precipitation below.
                                                    val windSpeedText = mWeatherUtil.convertWeatherUnitText(applicationContext, 1, it.getStringValue().toFloat())
                                                    mContentTitle = mContentTitle?.replace(it.getKey(), windSpeedText)
                                                    mContentText = mContentText?.replace(it.getKey(), windSpeedText)
                                                }
                                                "WEATHER_STATUS" -> {
                                                    // The string value is parsed as an integer status
                                                    // code and turned into display text.
                                                    val weatherStatusText = mWeatherUtil.getWeatherStateText(applicationContext, it.getStringValue().toInt())
                                                    mContentTitle = mContentTitle?.replace(it.getKey(), weatherStatusText)
                                                    mContentText = mContentText?.replace(it.getKey(), weatherStatusText)
                                                }
                                                "PRECIPITATION" -> {
                                                    val precipitationText = mWeatherUtil.convertWeatherUnitText(applicationContext, 2, it.getStringValue().toFloat())
                                                    mContentTitle = mContentTitle?.replace(it.getKey(), precipitationText)
                                                    mContentText = mContentText?.replace(it.getKey(), precipitationText)
                                                }
                                                else -> {
                                                    // Any other type inserts its string value unchanged.
                                                    mContentTitle = mContentTitle?.replace(it.getKey(), it.getStringValue())
                                                    mContentText = mContentText?.replace(it.getKey(), it.getStringValue())
                                                }
                                            }
                                        }
                                        // Reached only after every substitution succeeds.
                                        showNotification()
                                    }
                                    // The response is cached for this place whether or not it
                                    // carried a notification, except after the early return or a
                                    // thrown substitution. Error is caught as well as Exception,
                                    // so a failure in this write is logged rather than ending the
                                    // job.
                                    responseData?.let {
                                        try {
                                            placeDb?.insertScreenWeatherData(placeKey, it, -1, -1, null)
                                        } catch (e: Exception) {
                                            LogUtil.printStackTrace(e)
                                        }catch (e:Error){
                                            LogUtil.printStackTrace(e)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            }
                        }
                    }
            // execute blocks the IO thread until the call completes. A network failure throws here
            // and reaches doWork as a retry, while every completed response, HTTP errors included,
            // goes to onResponse.
            callback.onResponse(call, call.execute())
        }

    }

}
