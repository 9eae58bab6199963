/*
 * Builds a three-tab short-term forecast strip (weather, wind, humidity) from one WeatherData2
 * snapshot and keeps its sticky date label in step with horizontal scrolling. Construction runs
 * setupTabs, which hides the whole view when there is no short-term forecast JSON. Otherwise it
 * wires the touch, scroll and tab listeners and then clicks the weather tab, so loadTab(0) runs
 * before the constructor returns. loadTab parses the forecast JSON, puts a "now" header first,
 * drops past slots, and inserts day dividers and sunrise or sunset markers before handing the list
 * to the graph view. It also stores per-day date strings in fields that the scroll listener reads
 * later. When any slot carries yesterday data, loadTab shows a yesterday label and possibly a
 * popup whose shown state lives in shared preferences.
 */
package com.valdavia.weatherlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.HorizontalScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.CommonUtil
import com.lantatix.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.OverScrollUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import app.model.ForecastDisplayItem
import app.model.ForecastItem
import app.model.WeatherData2
import app.weather.dialog.WindGradePopup
import app.ui.callback.HorizontalScrollListener
import app.ui.callback.ScrollViewTouchListener
import app.util.EventLogger
import app.util.JsonHelper
import app.util.WeatherPreferences
import app.util.WeatherUtil
import weather.view.binding.ShortForecastBinding

/**
 * Keeps no forecast list between tab switches; every tab switch re-parses mWeatherData and
 * rebuilds the graph data. isNight affects only the header's sky icon, because forecast slots pick
 * day or night icons from sunrise and sunset hours. isMinuteCastVisible decides whether the
 * weather tab re-shows mMinuteCastView, while the other two tabs always hide it. hasMinuteCast
 * only gates the yesterday popup.
 */
class ShortForecastView(
    private val context: Context,
    private val binding: ShortForecastBinding,
    private val mWeatherData: WeatherData2,
    private val isNight: Boolean,
    private val mTimeZoneId: String,
    private val isWhiteIcon: Boolean,
    private val mCustomTypeface: Typeface,
    private val isMinuteCastVisible: Boolean,
    private val mMinuteCastView: View,
    private val hasMinuteCast: Boolean,
    private val scrollTouchListener: ScrollViewTouchListener?
) {
    /**
     * Used only to read and clear the yesterday-popup flag under PREF_YESTERDAY_POPUP_SHOWN.
     */
    private val prefs: SharedPreferences = WeatherPreferences.getInstance(context).preferences
    /**
     * Reloaded from prefs on every showYesterdayPopup call and read only there, so it never
     * carries state across calls.
     */
    private var yesterdayPopupShown: Boolean = false
    private val weatherUtil: WeatherUtil
    /**
     * This and the next three date strings are written inside loadTab and read by the scroll
     * listener. They stay null until loadTab reaches the matching day. todayDateText is filled
     * only when isOtherTimeZone is true, and the other three only at a slot whose hour is 0.
     */
    private var todayDateText: String? = null
    private var tomorrowDateText: String? = null
    private var dayAfterTomorrowDateText: String? = null
    private var threeDaysDateText: String? = null
    /**
     * Set in setupTabs before the first loadTab, because loadTab and the scroll listener both
     * branch on it.
     */
    private var isOtherTimeZone: Boolean = false

    init {
        // weatherUtil must be assigned before setupTabs, because setupTabs ends with performClick,
        // which calls loadTab synchronously and loadTab uses weatherUtil throughout.
        this.weatherUtil = WeatherUtil.getInstance()
        setupTabs()
    }

    /**
     * which selects the tab: 0 from the weather tab, 1 from wind and 2 from humidity, as the click
     * handlers pass them. Each call rebuilds the whole list in three stages: a header from the
     * current values, then the filtered forecast rows with markers inserted, then the rain-icon
     * layout and a push to viewShortForecastGraph. Per-row failures are caught and logged, so a
     * bad row drops only that row and not the whole list.
     */
    private fun loadTab(which: Int) {
        val sinceForecast = mWeatherData.shortTermForecasts
        // Hides the whole section instead of drawing an empty graph; the same happens below when
        // parsing yields null or an empty list.
        if (JsonHelper.getInstance().isJsonEmpty(sinceForecast)) {
            binding.root.visibility = View.GONE
            return
        }
        // Gson yields null for a JSON null literal and an empty list for "[]"; both are caught by
        // the check that follows.
        var sinceDay: ArrayList<ForecastItem?>? = Gson().fromJson<ArrayList<ForecastItem?>?>(
            sinceForecast,
            object : TypeToken<ArrayList<ForecastItem?>?>() {
            }.getType()
        )

        if (sinceDay == null || sinceDay.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }

        // Order in this list is the drawing order. The header comes first, then each kept slot,
        // each preceded by any timeline divider and sun marker added for it.
        val listData: ArrayList<ForecastDisplayItem> = ArrayList<ForecastDisplayItem>()
        // The header always represents "now" with dateType 0. It is added even when the sentinel
        // checks below skip all its values, leaving only type, dateType and time set.
        val headerData = ForecastDisplayItem()
        headerData.setType("nowTerm")
        headerData.setDateType(0)
        headerData.setTime(context.getString(R.string.weatherlib_now))
        // Counts entries with positive precipitation. After the loop it is collapsed to 1 or 0 and
        // passed to the graph as a flag.
        var iconRainCnt = 0
        when (which) {
            0 -> {
                // A current temperature of -100 or lower is treated as missing, so the header gets
                // no icon, value or unit on this tab.
                if (mWeatherData.getCurTemp() > -100) {
                    var preci = mWeatherData.getCurPrecipitation()
                    // A positive current precipitation forces the header's probability to 90.
                    // Otherwise the header borrows the first forecast row's probability, and any
                    // negative amount is clamped to 0 so the text below becomes empty. Example:
                    // preci 1.5 gives probability 90 and formatted text for 1.5. Example: preci -1
                    // gives row 0's probability and "".
                    if (preci > 0) {
                        headerData.setPrecipitationProbability(90)
                        iconRainCnt++
                    } else {
                        headerData.setPrecipitationProbability(sinceDay.get(0)!!.getPrecipitationProbability())
                        preci = 0f
                    }

                    if (preci > 0f) headerData.setPrecipitationData(
                        weatherUtil.convertWeatherUnitText(
                            context,
                            2,
                            preci
                        )
                    )
                    else if (preci == 0f) {
                        headerData.setPrecipitationData("")
                    }

                    // curTemp and changeTemp are the same converted value. The change is computed
                    // in display units by converting both ends before subtracting.
                    val curTemp = weatherUtil.convertWeatherUnit(
                        context,
                        0,
                        mWeatherData.getCurTemp()
                    )
                    val changeTemp = weatherUtil.convertWeatherUnit(
                        context,
                        0,
                        mWeatherData.getCurTemp()
                    )
                    // Rebuilds the comparison temperature as current minus getTemperatureChange().
                    // Under an identity conversion, current 20.4 and change 3.0 give 20.4 - 17.4 =
                    // 3.0, and toInt then shows 3.
                    val changeTemp2 = weatherUtil.convertWeatherUnit(
                        context,
                        0,
                        (mWeatherData.getCurTemp() - mWeatherData.getTemperatureChange())
                    )
                    headerData.setIconResId(getSkyIcon(isNight, mWeatherData.getWeatherStateCode()))
                    // toInt truncates toward zero, so 20.9 shows as 20 and -2.6 as -2.
                    headerData.setValue(curTemp.toInt())
                    val changeTempText =
                        (changeTemp.toFloat() - changeTemp2.toFloat()).toInt()
                    headerData.setYesterdayValue(changeTempText)
                    headerData.setUnit(context.getString(R.string.weatherlib_temperature_unit_text))
                }
            }

            1 -> {
                // A current wind speed of -1 or lower counts as missing and leaves the header
                // without wind values.
                if (mWeatherData.getCurWindSpeed() > -1) {
                    val windDirText = weatherUtil.getWindDirectionText(
                        context,
                        mWeatherData.getVec()
                    )
                    if (!TextUtils.isEmpty(windDirText)) headerData.setWindDirection(windDirText)
                    val roundedWindSpeed = mWeatherData.getCurWindSpeed().roundToInt()
                    // Grades use the rounded speed: 0 up to 3, 1 up to 8, 2 up to 13, then 3.
                    // roundToInt rounds halves up, so 8.4 becomes 8 (grade 1) and 8.5 becomes 9
                    // (grade 2). Forecast slots use the same thresholds.
                    if (roundedWindSpeed <= 3) headerData.setWindGrade(0)
                    else if (roundedWindSpeed <= 8) headerData.setWindGrade(1)
                    else if (roundedWindSpeed <= 13) headerData.setWindGrade(2)
                    else headerData.setWindGrade(3)

                    val windUnit = weatherUtil.getWeatherUnit(
                        context,
                        1
                    )
                    // The shown value comes from the rounded speed. The yesterday difference below
                    // uses unrounded speeds, so the two can disagree by a unit.
                    val curWindSpeed = weatherUtil.convertWeatherUnit(
                        context,
                        1, roundedWindSpeed.toFloat()
                    ).toInt()
                    val curWindSpeed2 = weatherUtil.convertWeatherUnit(
                        context,
                        1,
                        mWeatherData.getCurWindSpeed()
                    ).toInt()
                    val curWindSpeed3 = weatherUtil.convertWeatherUnit(
                        context,
                        1,
                        (mWeatherData.getCurWindSpeed() - mWeatherData.getWindSpeedChange())
                    ).toInt()
                    headerData.setIconResId(
                        weatherUtil.getWindDrawableId(
                            context,
                            mWeatherData.getVec(), true, false
                        )
                    )
                    headerData.setValue(curWindSpeed)
                    // Difference between the converted current speed and the converted speed minus
                    // getWindSpeedChange(), each truncated to Int before subtracting.
                    val windSpeedText = curWindSpeed2 - curWindSpeed3
                    headerData.setYesterdayValue(windSpeedText)
                    headerData.setUnit(windUnit)
                }
            }

            2 -> {
                // A humidity of -1 or lower counts as missing. Humidity is shown raw, with no unit
                // conversion, and the header sets no unit on this tab.
                if (mWeatherData.getCurHumidity() > -1) {
                    headerData.setIconResId(
                        weatherUtil.getHumidityDrawableId(
                            context,
                            mWeatherData.getCurHumidity(), true, false
                        )
                    )
                    headerData.setValue(mWeatherData.getCurHumidity())
                    headerData.setYesterdayValue(mWeatherData.getHumidityChange())
                }
            }
        }
        listData.add(headerData)

        // nowHour and nowMinute are read in mTimeZoneId when it is given, so "past slot" filtering
        // uses the forecast location's clock. An ID that Java does not recognise resolves to GMT.
        val cal = Calendar.getInstance()
        if (!TextUtils.isEmpty(mTimeZoneId)) cal.setTimeZone(TimeZone.getTimeZone(mTimeZoneId))
        val nowHour = cal.get(Calendar.HOUR_OF_DAY)
        var nowMinute = cal.get(Calendar.MINUTE)

        // fTime formats a localized month-day in the target zone for the date labels. simp uses
        // yyyyMMdd to compare whole days.
        val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Mdd")
        val fTime = weatherUtil.getTimeZoneDateFormat(format, mTimeZoneId)
        val simp = weatherUtil.getTimeZoneDateFormat("yyyyMMdd", mTimeZoneId)
        // Today's date in the target zone. It is parsed back each iteration so that it and the
        // forecast date are both midnights under the same formatter.
        val curDate2 = simp.format(java.lang.Long.valueOf(System.currentTimeMillis())) //"yyyyMMdd"

        // These fallback sunrise and sunset hours of 5 and 18 apply whenever the day's sun strings
        // are empty. They are reset for every kept slot.
        var sunHour = 5
        var sunSetHour = 18
        // Sun strings are read as HHmm: characters 0-1 give the hour and 2-3 the minute, e.g.
        // "0612" is 6:12.
        var sunrise: String?
        var sunset: String?
        var isHasYesterday = false
        // isHasYesterday turns true as soon as any kept slot has a yesterday object for the
        // current tab.
        for (i in sinceDay.indices) {
            val data = sinceDay.get(i)

            val displayData = ForecastDisplayItem()
            try {
                val curDate = simp.parse(curDate2)
                val fcstDate = simp.parse(data!!.getFcstDate())
                //일자 체크
                var subDay = -1
                // Both values are midnights, so the integer division gives whole days. A row dated
                // one day after today gives 86,400,000 ms / 86,400,000 = 1, and earlier dates give
                // negative numbers.
                if (curDate != null && fcstDate != null) {
                    subDay =
                        ((fcstDate!!.getTime() - curDate!!.getTime()) / (1000 * 60 * 60 * 24)).toInt()
                }
                var time: String? = ""
                // izDay is the slot's hour from the first two characters of fcstTime, e.g. "0900"
                // gives 9. The time label is built from it before the keep-or-drop test.
                val izDay = data.getFcstTime().substring(0, 2).toInt()
                time = context.getString(R.string.weatherlib_detail_short_forecast_time, izDay)
                // Keeps rows on any later day, and today's rows only when their hour is strictly
                // after nowHour. At 14:30, today's 14 o'clock row is dropped (the header covers
                // now) and 15 o'clock is kept. Rows from earlier days are dropped.
                if (subDay > 0 || subDay == 0 && nowHour < izDay) {
                    sunrise = null
                    sunset = null
                    sunHour = 5
                    sunSetHour = 18

                    when (subDay) {
                        0 -> {
                            // For another time zone, today's label is the formatted date.
                            // Otherwise it is the "today" string, followed for a Korean default
                            // locale by the short weekday in parentheses. The label is written
                            // only while the scroll position is 0 or equal to the container width.
                            if (isOtherTimeZone) {
                                todayDateText = fTime.format(fcstDate)
                                if ((binding.hsvShortForecastContainer.getScrollX() == 0
                                            || binding.hsvShortForecastContainer.getScrollX() == binding.hsvShortForecastContainer.getWidth())
                                ) binding.tvShortForecastDate.setText(todayDateText)
                            } else {
                                var today: String? = ""
                                if (Locale.KOREAN.getLanguage()
                                        .equals(Locale.getDefault().getLanguage(), true)
                                ) today =
                                    "(" + Calendar.getInstance()
                                        .getDisplayName(
                                            Calendar.DAY_OF_WEEK,
                                            Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                if ((binding.hsvShortForecastContainer.getScrollX() == 0
                                            || binding.hsvShortForecastContainer.getScrollX() == binding.hsvShortForecastContainer.getWidth())
                                ) binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_today) + today
                                )
                            }
                            // Today's sun hours come from getSunrise/getSunset; the days below use
                            // their own getters.
                            sunrise = mWeatherData.getSunrise()
                            sunset = mWeatherData.getSunset()
                            if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                                sunHour = sunrise!!.substring(0, 2).toInt()
                                sunSetHour = sunset!!.substring(0, 2).toInt()
                            }
                        }

                        // At tomorrow's hour-0 row, the row is tagged dateType 1 and a "timeline"
                        // divider is added to listData. The row itself is added later, so the
                        // divider always precedes it.
                        1 -> {
                            sunrise = mWeatherData.getSunriseTomorrow()
                            sunset = mWeatherData.getSunsetTomorrow()
                            if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                                sunHour = sunrise!!.substring(0, 2).toInt()
                                sunSetHour = sunset!!.substring(0, 2).toInt()
                            }
                            if (izDay == 0) {
                                displayData.setDateType(1)
                                tomorrowDateText = fTime.format(fcstDate)
                                // The date string goes on the item only for another time zone.
                                // Days 2 and 3 also attach it when CommonUtil.isKoreanLocale() is
                                // false.
                                if (isOtherTimeZone) displayData.setDateStr(tomorrowDateText)
                                val lineData = ForecastDisplayItem()
                                lineData.setType("timeline")
                                listData.add(lineData)
                            }
                        }

                        2 -> {
                            sunrise = mWeatherData.getSunriseDayAfterTomorrow()
                            sunset = mWeatherData.getSunsetDayAfterTomorrow()
                            if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                                sunHour = sunrise!!.substring(0, 2).toInt()
                                sunSetHour = sunset!!.substring(0, 2).toInt()
                            }
                            if (izDay == 0) {
                                displayData.setDateType(2)
                                dayAfterTomorrowDateText = fTime.format(fcstDate)
                                if (isOtherTimeZone || !CommonUtil.isKoreanLocale()) displayData.setDateStr(
                                    dayAfterTomorrowDateText
                                )
                                val lineData = ForecastDisplayItem()
                                lineData.setType("timeline")
                                listData.add(lineData)
                            }
                        }

                        // No sunrise or sunset getters are read here, so from day 3 on the
                        // fallback hours 5 and 18 are used and sunrise and sunset stay null. Those
                        // days therefore never get sun markers.
                        3 -> {
                            if (izDay == 0) {
                                displayData.setDateType(3)
                                threeDaysDateText = fTime.format(fcstDate)
                                if (isOtherTimeZone || !CommonUtil.isKoreanLocale()) displayData.setDateStr(
                                    threeDaysDateText
                                )
                                val lineData = ForecastDisplayItem()
                                lineData.setType("timeline")
                                listData.add(lineData)
                            }
                        }
                    }

                    // Rows tagged "ultraShortTerm" keep that type; every other row, including one
                    // with an empty cate, becomes "shortTerm".
                    if (!TextUtils.isEmpty(data.getCate()) && "ultraShortTerm" == data.getCate()) displayData.setType(
                        "ultraShortTerm"
                    )
                    else displayData.setType("shortTerm")

                    // -100 is the drop sentinel. Any tab branch that leaves shortData at -100
                    // keeps the row out of the list.
                    var shortData = 0
                    when (which) {
                        0 -> {
                            // A weatherIcon of -1 means no code was supplied, so one is derived
                            // from the row's pty and sky values.
                            var weatherIcon = data.getWeatherIcon()
                            if (weatherIcon == -1) weatherIcon = weatherUtil.getWeatherStateCodeKr(
                                data.getPty(),
                                data.getSky()
                            )
                            try {
                                // Day icons cover hours after sunHour up to and including
                                // sunSetHour. With the fallbacks 5 and 18, hours 6 through 18 are
                                // day and 5 and 19 are night.
                                if (izDay > sunHour && izDay <= sunSetHour) displayData.setIconResId(
                                    getSkyIcon(
                                        false,
                                        weatherIcon
                                    )
                                )
                                else displayData.setIconResId(getSkyIcon(true, weatherIcon))
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            }
                            // Temperatures of -100 or lower map to the sentinel; anything else is
                            // converted and truncated.
                            val curTemp = data.getCurTemp()
                            shortData =
                                if (curTemp <= -100) -100 else weatherUtil.convertWeatherUnit(
                                    context,
                                    0, curTemp
                                ).toInt()
                            displayData.setUnit(context.getString(R.string.weatherlib_temperature_unit_text))
                        }

                        1 -> {
                            displayData.setIconResId(
                                weatherUtil.getWindDrawableId(
                                    context, data.getVec(),
                                    true, false
                                )
                            )
                            val windDirText = weatherUtil.getWindDirectionText(
                                context,
                                data.getVec()
                            )
                            if (!TextUtils.isEmpty(windDirText)) displayData.setWindDirection(
                                windDirText
                            )
                            val wind =
                                data.getWindSpeed()
                            val windUnit = weatherUtil.getWeatherUnit(
                                context,
                                1
                            )
                            // Negative speeds map to the sentinel and get no wind grade. The
                            // direction icon and text are still set, but the row is dropped
                            // afterwards.
                            if (wind < 0) shortData = -100
                            else {
                                //windgrade 구하기
                                if (wind.roundToInt() <= 3) displayData.setWindGrade(0)
                                else if (wind.roundToInt() <= 8) displayData.setWindGrade(1)
                                else if (wind.roundToInt() <= 13) displayData.setWindGrade(2)
                                else displayData.setWindGrade(3)
                                shortData =
                                    weatherUtil.convertWeatherUnit(
                                        context,
                                        1, wind
                                    )
                                        .toInt()
                            }
                            displayData.setUnit(windUnit)
                        }

                        2 -> {
                            displayData.setIconResId(
                                weatherUtil.getHumidityDrawableId(
                                    context, data.getHumidity(), true, false
                                )
                            )
                            // Humidity is rounded up, e.g. 45.2 becomes 46. Math.ceil(-0.5) is
                            // -0.0, which is not below 0, so it is kept as 0, while -1.2 becomes
                            // the sentinel.
                            shortData = if (Math.ceil(data.getHumidity().toDouble()) < 0) -100
                            else Math.ceil(data.getHumidity().toDouble()).toInt()
                        }
                    }
                    // Only kept rows get a value and time label, possible sun markers and
                    // yesterday data, and are added to the list.
                    if (shortData > -100) {
                        displayData.setValue(shortData)
                        displayData.setTime(time)

                        // Insert a sunrise or sunset marker before the first slot that follows it
                        try {
                            // For row 0, a marker needs the current time to be before sunrise (or
                            // sunset) and that hour to be earlier than the slot's hour. For later
                            // rows, the sun hour must fall in [previous row's hour, this row's
                            // hour). The previous row is from sinceDay, whether or not it was
                            // kept. Example: previous 05, current 06, sunHour 5 gives 5 <= 5 < 6,
                            // so a sunrise marker.
                            var curSunrise = false
                            var curSunset = false
                            if (!TextUtils.isEmpty(sunrise)) {
                                val sunriseMinute: Int
                                // i indexes the raw parsed rows, so this rule applies only to
                                // sinceDay[0], even when that row was filtered out.
                                if (i == 0) {
                                    sunriseMinute = if (sunrise != null) sunrise!!.substring(
                                        2,
                                        4
                                    ).toInt() else 0
                                    if ((nowHour < sunHour || nowHour == sunHour && nowMinute < sunriseMinute) && sunHour < izDay) curSunrise =
                                        true
                                } else {
                                    val prev = sinceDay.get(i - 1)
                                    val time2 =
                                        prev!!
                                            .getFcstTime()
                                            .substring(0, 2)
                                            .toInt()
                                    if (time2 <= sunHour && sunHour < izDay) curSunrise = true
                                }
                            }

                            if (!TextUtils.isEmpty(sunset)) {
                                val sunsetMinute: Int
                                if (i == 0) {
                                    sunsetMinute =
                                        if (sunset != null) sunset!!.substring(2, 4).toInt() else 0
                                    if ((nowHour < sunSetHour || nowHour == sunSetHour && nowMinute < sunsetMinute) && sunSetHour < izDay) curSunset =
                                        true
                                } else {
                                    val prev = sinceDay.get(i - 1)

                                    val time2 =
                                        prev!!
                                            .getFcstTime()
                                            .substring(0, 2)
                                            .toInt()
                                    if (time2 <= sunSetHour && sunSetHour < izDay) curSunset =
                                        true
                                }
                            }

                            // A sunrise marker wins when both flags are set, so one slot never
                            // gets two markers. The marker takes the slot's value, so it is drawn
                            // at the same level just before it.
                            if (curSunrise) {
                                val riseData = ForecastDisplayItem()
                                riseData.setType("sunRise")
                                // Formats the stored HHmm as zero-padded "HH:mm", e.g. "0612"
                                // becomes "06:12".
                                riseData.setTime(
                                    String.format(
                                        Locale.getDefault(),
                                        "%1$02d:%2$02d",
                                        sunrise!!.substring(0, 2).toInt(),
                                        sunrise!!.substring(2, 4).toInt()
                                    )
                                )
                                if (isWhiteIcon) riseData.setIconResId(R.drawable.weatherlib_sunrise_white)
                                else riseData.setIconResId(R.drawable.weatherlib_sunrise)
                                riseData.setValue(shortData)
                                listData.add(riseData)
                            } else if (curSunset) {
                                val setData = ForecastDisplayItem()
                                setData.setType("sunSet")
                                setData.setTime(
                                    String.format(
                                        Locale.getDefault(),
                                        "%1$02d:%2$02d",
                                        sunset!!.substring(0, 2).toInt(),
                                        sunset!!.substring(2, 4).toInt()
                                    )
                                )
                                if (isWhiteIcon) setData.setIconResId(R.drawable.weatherlib_sunset_white)
                                else setData.setIconResId(R.drawable.weatherlib_sunset)
                                setData.setValue(shortData)
                                listData.add(setData)
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }

                        try {
                            // Each tab compares the displayed value with the matching field of the
                            // yesterday JSON object. For example, 18 now minus a converted 15
                            // yesterday gives +3.
                            val yesterday = data.getYesterday()
                            when (which) {
                                0 -> {
                                    if (yesterday != null) {
                                        isHasYesterday = true
                                        val yesterdayTemp =
                                            JsonHelper.getInstance().getAsInt(yesterday, "curTemp")
                                        val changeTemp =
                                            weatherUtil.convertWeatherUnit(
                                                context,
                                                0,
                                                yesterdayTemp.toFloat()
                                            )
                                        displayData.setYesterdayValue(shortData - changeTemp.toInt())
                                    }

                                    // Probability is always copied on the weather tab. A negative
                                    // amount sets no precipitation data; a positive one adds
                                    // formatted text and counts toward iconRainCnt.
                                    displayData.setPrecipitationProbability(data.getPrecipitationProbability())
                                    val preci = data.getPrecipitation()
                                    if (preci >= 0) {
                                        if (preci > 0) {
                                            iconRainCnt++
                                            displayData.setPrecipitationData(
                                                weatherUtil.convertWeatherUnitText(
                                                    context,
                                                    2,
                                                    preci
                                                )
                                            )
                                        } else displayData.setPrecipitationData("")
                                    }
                                }

                                1 -> {
                                    if (yesterday != null) {
                                        isHasYesterday = true
                                        val yesterdayWindSpeed =
                                            JsonHelper.getInstance().getAsFloat(yesterday, "windSpeed")
                                        val changeWindSpeed =
                                            weatherUtil.convertWeatherUnit(
                                                context,
                                                1,
                                                yesterdayWindSpeed
                                            )
                                        displayData.setYesterdayValue(shortData - changeWindSpeed.toInt())
                                    }
                                }

                                2 -> {
                                    if (yesterday != null) {
                                        isHasYesterday = true
                                        val yesterdayHumi =
                                            JsonHelper.getInstance().getAsInt(yesterday, "humidity")
                                        // Humidity yesterday values are subtracted raw, with no
                                        // conversion, matching how humidity is displayed.
                                        displayData.setYesterdayValue(shortData - yesterdayHumi)
                                    }
                                }
                            }
                            // Added inside this try, so an exception while reading yesterday data
                            // drops the row, while any divider or sun marker already added for it
                            // stays.
                            listData.add(displayData)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                }
            } catch (e: Exception) {
                // A parse failure or a malformed fcstTime skips only this row.
                LogUtil.printStackTrace(e)
            }
        }

        // Only the weather tab shows the rain icon row. Its bottom margin is 45dp when any entry
        // has positive precipitation and 15dp otherwise. The layout params are changed in place.
        if (which == 0) {
            binding.llShortForecastRainIcon.setVisibility(View.VISIBLE)
            if (iconRainCnt > 0) {
                var lp =
                    binding.llShortForecastRainIcon.getLayoutParams() as ConstraintLayout.LayoutParams
                lp.bottomMargin = weatherUtil.convertDpToPx(context, 45f).toInt()
                iconRainCnt = 1
            } else {
                var lp =
                    binding.llShortForecastRainIcon.getLayoutParams() as ConstraintLayout.LayoutParams
                lp.bottomMargin = weatherUtil.convertDpToPx(context, 15f).toInt()
                iconRainCnt = 0
            }
        } else {
            binding.llShortForecastRainIcon.setVisibility(View.GONE)
            iconRainCnt = 0
        }

        try {
            // The last argument tells the graph whether any slot had yesterday data. Overscroll is
            // set up again on every load.
            binding.viewShortForecastGraph.setForecastData(
                listData,
                which,
                iconRainCnt == 1,
                isHasYesterday
            )
            OverScrollUtil.setUpOverScroll(binding.hsvShortForecastContainer)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // Runs after the graph update, so the yesterday label and popup follow the tab that was
        // just loaded.
        updateYesterdayView(isHasYesterday)
    }

    /**
     * The isNight parameter shadows the field. The header passes the field, while slots pass the
     * day/night result computed from the sun hours.
     */
    private fun getSkyIcon(isNight: Boolean, weatherIcon: Int): Int {
        return weatherUtil.getSkyImageResInt(
            context,
            false,
            true,
            isNight,
            weatherIcon,
            -1,
            isWhiteIcon
        )
    }

    /**
     * Must run once, from init, and its steps are ordered. The empty-data check comes first so no
     * listeners are attached to a hidden view. isOtherTimeZone is set before the first loadTab,
     * and every listener is installed before the closing performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTabs() {
        LogUtil.e("WeatherLibrary", "WeatherDetailShortForecastView > setTab")

        if (JsonHelper.getInstance().isJsonEmpty(mWeatherData.getShortTermForecasts())) {
            binding.root.setVisibility(View.GONE)
            return
        }

        // True only when mTimeZoneId is non-empty and differs, ignoring case, from the device's
        // default zone ID.
        isOtherTimeZone =
            !TextUtils.isEmpty(mTimeZoneId) && !(Calendar.getInstance().getTimeZone()
                .getID().equals(mTimeZoneId, ignoreCase = true))

        // Starts the scroll at the leading edge for the layout direction, the right edge in RTL.
        if (weatherUtil.isRtl) binding.hsvShortForecastContainer.fullScroll(
            View.FOCUS_RIGHT
        )
        else binding.hsvShortForecastContainer.fullScroll(View.FOCUS_LEFT)

        // Forwards touches to the optional external listener and returns false, so the scroll view
        // still handles the gesture itself.
        binding.hsvShortForecastContainer.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (scrollTouchListener != null) scrollTouchListener.onScrollViewTouch(
                view,
                motionEvent
            )
            false
        })

        // Chooses the sticky date label by comparing the scroll position with the graph's
        // mTimeLineWidth1, 2 and 3 thresholds. A label is rewritten only when the text differs,
        // and hideTimeLineDate is then called with that day's index. The label falls back to the
        // date strings stored by loadTab.
        binding.hsvShortForecastContainer.setOnScrollViewListener(object : HorizontalScrollListener {
            override fun onScrollChanged(
                v: HorizontalScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                if (weatherUtil.isRtl) {
                    // RTL measures from the right edge of the viewport, e.g. scrollX 100 with
                    // width 900 gives 1000. Larger values map to earlier days, and there is no
                    // three-days region on this side.
                    val rightScrollX =
                        x + binding.hsvShortForecastContainer.getWidth()
                    if (rightScrollX > binding.viewShortForecastGraph.mTimeLineWidth1) {
                        if (isOtherTimeZone) {
                            if (binding.tvShortForecastDate.getText() != todayDateText) {
                                binding.tvShortForecastDate.setText(todayDateText)
                                binding.viewShortForecastGraph.hideTimeLineDate(0)
                            }
                        } else {
                            // The comparison uses the bare "today" string; the text set below may
                            // also carry a weekday suffix.
                            if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_today)) {
                                var today: String? = ""
                                if (Locale.KOREAN.getLanguage()
                                        .equals(Locale.getDefault().getLanguage(), true)
                                ) today =
                                    "(" + Calendar.getInstance()
                                        .getDisplayName(
                                            Calendar.DAY_OF_WEEK,
                                            Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_today) + today
                                )
                                binding.viewShortForecastGraph.hideTimeLineDate(0)
                            }
                        }
                    } else if (rightScrollX > binding.viewShortForecastGraph.mTimeLineWidth2) {
                        if (isOtherTimeZone) {
                            if (binding.tvShortForecastDate.getText() != tomorrowDateText) {
                                binding.tvShortForecastDate.setText(tomorrowDateText)
                                binding.viewShortForecastGraph.hideTimeLineDate(1)
                            }
                        } else {
                            if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_tomorrow)) {
                                var tomorrow: String? = ""
                                if (Locale.KOREAN.getLanguage()
                                        .equals(Locale.getDefault().getLanguage(), true)
                                ) {
                                    val cal = Calendar.getInstance()
                                    cal.add(Calendar.DAY_OF_MONTH, 1)
                                    tomorrow =
                                        "(" + cal.getDisplayName(
                                            Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                }
                                binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_tomorrow) + tomorrow
                                )
                                binding.viewShortForecastGraph.hideTimeLineDate(1)
                            }
                        }
                    } else {
                        // For the same time zone and a Korean default locale, a relative day name
                        // with its weekday is shown. Otherwise the stored date string is used, and
                        // only if it is non-empty.
                        if (!isOtherTimeZone && Locale.KOREAN.getLanguage()
                                .equals(Locale.getDefault().getLanguage(), true)
                        ) {
                            if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_day_after_tomorrow)) {
                                val cal = Calendar.getInstance()
                                cal.add(Calendar.DAY_OF_MONTH, 2)
                                val dayAfterTomorrow = "(" + cal.getDisplayName(
                                    Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                    Locale.getDefault()
                                ) + ")"
                                binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_day_after_tomorrow) + dayAfterTomorrow
                                )
                                binding.viewShortForecastGraph.hideTimeLineDate(2)
                            }
                        } else {
                            if (!TextUtils.isEmpty(dayAfterTomorrowDateText) && binding.tvShortForecastDate.getText() != dayAfterTomorrowDateText) {
                                binding.tvShortForecastDate.setText(dayAfterTomorrowDateText)
                                binding.viewShortForecastGraph.hideTimeLineDate(2)
                            }
                        }
                    }
                } else {
                    // In LTR, positions below mTimeLineWidth1 belong to today and positions below
                    // mTimeLineWidth2 to tomorrow. Beyond that the label is the day after
                    // tomorrow, or three days out once mTimeLineWidth3 is reached.
                    if (x < binding.viewShortForecastGraph.mTimeLineWidth1) {
                        if (isOtherTimeZone) {
                            if (binding.tvShortForecastDate.getText() != todayDateText) {
                                binding.tvShortForecastDate.setText(todayDateText)
                                binding.viewShortForecastGraph.hideTimeLineDate(0)
                            }
                        } else {
                            if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_today)) {
                                var today: String? = ""
                                if (Locale.KOREAN.getLanguage()
                                        .equals(Locale.getDefault().getLanguage(), true)
                                ) today =
                                    "(" + Calendar.getInstance()
                                        .getDisplayName(
                                            Calendar.DAY_OF_WEEK,
                                            Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_today) + today
                                )
                                binding.viewShortForecastGraph.hideTimeLineDate(0)
                            }
                        }
                    } else if (x < binding.viewShortForecastGraph.mTimeLineWidth2) {
                        if (isOtherTimeZone) {
                            if (binding.tvShortForecastDate.getText() != tomorrowDateText) {
                                binding.tvShortForecastDate.setText(tomorrowDateText)
                                binding.viewShortForecastGraph.hideTimeLineDate(1)
                            }
                        } else {
                            if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_tomorrow)) {
                                var tomorrow: String? = ""
                                if (Locale.KOREAN.getLanguage()
                                        .equals(Locale.getDefault().getLanguage(), true)
                                ) {
                                    val cal = Calendar.getInstance()
                                    cal.add(Calendar.DAY_OF_MONTH, 1)
                                    tomorrow =
                                        "(" + cal.getDisplayName(
                                            Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                }
                                binding.tvShortForecastDate.setText(
                                    context.getString(R.string.weatherlib_tomorrow) + tomorrow
                                )
                                binding.viewShortForecastGraph.hideTimeLineDate(1)
                            }
                        }
                    } else {
                        val mTimeLineWidth3 = binding.viewShortForecastGraph.mTimeLineWidth3
                        // The mTimeLineWidth3 >= 1 check means a zero threshold never turns on the
                        // three-days label.
                        if (mTimeLineWidth3 >= 1 && mTimeLineWidth3 <= x) {
                            if (!isOtherTimeZone && Locale.KOREAN.getLanguage()
                                    .equals(Locale.getDefault().getLanguage(), true)
                            ) {
                                if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_three_days_from_today)) {
                                    val cal = Calendar.getInstance()
                                    cal.add(Calendar.DAY_OF_MONTH, 3)
                                    val threeDays = "(" + cal.getDisplayName(
                                        Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                        Locale.getDefault()
                                    ) + ")"
                                    binding.tvShortForecastDate.setText(
                                        context.getString(R.string.weatherlib_three_days_from_today) + threeDays
                                    )
                                    binding.viewShortForecastGraph.hideTimeLineDate(3)
                                }
                            } else {
                                if (!TextUtils.isEmpty(threeDaysDateText) && binding.tvShortForecastDate.getText() != threeDaysDateText) {
                                    binding.tvShortForecastDate.setText(threeDaysDateText)
                                    binding.viewShortForecastGraph.hideTimeLineDate(3)
                                }
                            }
                        } else {
                            if (!isOtherTimeZone && Locale.KOREAN.getLanguage()
                                    .equals(Locale.getDefault().getLanguage(), true)
                            ) {
                                if (binding.tvShortForecastDate.getText() != context.getString(R.string.weatherlib_day_after_tomorrow)) {
                                    val cal = Calendar.getInstance()
                                    cal.add(Calendar.DAY_OF_MONTH, 2)
                                    val dayAfterTomorrow =
                                        "(" + cal.getDisplayName(
                                            Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                            Locale.getDefault()
                                        ) + ")"
                                    binding.tvShortForecastDate.setText(
                                        context.getString(R.string.weatherlib_day_after_tomorrow) + dayAfterTomorrow
                                    )
                                    binding.viewShortForecastGraph.hideTimeLineDate(2)
                                }
                            } else {
                                if (!TextUtils.isEmpty(dayAfterTomorrowDateText) && binding.tvShortForecastDate.getText() != dayAfterTomorrowDateText) {
                                    binding.tvShortForecastDate.setText(dayAfterTomorrowDateText)
                                    binding.viewShortForecastGraph.hideTimeLineDate(2)
                                }
                            }
                        }
                    }
                }
            }
        })


        // Every tab button starts unselected, so the click handlers' isSelected guard lets the
        // first programmatic click through.
        binding.btnShortForecastWeather.setSelected(false)
        binding.btnShortForecastWeather.setOnClickListener(View.OnClickListener { view ->
            this.onWeatherTabClick(
                view
            )
        })


        binding.btnShortForecastWind.setSelected(false)
        binding.btnShortForecastWind.setOnClickListener(View.OnClickListener { view ->
            this.onWindTabClick(
                view
            )
        })


        binding.btnShortForecastHumidity.setSelected(false)
        binding.btnShortForecastHumidity.setOnClickListener(View.OnClickListener { view ->
            this.onHumidityTabClick(
                view
            )
        })

        // Opens the wind grade popup. This button is visible only while the wind tab is active.
        binding.btnShortForecastWindIndex.setOnClickListener(View.OnClickListener { view ->
            this.onWindIndexClick(
                view
            )
        })

        // Triggers onWeatherTabClick, and through it loadTab(0), synchronously during
        // construction.
        binding.btnShortForecastWeather.performClick()
    }

    /**
     * Does nothing when the tab is already selected. The event is logged only when switching from
     * another tab, so the initial programmatic click, with all buttons unselected, logs nothing.
     */
    private fun onWeatherTabClick(view: View?) {
        try {
            if (!binding.btnShortForecastWeather.isSelected()) {
                if (binding.btnShortForecastWind.isSelected() || binding.btnShortForecastHumidity.isSelected()) EventLogger(
                    context
                ).writeLog("SELECT_SHORT_TAB_WEATHER", null)

                binding.tvShortForecastWeather.setSelected(true)
                binding.tvShortForecastWeather.setTypeface(mCustomTypeface, Typeface.BOLD)
                binding.divShortForecastWeather.setVisibility(View.VISIBLE)

                binding.tvShortForecastWind.setSelected(false)
                binding.tvShortForecastWind.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastWind.setVisibility(View.GONE)

                binding.tvShortForecastHumidity.setSelected(false)
                binding.tvShortForecastHumidity.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastHumidity.setVisibility(View.GONE)

                binding.btnShortForecastWeather.setSelected(true)
                binding.btnShortForecastWind.setSelected(false)
                binding.btnShortForecastHumidity.setSelected(false)

                // Only this tab can re-show the minute-cast view, and only when the constructor
                // allowed it; the wind and humidity tabs always hide it.
                if (isMinuteCastVisible) mMinuteCastView.setVisibility(View.VISIBLE)

                binding.btnShortForecastWindIndex.setVisibility(View.GONE)
                loadTab(0)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Same pattern as the weather tab: guard, log a switch, restyle the three labels and dividers,
     * then reload with tab index 1.
     */
    private fun onWindTabClick(view: View?) {
        try {
            if (!binding.btnShortForecastWind.isSelected()) {
                if (binding.btnShortForecastWeather.isSelected() || binding.btnShortForecastHumidity.isSelected()) EventLogger(
                    context
                ).writeLog("SELECT_SHORT_TAB_WIND", null)

                binding.tvShortForecastWeather.setSelected(false)
                binding.tvShortForecastWeather.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastWeather.setVisibility(View.GONE)

                binding.tvShortForecastWind.setSelected(true)
                binding.tvShortForecastWind.setTypeface(mCustomTypeface, Typeface.BOLD)
                binding.divShortForecastWind.setVisibility(View.VISIBLE)

                binding.tvShortForecastHumidity.setSelected(false)
                binding.tvShortForecastHumidity.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastHumidity.setVisibility(View.GONE)

                binding.btnShortForecastWeather.setSelected(false)
                binding.btnShortForecastWind.setSelected(true)
                binding.btnShortForecastHumidity.setSelected(false)

                // Hides the minute-cast view unconditionally, and shows the wind index button only
                // on this tab.
                mMinuteCastView.setVisibility(View.GONE)

                binding.btnShortForecastWindIndex.setVisibility(View.VISIBLE)

                loadTab(1)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Same pattern again for humidity, loading tab index 2 and hiding both the minute-cast view
     * and the wind index button.
     */
    private fun onHumidityTabClick(view: View?) {
        try {
            if (!binding.btnShortForecastHumidity.isSelected()) {
                if (binding.btnShortForecastWeather.isSelected() || binding.btnShortForecastWind.isSelected()) EventLogger(
                    context
                ).writeLog("SELECT_SHORT_TAB_HUMIDITY", null)

                binding.tvShortForecastWeather.setSelected(false)
                binding.tvShortForecastWeather.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastWeather.setVisibility(View.GONE)

                binding.tvShortForecastWind.setSelected(false)
                binding.tvShortForecastWind.setTypeface(mCustomTypeface, Typeface.NORMAL)
                binding.divShortForecastWind.setVisibility(View.GONE)

                binding.tvShortForecastHumidity.setSelected(true)
                binding.tvShortForecastHumidity.setTypeface(mCustomTypeface, Typeface.BOLD)
                binding.divShortForecastHumidity.setVisibility(View.VISIBLE)

                binding.btnShortForecastWeather.setSelected(false)
                binding.btnShortForecastWind.setSelected(false)
                binding.btnShortForecastHumidity.setSelected(true)

                mMinuteCastView.setVisibility(View.GONE)

                binding.btnShortForecastWindIndex.setVisibility(View.GONE)

                loadTab(2)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onWindIndexClick(view: View?) {
        WindGradePopup(context).show()
    }

    /**
     * With no yesterday data, only the label is hidden. An already visible popup is left as it is.
     */
    private fun updateYesterdayView(isHasYesterday: Boolean) {
        if (isHasYesterday) {
            showYesterdayLabel()
            showYesterdayPopup()
        } else binding.tvShortForecastYesterday.visibility = View.GONE
    }

    /**
     * The preference defaults to true, so a fresh install shows the popup when hasMinuteCast is
     * set. The flag is cleared as soon as the popup appears, so it does not reappear on later
     * loads.
     */
    private fun showYesterdayPopup() {
        yesterdayPopupShown = prefs.getBoolean(PREF_YESTERDAY_POPUP_SHOWN, true)
        if (yesterdayPopupShown && hasMinuteCast) {
            prefs.edit().putBoolean(PREF_YESTERDAY_POPUP_SHOWN, false).apply()
            binding.popupShortForecast.root.setVisibility(View.VISIBLE)
            binding.popupShortForecast.root.setOnClickListener(View.OnClickListener { view ->
                this.onYesterdayPopupClick(
                    view
                )
            })

            // In RTL the popup gets a mirrored background, and its arrow image is flipped with a
            // 180 degree Y rotation.
            if (weatherUtil.isRtl) {
                val popupTextView = binding.popupShortForecast.tvShortForecastPopup
                popupTextView.setBackground(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.weatherlib_short_forecast_popup_rtl_bg
                    )
                )
                binding.popupShortForecast.ivShortForecastPopup.setRotationY(180f)
            }
        }
    }

    /**
     * Hides the popup and clears the flag again, which is harmless since showing the popup already
     * cleared it.
     */
    private fun onYesterdayPopupClick(view: View?) {
        binding.popupShortForecast.root.setVisibility(View.GONE)
        prefs.edit().putBoolean(PREF_YESTERDAY_POPUP_SHOWN, false).apply()
    }

    private fun showYesterdayLabel() {
        binding.tvShortForecastYesterday.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Preference key for the yesterday popup flag. true means the popup may still be shown.
         */
        private const val PREF_YESTERDAY_POPUP_SHOWN = "yesterdayPopupShow"
    }
}
