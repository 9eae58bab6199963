/*
 * Singleton that turns the cached weather of the screen place into a WeatherNotiData and announces
 * weather updates to the app. updateWeatherNotiData rebuilds the data, keeps it in latest, then
 * broadcasts. getWeatherNotiData reads the place key and weather from WeatherDBManager, asks
 * WeatherUtil for icon data, then adds the rounded temperature, the change text and the dust grade
 * text and colour.
 */
package com.valdavia.weatherlibrary.util

import android.content.Context
import android.content.Intent
import app.util.WeatherDBManager
import app.util.WeatherUtil
import com.lantatix.fineadscreensdk.R
import com.valdavia.weatherlibrary.data.WeatherNotiData
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Builds the notification-bar weather (WeatherNotiData) of the lock-screen place from the cached
 * weather, and tells the app's screens that new weather arrived (broadcast ACTION_WEATHER_UPDATED).
 */
class WeatherNotiManager private constructor() {
    /** Latest data built by updateWeatherNotiData. */
    var latest: WeatherNotiData? = null
        /**
         * Only this class replaces it, so readers always see data built by updateWeatherNotiData.
         */
        private set

    fun sendLocalBroadcast(context: Context) {
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(Intent(ACTION_WEATHER_UPDATED).setPackage(context.packageName))
    }

    fun updateWeatherNotiData(context: Context) {
        // latest is assigned before the broadcast, so receivers can already read the new data.
        latest = getWeatherNotiData(context, 0)
        sendLocalBroadcast(context)
    }

    /** req is the caller's request code; every request reads the cached weather of the screen place. */
    fun getWeatherNotiData(context: Context, req: Int): WeatherNotiData {
        val db = WeatherDBManager.getInstance(context)
        // No screen place gives an object whose only set field is errorCode 1001.
        val key = db.getScreenPlaceKey() ?: return WeatherNotiData().apply { errorCode = 1001 }
        val weather = db.getScreenWeatherData(key) ?: return WeatherNotiData().apply { errorCode = 1002 }
        val util = WeatherUtil.getInstance()
        // Rounds half up: 12.5 becomes 13 and -12.5 becomes -12.
        val temp = weather.curTemp.roundToInt()
        val data = util.getNotiImageData(context, util.getIsNight(context, key), temp, weather.weatherStateCode, weather.lunAge, false)
        data.curTemp = temp
        val change = weather.temperatureChange.roundToInt()
        data.tempChangeStr = when {
            // The sentinel is checked on the raw value before rounding. Otherwise the rounded
            // value picks the text: 2.6 gives "rise 3" via text1, -0.4 rounds to 0 and gives
            // text3.
            weather.temperatureChange <= -100 -> ""
            change > 0 -> context.getString(R.string.weatherlib_temperature_change_text1, change)
            change < 0 -> context.getString(R.string.weatherlib_temperature_change_text2, abs(change))
            else -> context.getString(R.string.weatherlib_temperature_change_text3)
        }
        val grade = util.getDustGrade(weather.pm10Value, weather.pm25Value, weather.pm10Grade, weather.pm25Grade, db.isDefaultWho)
        // A negative grade means no dust value; the empty texts and default colours stay.
        if (grade >= 0) {
            data.dustTitleText = context.getString(R.string.weatherlib_detail_fine_dust_pm10_short)
            data.dustText = util.getDustGradeText(context, grade)
            val color = util.getGradeColor(context, grade)
            // The grade colour is used for both light and dark themes.
            data.setThemeDustColors(color, color)
        }
        return data
    }

    companion object {
        const val ACTION_WEATHER_UPDATED = "com.valdavia.weatherlibrary.WEATHER_UPDATED"
        /**
         * Created eagerly when the companion loads; every caller shares this one instance and its
         * latest data.
         */
        private val instance = WeatherNotiManager()

        @JvmStatic
        fun getInstance(): WeatherNotiManager = instance
    }
}
