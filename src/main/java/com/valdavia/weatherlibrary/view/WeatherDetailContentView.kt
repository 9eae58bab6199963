package com.valdavia.weatherlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lantatix.finead.FineADListener
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.activity.ClothingByTempActivity
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity
import com.valdavia.weatherlibrary.util.WeatherNotiManager
import weather.view.binding.WeatherDetailContentBinding
import app.weather.dialog.DustDetailDialog
import app.weather.dialog.UvPopupDialog
import app.weather.dialog.WebViewDialog
import app.ui.callback.ObservableScrollListener
import app.ui.callback.ScrollViewTouchListener
import app.ui.callback.SnapshotReadyListener
import app.model.PlaceData
import app.model.WeatherData
import app.model.WeatherData2
import model.WeatherDetailData
import model.IndexData as WeatherIndices
import app.contentshub.ContentsHubInitializer as AdInitializer
import app.util.ColorModeManager
import app.util.EventLogger
import app.util.JsonHelper
import app.util.ToastHelper
import app.util.WeatherDBManager
import app.util.WeatherUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Scrollable weather detail page for one place. It stays empty until setWeatherDetail supplies
 * mPlaceData and mWeatherData; both are lateinit, so public calls that can run earlier check
 * isInitialized.
 */
class WeatherDetailContentView(context: Context, attrs: AttributeSet?) : ObservableScrollView(context, attrs) {

    val contentBinding = WeatherDetailContentBinding.inflate(LayoutInflater.from(context))
    private val placeDbManager = WeatherDBManager.getInstance(context)
    private val toastHelper = ToastHelper(context)
    private val weatherUtils = WeatherUtil.getInstance()
    private val jsonHelper = JsonHelper.getInstance()
    private val typeface = FineFontManager.getInstance(context).currentTypface

    /**
     * This is a var because removeWideBanner flips it to true at runtime.
     */
    private var isFullVersion = ScreenAPI.getInstance(context).isFullVersion
    private var isDarkTheme = AppDatabase.getDatabase(context).isDarkTheme
    private var isNight = false

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var lottieIconView: LottieAnimationView? = null
    private var shortForecastView: ShortForecastView? = null
    private var mapContainerView: WeatherMapTabController? = null
    private var pagePosition = 0
    private var animationPaused = false
    private var lottieViewHeight = 0
    private var isMiddleAdShown = false
    private var isBottomAdShown = false
    private var isRtl = false
    private var sunAnimationStarted = false
    lateinit var mPlaceData: PlaceData
    lateinit var mWeatherData: WeatherData2
    private var headerHeight = 0
    private var isKoreaTimezone = false
    private var isTimezoneDifferent = false
    private var parentFragment: Fragment? = null
    private var wideAdManager: FineADManager? = null
    private var middleAdManager: FineADManager? = null
    private var bottomAdManager: FineADManager? = null

    init {
        // Posted so the typeface is applied after construction finishes. It reaches only the views
        // that exist when the post runs.
        post { applyTypeface() }
        isRtl = weatherUtils.isRtl()
        // Any child from the XML attributes is dropped; the inflated binding root is the single
        // content child.
        removeAllViews()
        addView(contentBinding.root)
        isVerticalScrollBarEnabled = false

        if (isFullVersion) {
            removeWideBanner()
        }
    }

    private fun addOriginText() {
        try {
            // The trailing "i" is a placeholder character that the ImageSpan below replaces with
            // the logo.
            val builder = SpannableString.valueOf("${resources.getString(R.string.weatherlib_origin_name)} i")

            val drawable = ContextCompat.getDrawable(context, R.drawable.weatherlib_accu)
            drawable?.let {
                // The logo is drawn smaller than its intrinsic size, by 10dp in width and 1.4dp in
                // height.
                val imageWidth = it.intrinsicWidth - weatherUtils.convertDpToPx(context, 10F)
                val imageHeight = it.intrinsicHeight - weatherUtils.convertDpToPx(context, 1.4F)
                it.setBounds(0, 0, imageWidth, imageHeight)
                // 153 of 255 is 60% opacity.
                it.alpha =153

                val imageSpan = ImageSpan(
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan.ALIGN_CENTER else ImageSpan.ALIGN_BASELINE
                )
                builder.setSpan(imageSpan, builder.length - 1, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            contentBinding.tvOrigin.text = builder
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun addPageMarkers() {
        try {
            LogUtil.e("WeatherLibrary", "WeatherDetailFragment > setPageMarkerView")

            val markerBinding = contentBinding.basicInfoContainer

            // 페이지 마커 갯수 (1개일때는 숨김)
            val pageCount = (context as WeatherContentsActivity).pageCount
            // A single page has no pager, so the markers are hidden.
            if (pageCount <= 1) {
                markerBinding.llPageMarker.visibility = View.GONE
                return
            }

            // 내 위치
            val currentPlacePosition = (context as WeatherContentsActivity).currentPlacePosition
            markerBinding.llPageMarker.visibility = View.VISIBLE
            markerBinding.llPageMarker.removeAllViews()

            for (index in 0 until pageCount) {
                val imageView = ImageView(context)
                val dp18 = weatherUtils.convertDpToPx(context, 18F)
                imageView.layoutParams = LinearLayout.LayoutParams(dp18, dp18)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val padding = weatherUtils.convertDpToPx(context, 1F)
                // The marker for the device-location page always uses the locate icon, even when
                // that page is current.
                if (index == currentPlacePosition) {
                    try {
                        imageView.setPadding(padding, padding, padding, padding)
                        imageView.setImageResource(R.drawable.weatherlib_slide_locate)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                } else {
                    try {
                        imageView.setPadding(padding, padding, padding, padding)
                        imageView.setImageResource(
                            if (index == (context as WeatherContentsActivity).currentPagePosition) {
                                R.drawable.weatherlib_pagemarker_on
                            } else {
                                R.drawable.weatherlib_pagemarker
                            }
                        )
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
                // The click handler reads the index back from the tag.
                imageView.tag = index
                imageView.setOnClickListener { v ->
                    val position = v.tag.toString().toInt()
                    (context as WeatherContentsActivity).setViewPagerCurrentItem(position, false)
                }
                markerBinding.llPageMarker.addView(imageView)
            }

            // Only this view's own page marker is enlarged, by 1.3 times.
            for (index in 0 until pageCount) {
                if (index == pagePosition) {
                    markerBinding.llPageMarker.getChildAt(index).scaleX = 1.3f
                    markerBinding.llPageMarker.getChildAt(index).scaleY = 1.3f
                } else {
                    markerBinding.llPageMarker.getChildAt(index).scaleX = 1f
                    markerBinding.llPageMarker.getChildAt(index).scaleY = 1f
                    markerBinding.llPageMarker.clearAnimation()
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    //단기 예보 추가
    private fun addShortForecast() {
        try {
            val isMinuteCast = getMinuteCastData()
            shortForecastView = ShortForecastView(context,
                contentBinding.shortForecast,
                mWeatherData,
                isNight,
                mPlaceData.timezone,
                isDarkTheme,
                typeface,
                isMinuteCast,
                contentBinding.shortForecast.llShortForecastMinutecast,
                isMinuteCast,
                object : ScrollViewTouchListener {
                    // Every touch event disables pull-to-refresh, and only UP or CANCEL re-enables
                    // it, so refresh stays off for the whole gesture.
                    override fun onScrollViewTouch(v: View, event: MotionEvent) {
                        // SwipeRefresh 일시중지
                        swipeRefreshLayout?.isEnabled = false
                        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                            // SwipeRefresh 재사용
                            swipeRefreshLayout?.isEnabled = true
                        }
                    }
                }
            )
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun addPolarNightLayout() {
        val indexBinding = contentBinding.indexContainer
        try {
            // whiteNight
            val whiteNight = mWeatherData.whiteNight
            // Polar day and polar night replace the sunrise and sunset section entirely.
            if (!TextUtils.isEmpty(whiteNight) && (whiteNight == "UP_ALL_DAY" || whiteNight == "DOWN_ALL_DAY")) {
                //UP_ALL_DAY : 백야, DOWN_ALL_DAY : 극야
                indexBinding.layoutWeatherWhitePolarNight.root.visibility = View.VISIBLE
                indexBinding.layoutWeatherIndexSunTime.root.visibility = View.GONE

                if (whiteNight == "UP_ALL_DAY") {
                    indexBinding.layoutWeatherWhitePolarNight.ivWhitePolarIcon.setImageResource(R.drawable.weatherlib_allday)
                    indexBinding.layoutWeatherWhitePolarNight.tvWhitePolar.setText(R.string.weatherlib_detail_white_night)
                } else {
                    val skyIconAllDayId = weatherUtils.getSkyImageResInt(
                        context,
                        false,
                        true,
                        true,
                        1,
                        mWeatherData.lunAge,
                        isDarkTheme
                    )
                    indexBinding.layoutWeatherWhitePolarNight.ivWhitePolarIcon.setImageResource(skyIconAllDayId)

                    try {
                        val moonState = weatherUtils.getMoonStateText(context, mWeatherData.lunAge, false)
                        val strText = if (!TextUtils.isEmpty(moonState)) {
                            "${resources.getString(R.string.weatherlib_detail_polar_night)}($moonState)"
                        } else {
                            resources.getString(R.string.weatherlib_detail_polar_night)
                        }
                        indexBinding.layoutWeatherWhitePolarNight.tvWhitePolar.text = strText
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
            } else if (!TextUtils.isEmpty(mWeatherData.sunrise) && !TextUtils.isEmpty(mWeatherData.sunset)) {
                // sunrise, sunset
                indexBinding.layoutWeatherIndexSunTime.root.visibility = View.VISIBLE
                addSunTimeLayout()
            } else {
                indexBinding.layoutWeatherIndexSunTime.root.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun addSunTimeLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addSunTimeLayout")

        val sunTimeBinding = contentBinding.indexContainer.layoutWeatherIndexSunTime
        // An empty timezone falls back to the device zone.
        val calendar = if (TextUtils.isEmpty(mPlaceData.timezone)) {
            Calendar.getInstance()
        } else {
            Calendar.getInstance(TimeZone.getTimeZone(mPlaceData.timezone))
        }

        val sunrise = mWeatherData.sunrise
        val sunset = mWeatherData.sunset
        // The skeletons are localized: "Mdd" for month and day, "Hmm" for 24-hour time.
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Mdd")
        val simpleFormat = weatherUtils.getTimeZoneDateFormat(pattern, mPlaceData.timezone)

        var isSetToday = false
        if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
            try {
                sunTimeBinding.groupToday.visibility = View.VISIBLE
                // Times arrive as HHmm text. For example, "0615" becomes "6:15": toInt drops the
                // hour's leading zero and the minutes stay as text. Fewer than four characters or
                // non-digits throw, and the catch hides the today group.
                val suriseText = "${sunrise.substring(0, 2).toInt()}:${sunrise.substring(2, 4)}"
                val sunSetText = "${sunset.substring(0, 2).toInt()}:${sunset.substring(2, 4)}"
                //타임존이 다를경우 오늘의 위치 날짜만 노출
                if (isTimezoneDifferent) {
                    sunTimeBinding.tvTodayText.text = ""
                }
                sunTimeBinding.tvTodayDate.text = simpleFormat.format(calendar.time)

                val timePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Hmm")
                val timeFormat = weatherUtils.getTimeZoneDateFormat(timePattern, mPlaceData.timezone)
                // The hour and minute are set on a calendar in the place's timezone and formatted
                // with a formatter in the same zone. The shown wall time therefore matches the
                // server value, whatever the device zone.
                calendar.set(Calendar.HOUR_OF_DAY, sunrise.substring(0, 2).toInt())
                calendar.set(Calendar.MINUTE, sunrise.substring(2, 4).toInt())
                sunTimeBinding.tvSunriseTimeToday.text = timeFormat.format(calendar.time)

                calendar.set(Calendar.HOUR_OF_DAY, sunset.substring(0, 2).toInt())
                calendar.set(Calendar.MINUTE, sunset.substring(2, 4).toInt())
                sunTimeBinding.tvSunsetTimeToday.text = timeFormat.format(calendar.time)

                // The sun arc, moon icon and moon text are filled only when setSunTime returns
                // true. Otherwise the today times stay visible without them.
                isSetToday = sunTimeBinding.sunViewLayout.setSunTime(suriseText, sunSetText, mPlaceData.timezone)
                if (isSetToday) {
                    val lunarAge = mWeatherData.lunAge
                    val skyIconLunaId = weatherUtils.getSkyImageResInt(
                        context,
                        false,
                        true,
                        true,
                        1,
                        lunarAge,
                        isDarkTheme
                    )
                    // A negative lunar age hides both moon views instead of showing an icon.
                    if (lunarAge < 0) {
                        sunTimeBinding.ivMoon.visibility = View.GONE
                        sunTimeBinding.tvMoon.visibility = View.GONE
                    } else {
                        sunTimeBinding.ivMoon.setImageResource(skyIconLunaId)
                        try {
                            val lunarDesc = weatherUtils.getMoonStateText(context, lunarAge, true)
                            if (!TextUtils.isEmpty(lunarDesc)) {
                                sunTimeBinding.tvMoon.text = lunarDesc
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                sunTimeBinding.groupToday.visibility = View.GONE
            }
        } else {
            sunTimeBinding.groupToday.visibility = View.GONE
        }

        val sunriseTomorrow = mWeatherData.sunriseTomorrow
        val sunsetTomorrow = mWeatherData.sunsetTomorrow
        if (!TextUtils.isEmpty(sunriseTomorrow) && !TextUtils.isEmpty(sunsetTomorrow)) {
            try {
                sunTimeBinding.groupTomorrow.visibility = View.VISIBLE
                // The same calendar instance is reused, so tomorrow's date is derived from it
                // after today's block moved its time. Only the date advances here, and the hour
                // and minute are overwritten below.
                calendar.add(Calendar.DATE, 1)

                if (isTimezoneDifferent) {
                    sunTimeBinding.tvTomorrowText.text = ""
                }

                sunTimeBinding.tvTomorrowDate.text = simpleFormat.format(calendar.time)

                val timePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Hmm")
                val timeFormat = weatherUtils.getTimeZoneDateFormat(timePattern, mPlaceData.timezone)

                calendar.set(Calendar.HOUR_OF_DAY, sunriseTomorrow.substring(0, 2).toInt())
                calendar.set(Calendar.MINUTE, sunriseTomorrow.substring(2, 4).toInt())
                sunTimeBinding.tvSunriseTimeTomorrow.text = timeFormat.format(calendar.time)

                calendar.set(Calendar.HOUR_OF_DAY, sunsetTomorrow.substring(0, 2).toInt())
                calendar.set(Calendar.MINUTE, sunsetTomorrow.substring(2, 4).toInt())
                sunTimeBinding.tvSunsetTimeTomorrow.text = timeFormat.format(calendar.time)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                sunTimeBinding.groupTomorrow.visibility = View.GONE
            }
        } else {
            sunTimeBinding.groupTomorrow.visibility = View.GONE
        }
    }

    private fun addUvLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addUvLayout")

        val uvIndicesBinding = contentBinding.indexContainer.layoutWeatherUvIndices
        val uvIndices = mWeatherData.uvIndex
        var calendar: Calendar? = null
        var dateFormat: SimpleDateFormat? = null

        try {
            // In RTL the more arrows are mirrored.
            if (isRtl) {
                uvIndicesBinding.ivIndicesMoreBtn1.rotationY = 180F
                uvIndicesBinding.ivIndicesMoreBtn2.rotationY = 180F
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // With no UV data, the whole UV section is hidden.
        if (!jsonHelper.isJsonEmpty(uvIndices)) {
            val todayUv = jsonHelper.getAsJsonObject(uvIndices, "today")
            val tomorrowUv = jsonHelper.getAsJsonObject(uvIndices, "tomorrow")

            // The calendar keeps the device zone, and dateFormat stays null, unless the place zone
            // differs. In that case the date titles keep their layout text instead of a
            // place-local date.
            calendar = Calendar.getInstance()
            if (isTimezoneDifferent) {
                calendar.timeZone = TimeZone.getTimeZone(mPlaceData.timezone)
                val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Mdd")
                dateFormat = weatherUtils.getTimeZoneDateFormat(pattern, mPlaceData.timezone)
            }

            try {
                if (todayUv != null) {
                    uvIndicesBinding.clUvTodayContainer.visibility = View.VISIBLE
                    // The today date title is shown only when a tomorrow entry also exists, so a
                    // single day carries no date label.
                    if (null != tomorrowUv) {
                        uvIndicesBinding.tvUvDateTitle1.visibility = View.VISIBLE
                        if (isTimezoneDifferent) {
                            if (dateFormat != null)
                                uvIndicesBinding.tvUvDateTitle1.text = dateFormat.format(calendar.time)
                        }
                    }
                    val gradeText = jsonHelper.getAsString(todayUv, "grade")
                    val gradeInt = jsonHelper.getAsInt(todayUv, "gradeInt")
                    if (gradeInt > 0) {

                        // uvStyle throws for any grade outside 1..5. The enclosing try then skips
                        // the rest of that day's block, including its description and click
                        // listener.
                        val (color, icDrawableId) = uvStyle(gradeInt)

                        uvIndicesBinding.tvUvIndicesTodayGrade.text = gradeText
                        uvIndicesBinding.tvUvIndicesTodayGrade.setTextColor(color)
                        uvIndicesBinding.ivUvTodayIcon.setImageResource(icDrawableId)
                    }
                    //설명
                    uvIndicesBinding.tvUvIndicesTodayInfo.text = jsonHelper.getAsString(todayUv, "desc")
                    // The grade is read again at click time for the popup.
                    uvIndicesBinding.clUvTodayContainer.setOnClickListener {
                        try {
                            val uvGrade = jsonHelper.getAsInt(todayUv, "gradeInt")
                            UvPopupDialog(context).apply {
                                showUvPopupView(uvGrade)
                                show()
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                } else {
                    uvIndicesBinding.clUvTodayContainer.visibility = View.GONE
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            try {
                if (null != tomorrowUv) {
                    uvIndicesBinding.clUvTomorrowContainer.visibility = View.VISIBLE

                    // The date advances only in the place-zone case, matching the only case where
                    // dateFormat exists.
                    calendar?.let {
                        if (isTimezoneDifferent) {
                            it.add(Calendar.DATE, 1)
                            dateFormat?.let { f ->
                                uvIndicesBinding.tvUvDateTitle2.text = f.format(it.time)
                            }
                        }
                    }

                    val gradeText = jsonHelper.getAsString(tomorrowUv, "grade")
                    val gradeInt = jsonHelper.getAsInt(tomorrowUv, "gradeInt")
                    if (gradeInt > 0) {
                        val (color, icDrawableId) = uvStyle(gradeInt)
                        uvIndicesBinding.tvUvIndicesTomorrowGrade.text = gradeText
                        uvIndicesBinding.tvUvIndicesTomorrowGrade.setTextColor(color)
                        uvIndicesBinding.ivUvTomorrowIcon.setImageResource(icDrawableId)
                    }
                    //설명
                    uvIndicesBinding.tvUvIndicesTomorrowInfo.text = jsonHelper.getAsString(tomorrowUv, "desc")
                    uvIndicesBinding.clUvTomorrowContainer.setOnClickListener {
                        try {
                            val uvGrade = jsonHelper.getAsInt(tomorrowUv, "gradeInt")
                            UvPopupDialog(context).apply {
                                showUvPopupView(uvGrade)
                                show()
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                } else {
                    uvIndicesBinding.clUvTomorrowContainer.visibility = View.GONE
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        } else {
            uvIndicesBinding.root.visibility = View.GONE
        }
    }

    /**
     * Maps a UV grade to a mode-aware text colour and a theme-specific sun icon. Only grades 1 to
     * 5 are valid; anything else throws IllegalStateException.
     */
    private fun uvStyle(uvGrade: Int): Pair<Int, Int> {
        val colorName = when (uvGrade) {
            1 -> "weatherlib_life_sun_text_1"
            2 -> "weatherlib_life_sun_text_2"
            3 -> "weatherlib_life_sun_text_3"
            4 -> "weatherlib_life_sun_text_4"
            5 -> "weatherlib_life_sun_text_5"
            else -> throw IllegalStateException("Unexpected value: $uvGrade")
        }
        val color = ColorModeManager.getInstance(context).getModeColor(colorName)

        val icDrawableId = when (uvGrade) {
            1 -> if (isDarkTheme) R.drawable.weatherlib_sun_1 else R.drawable.weatherlib_sun_lt_1
            2 -> if (isDarkTheme) R.drawable.weatherlib_sun_2 else R.drawable.weatherlib_sun_lt_2
            3 -> if (isDarkTheme) R.drawable.weatherlib_sun_3 else R.drawable.weatherlib_sun_lt_3
            4 -> if (isDarkTheme) R.drawable.weatherlib_sun_4 else R.drawable.weatherlib_sun_lt_4
            5 -> if (isDarkTheme) R.drawable.weatherlib_sun_5 else R.drawable.weatherlib_sun_lt_5
            else -> throw IllegalStateException("Unexpected value: $uvGrade")
        }
        return Pair(color, icDrawableId)
    }

    private fun addWeatherIndicesLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addWeatherIndicesLayout")

        val indicesBinding = contentBinding.indexContainer
        // Cleared first, so repeated setWeatherDetail calls do not stack duplicate cards.
        indicesBinding.llWeatherIndicesContainer.removeAllViews()

        val indices = mWeatherData.indices
        val seasonIndices = mWeatherData.seasonIndices
        val healthIndices = mWeatherData.healthIndices
        val allergies = mWeatherData.allergies

        // Cards are added in order: season, general, health, allergy. Season and health are added
        // even when the array is empty, while the other two need at least one entry.
        if (null != seasonIndices) {
            try {
                indicesBinding.llWeatherIndicesContainer.addView(
                    WeatherDetailIndicesView(context,
                        resources.getString(R.string.weatherlib_detail_indices_season_title),
                        Gson().fromJson<ArrayList<WeatherIndices>>(seasonIndices, object : TypeToken<ArrayList<WeatherIndices>>() {}.type),
                        mPlaceData.key, 0, null)
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        if (null != indices && indices.size() > 0) {
            try {
                indicesBinding.llWeatherIndicesContainer.addView(
                    WeatherDetailIndicesView(context,
                        resources.getString(R.string.weatherlib_detail_indices_title1),
                        Gson().fromJson<ArrayList<WeatherIndices>>(indices, object : TypeToken<ArrayList<WeatherIndices>>() {}.type),
                        mPlaceData.key, 0, null)
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        if (null != healthIndices) {
            try {
                indicesBinding.llWeatherIndicesContainer.addView(
                    WeatherDetailIndicesView(context,
                        resources.getString(R.string.weatherlib_detail_indices_title2),
                        Gson().fromJson<ArrayList<WeatherIndices>>(healthIndices, object : TypeToken<ArrayList<WeatherIndices>>() {}.type),
                        mPlaceData.key, 0, null)
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        if (null != allergies && allergies.size() > 0) {
            try {
                indicesBinding.llWeatherIndicesContainer.addView(
                    WeatherDetailIndicesView(context,
                        resources.getString(R.string.weatherlib_detail_indices_title3),
                        Gson().fromJson<ArrayList<WeatherIndices>>(allergies, object : TypeToken<ArrayList<WeatherIndices>>() {}.type),
                        null, 0, null)
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // 생활지수가 없는 경우 생활지수 뷰 숨기기
        if (null == indices && null == healthIndices && null == seasonIndices && null == allergies) {
            indicesBinding.llWeatherIndicesContainer.visibility = View.GONE
        }
    }

    //지도 타입 변경된 맞춰서 지도 선언
    private fun addMapLayout(isRefresh: Boolean) {
        try {
            mapContainerView = WeatherMapTabController(context, contentBinding.mapContainer, typeface, mPlaceData, isRefresh).also {
                it.setTabClickListener { v ->
                    val position = v.tag.toString().toInt()
                    (context as WeatherContentsActivity).mSlidePagerAdapter?.setWeatherMapSelected(position)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun addNewsLayout() {
        val newsBinding = contentBinding.newsContainer
        try {
            // News is shown only for the Korean locale, and any failure while setting it up hides
            // it.
            if (CommonUtil.isKoreanLocale()) {
                val configManager = ConfigManager.getInstance(context)
                AdInitializer.initialize(context, isFullVersion,
                    AppDatabase.getDatabase(context).isLockEnable,
                    typeface, configManager.appKey, configManager.contentsHubAppKey,
                    FineADConfig.getInstance(context).googleADID, WeatherNewsBinder(newsBinding, this)
                )
            } else {
                newsBinding.root.visibility = View.GONE
            }
        } catch (e: Exception) {
            newsBinding.root.visibility = View.GONE
        }
    }

    private fun scrollToViewByType(scrollToViewType: Int) {
        if (scrollToViewType == 1) {
            val view = contentBinding.dustContainer
            // Scrolling waits for the next global layout, so the target's position is final, and
            // the listener removes itself after one use.
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        scrollToView(view, 0)
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        } else if (scrollToViewType == 2) {
            val view = contentBinding.indexContainer.root
            view.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        scrollToView(view, 0)
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }
    }

    private fun pauseAnimations() {
        try {
            // The paused flag is set only if every pause call succeeds.
            contentBinding.animationView.pauseWeatherAnimation()
            lottieIconView?.pauseAnimation()
            contentBinding.lifeInfo.pauseWindAnimation()
            animationPaused = true
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun refreshTitleTime() {
        try {
            contentBinding.basicInfoContainer.titleBarContainer.refreshTime()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun resumeAnimations() {
        try {
            if (animationPaused) {
                contentBinding.animationView.resumeWeatherAnimation()
                lottieIconView?.resumeAnimation()
                contentBinding.lifeInfo.resumeWindAnimation()
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // The flag is cleared even if resuming throws.
        animationPaused = false
    }

    private fun addClothingLayout() {
        val clothingInfo = mWeatherData.clothing
        val clothingBinding = contentBinding.clothingContainer
        try {
            if (null == clothingInfo) {
                //정보가 없을 경우
                clothingBinding.root.visibility = View.GONE
            } else {
                //FA 이벤트 노출AB
                val abType = (context as WeatherContentsActivity).mClothingABValue
                // The A/B value "none" hides the section, "true" adds the icon, and any other
                // value shows the section without the icon.
                if (abType == "none") {
                    clothingBinding.root.visibility = View.GONE
                } else {
                    clothingBinding.root.visibility = View.VISIBLE

                    //대표 아이콘
                    if (abType == "true") {
                        clothingBinding.ivClothing.visibility = View.VISIBLE
                        val representationIcon = jsonHelper.getAsString(clothingInfo, "representationIcon")
                        if (!representationIcon.isBlank()) {
                            val resId = weatherUtils.getClothesIconId(context, representationIcon)
                            clothingBinding.ivClothing.setImageDrawable(ContextCompat.getDrawable(context, resId))
                        }
                    } else {
                        clothingBinding.ivClothing.visibility = View.GONE
                    }

                    //클릭 시 Clothing Activity로 이동
                    clothingBinding.root.setOnClickListener {
                        ClothingByTempActivity.startActivity(context, (context as WeatherContentsActivity).currentBg, mPlaceData.key)
                        EventLogger(context).writeLog("CLICK_CLOTHING", null)
                    }

                    //text
                    clothingBinding.tvClothingDes.text = jsonHelper.getAsString(clothingInfo, "text")
                    //복장 아이콘 string 변환
                    val iocnsArray = jsonHelper.getAsJsonArray(clothingInfo, "icons")
                    if (null != iocnsArray) {
                        val stringBuilder = StringBuilder()
                        for (icon in iocnsArray) {
                            val clothesName = weatherUtils.getClothesName(context, icon.asString)
                            if (!clothesName.isBlank()) {
                                // Each name becomes "#name " with a trailing space, so "coat" and
                                // "scarf" give "#coat #scarf ".
                                stringBuilder.append("#").append("$clothesName ")
                            }
                        }

                        if (!stringBuilder.isBlank()) {
                            clothingBinding.tvClothingList.text = stringBuilder.toString()
                        }

                        if (isRtl) clothingBinding.ivArrow.rotationY = 180F
                    }
                }
            }
        } catch (e: Exception) {
            clothingBinding.root.visibility = View.GONE
            LogUtil.printStackTrace(e)
        }
    }

    private fun setScrollListener() {
        // Each region below has its own try, so a failure in one never stops the others on the
        // same scroll event.
        setOnScrollViewListener(object : ObservableScrollListener {
            override fun onScrollChanged(
                objScrollView: ObservableScrollView,
                intX: Int,
                intY: Int,
                intOldX: Int,
                intOldY: Int
            ) {
                // region 미세먼지 에니메이션
                try {
                    val dustBinding = contentBinding.dustContainer
                    val dustGraph = dustBinding.graphView
                    //애니메이션이 올라가지 않았을 경우
                    if (dustGraph != null && !dustBinding.mIsAnimShow) {
                        val isShow = objScrollView.isViewVisible(dustGraph)
                        if (isShow) {
                            dustBinding.startDustAnimation()
                            dustBinding.mIsAnimShow = true
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                // endregion

                // region 중단광고 뷰 처리
                try {
                    // The middle ad loads lazily, once, when the news section is visible and the
                    // mid-forecast section reaches the top. The flag is set before building, so a
                    // failed build is not retried.
                    if (!isFullVersion && !isMiddleAdShown) {
                        val parentBinding = contentBinding.newsContainer
                        if (parentBinding.root.visibility == View.VISIBLE) {
                            if (objScrollView.isViewVisibleTop(contentBinding.midForecastContainer)) {
                                isMiddleAdShown = true
                                try {
                                    contentBinding.middleWideAdContainer.visibility = View.VISIBLE

                                    middleAdManager = FineADManager.Builder(parentFragment, contentBinding.wideMiddleAd.root)
                                        .showAd(true)
                                        .loadWideBannerAd(true, "wide_sub2", object : FineADListener.SimpleFineADListener() {
                                            override fun onADFailed(fineADError: FineADError) {
                                                contentBinding.middleWideAdContainer.visibility = View.GONE
                                            }
                                        })
                                        .build()
                                } catch (e: Exception) {
                                    LogUtil.printStackTrace(e)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                // endregion

                // region 하단광고 뷰 처리
                try {
                    // The bottom ad follows the same one-shot rule, triggered when the indices
                    // section reaches the top.
                    if (!isFullVersion && !isBottomAdShown) {
                        val parentBinding = contentBinding.indexContainer
                        if (objScrollView.isViewVisibleTop(parentBinding.root)) {
                            isBottomAdShown = true
                            try {
                                bottomAdManager = FineADManager.Builder(parentFragment, contentBinding.wideBottomAd.root)
                                    .showAd(true)
                                    .loadWideBannerAd(true, "wide_sub3", object : FineADListener.SimpleFineADListener() {
                                        override fun onADFailed(fineADError: FineADError) {
                                            contentBinding.wideBottomAd.root.visibility = View.GONE
                                        }
                                    })
                                    .build()
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                // endregion

                // region 일출 일몰 애니메이션 시작
                try {
                    if (!sunAnimationStarted) {
                        val sunLayout = contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout
                        if (objScrollView.isViewVisible(sunLayout)) {
                            contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout.startAnimation()
                            sunAnimationStarted = true
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                // endregion

                try {
                    // 지역명/현재기온/백그라운드 그라디언트가 모두 같은 컬러 작용
                    if (intY > headerHeight) {
                        (context as WeatherContentsActivity).showAppbarContentsContainer(
                            getBgEndColor(),
                            mWeatherData.curTemp,
                            mWeatherData.weatherStateCode
                        )
                    } else {
                        (context as WeatherContentsActivity).hideAppbarContentsContainer()
                    }

                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                try {
                    // animation view 가 보여지는 영역 이상 이동할 경우 일시중지
                    if (intY > getAnimationViewHeight()) {
                        if (!animationPaused) {
                            // Animations pause once scrolled past the animation area and resume
                            // when scrolled back. animationPaused prevents repeated calls on every
                            // scroll event.
                            pauseAnimations()
                        }
                    } else {
                        if (animationPaused)
                            resumeAnimations()

                        if (lottieViewHeight > 0) {
                            // Alpha fades linearly with scroll. With lottieViewHeight 600 and intY
                            // 150 it is 1 - 150/600 = 0.75, and at intY 600 it is 0.
                            val alpha = 1 - (intY.toFloat() / lottieViewHeight.toFloat())
                            contentBinding.animationView.setLottieViewAlpha(alpha)
                        }
                    }

                    // 애니메이션 View Alpha 처리
                    if (lottieViewHeight > 0) {
                        val alpha = 1 - (intY.toFloat() / lottieViewHeight.toFloat())
                        contentBinding.animationView.setLottieViewAlpha(alpha)
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                try {
                    // 과거날씨 노출시 FA 이벤트 노출
                    if (!(context as WeatherContentsActivity).isPastWeatherFAEvent) {
                        if (objScrollView.isViewVisible(contentBinding.pastWeatherContainer)) {
                            (context as WeatherContentsActivity).isPastWeatherFAEvent = true
                            EventLogger(context).writeLog("SHOW_PAST_WEATHER", null)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                try {
                    // 중간 광고 노출시 FA 이벤트 노출
                    if (!(context as WeatherContentsActivity).isMiddleAdFAEvent) {
                        if (objScrollView.isViewVisible(contentBinding.middleWideAdContainer)) {
                            (context as WeatherContentsActivity).isMiddleAdFAEvent = true
                            EventLogger(context).writeLog("SHOW_MIDDLE_AD_VIEW", null)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        })
    }

    private fun startAnimations() {
        try {
            contentBinding.animationView.startWeatherAnimation()
            lottieIconView?.playAnimation()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        animationPaused = false
    }

    private fun getAnimationViewHeight(): Int {
        // Until the animation height is measured, the header height is the pause threshold.
        return if (lottieViewHeight <= 0) {
            headerHeight //헤더 높이를 반환
        } else {
            lottieViewHeight //애니메이션 뷰 높이를 반환
        }
    }

    private fun getMinuteCastData(): Boolean {
        //강수 예보 JSON 파싱, 남은 시간이 0분 이하인 경우에는 노출하지 않음
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > getMinuteCastData")
        val minuteCastObj = mWeatherData.minuteCast
        val minutecastLayout = contentBinding.indexContainer.layoutWeatherMinutecast
        var isMinuteCast = false
        if (!jsonHelper.isJsonEmpty(minuteCastObj)) {
            val summaryObj = jsonHelper.getAsJsonObject(minuteCastObj, "summary")
            if (null != summaryObj) {
                val requestLocalTime = jsonHelper.getAsLong(minuteCastObj, "requestTime")
                val currentLocalTime = System.currentTimeMillis()
                // Elapsed minutes since the request, truncated by integer division. For example, a
                // request made 330000 ms ago gives 5, and a server minuteValue of 12 is shown as
                // 7. When the result is 0 or less, the whole minutecast block is hidden.
                val passMinute: Int = ((currentLocalTime - requestLocalTime) / 60000).toInt()
                val minuteValue: Int = jsonHelper.getAsInt(summaryObj, "minuteValue") - passMinute

                if (minuteValue > 0) {
                    var descText = jsonHelper.getAsString(summaryObj, "desc")
                    if (TextUtils.isEmpty(descText)) {
                        minutecastLayout.root.visibility = View.GONE
                    } else {
                        minutecastLayout.root.visibility = View.VISIBLE
                        // The server text carries a literal %minute_value placeholder, which is
                        // replaced by the remaining minutes computed above, not by the raw server
                        // value.
                        descText = descText.replace("%minute_value", minuteValue.toString())
                        minutecastLayout.tvMinutecast.text = descText

                        val minuteCastLink = jsonHelper.getAsString(minuteCastObj, "link")
                        minutecastLayout.root.setOnClickListener { v -> openMinutecast(minuteCastLink, v) }

                        if (isRtl) {
                            minutecastLayout.ivArrow.rotationY = 180F
                        }

                        val shortForecastBinding = contentBinding.shortForecast
                        //강수형태 파싱
                        val typeid = jsonHelper.getAsInt(summaryObj, "typeId")
                        // Only a positive typeId puts the text into the short-forecast row. This
                        // is the only path that returns true and tells ShortForecastView to
                        // reserve that row.
                        if (typeid > 0) {
                            shortForecastBinding.tvShortForecastMinutecast.text = descText
                            shortForecastBinding.llShortForecastMinutecast.setOnClickListener { v ->
                                openMinutecast(minuteCastLink, v)
                            }
                            shortForecastBinding.llShortForecastMinutecast.visibility = View.VISIBLE
                            isMinuteCast = true
                            if (isRtl) shortForecastBinding.ivMinutecastBtn.rotationY = 180F
                        } else {
                            shortForecastBinding.llShortForecastMinutecast.visibility = View.GONE
                        }
                    }
                } else {
                    minutecastLayout.root.visibility = View.GONE
                }
            } else {
                minutecastLayout.root.visibility = View.GONE
            }
        } else {
            minutecastLayout.root.visibility = View.GONE
        }
        return isMinuteCast
    }

    private fun openMinutecast(URL: String?, v: View?) {
        try {
            // An empty link opens nothing, but the click is still logged.
            if (!TextUtils.isEmpty(URL)) {
                val url = Uri.parse(URL)
                val intent = Intent(Intent.ACTION_VIEW, url)
                context.startActivity(intent)
            }
            EventLogger(context).writeLog("CLICK_MINUTECAST", null)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }


    private fun applyTypeface() {
        try {
            GraphicsUtil.setTypepace(this, typeface)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun updatePlaceTitle() {
        val placeData: PlaceData?
        val key = mPlaceData.key
        // For the device-location entry, the address is refreshed from the database because it can
        // change after the page data was built.
        if (!TextUtils.isEmpty(key) && key == "curPlaceKey") {
            // 현재위치일 경우 주소명이 변경 된 경우가 있기 때문에 로직 추가
            placeData = placeDbManager.getPlaceData("curPlaceKey")
            if (placeData != null && !placeData.address.isNullOrEmpty()) {
                val curAddress = placeData.address
                if (mPlaceData.address != curAddress) {
                    mPlaceData.address = curAddress
                }
            }
        }

        val timezone = mPlaceData.timezone
        //지역명과 현재 시간 display
        val placeTitle = contentBinding.basicInfoContainer.titleBarContainer
        val placeName = mPlaceData.address
        // The device-location title is set without a timezone.
        if ("curPlaceKey" == key) {
            placeTitle.setTitle(placeName, null)
        } else {
            placeTitle.setTitle(placeName, timezone)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addBasicInfoLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addBasicInfoLayout")

        val binding = contentBinding
        // ============================== 현재기온 =================================================
        //현재 기온
        if (mWeatherData.curTemp <= -100F) {
            binding.basicInfoContainer.tvTempUnit.visibility = View.GONE
            binding.basicInfoContainer.tvCurTemp.setText(R.string.weatherlib_null_text)
        } else if (Locale.getDefault().language == "ar") {
            binding.basicInfoContainer.tvTempUnit.visibility = View.GONE
            binding.basicInfoContainer.tvCurTemp.text = weatherUtils.convertWeatherUnitText(context, 0, mWeatherData.curTemp)
        } else {
            binding.basicInfoContainer.tvTempUnit.visibility = View.VISIBLE
            binding.basicInfoContainer.tvCurTemp.text = weatherUtils.convertWeatherUnit(context, 0, mWeatherData.curTemp).toString()
        }

        // ============================== 날씨아이콘 & 날씨텍스트 ===================================
        val lunarAge = mWeatherData.lunAge
        val weatherStateCode = mWeatherData.weatherStateCode
        var weatherStateText: String? = null
        var iconImageView: ImageView? = null
        try {
            //애니메이션 초기화
            binding.basicInfoContainer.flIconContainer.removeAllViews()

            // At night, codes 1 and 16 both render as code 16 with the moon phase appended. Other
            // codes keep their own text.
            if (isNight && (weatherStateCode == 1 || weatherStateCode == 16)) {
                weatherStateText = weatherUtils.getWeatherStateText(context, 16)
                val moonStateText = weatherUtils.getMoonStateText(context, lunarAge, false)
                if (!TextUtils.isEmpty(moonStateText)) {
                    // trimIndent drops the blank first and last lines and the shared tab indent.
                    // "\n\t\tA\n\t\tB\n\t\t" becomes "A\nB", giving the state and the moon phase
                    // on two lines.
                    weatherStateText = ("\n" +
                            "\t\t\t\t\t\t$weatherStateText\n" +
                            "\t\t\t\t\t\t$moonStateText\n" +
                            "\t\t\t\t\t\t").trimIndent()
                }
                //LottieAnimationView 표출되는 현상 방지로 null 입력
                lottieIconView = null
                iconImageView = ImageView(context)
            } else {
                weatherStateText = weatherUtils.getWeatherStateText(context, weatherStateCode)
                // Below API 24 a static image is used instead of a Lottie animation.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    iconImageView = ImageView(context)
                } else {
                    // 날씨별 애니메이션 설정
                    LottieAnimationView(context).apply {
                        lottieIconView = this
                        setAnimation(weatherUtils.getLottieResId(context, false, isNight, weatherStateCode))
                        //반복 설정
                        repeatCount = 20
                        repeatMode = LottieDrawable.RESTART
                        //애니메이션 추가
                        binding.basicInfoContainer.flIconContainer.addView(this)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        try {
            iconImageView?.let {
                //애니메이션 처리
                it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                it.setImageDrawable(ContextCompat.getDrawable(
                    context,
                    weatherUtils.getSkyImageResInt(context, false, false, isNight, weatherStateCode, lunarAge, false))
                )
                binding.basicInfoContainer.flIconContainer.addView(it)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        if (TextUtils.isEmpty(weatherStateText)) {
            binding.basicInfoContainer.tvWeatherText.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvWeatherText.text = weatherStateText
        }

        // ============================== 최저기온 ================================================
        val minTemp = mWeatherData.minTemp
        if (minTemp <= -100F) {
            binding.basicInfoContainer.tvMinTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvMinTemp.text = weatherUtils.convertWeatherUnitText(context, 0, minTemp)
        }

        // ============================== 최고기온 ================================================
        val maxTemp = mWeatherData.maxTemp
        if (maxTemp <= -100F) {
            binding.basicInfoContainer.tvMaxTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvMaxTemp.text = weatherUtils.convertWeatherUnitText(context, 0, maxTemp)
        }

        try {
            // ============================== 체감온도 ================================================
            var sensibleTemperature = mWeatherData.sensibleTemperature
            // When the server gives no feels-like value, one is derived from the current
            // temperature and wind. If the current temperature is also missing, the view goes
            // INVISIBLE, keeping its space, and the text is left unset.
            if (sensibleTemperature <= -100F) {
                //응답이 없는 경우 임의로 생성
                if (mWeatherData.curTemp <= -100F) {
                    binding.basicInfoContainer.tvSensibleTemp.visibility = View.INVISIBLE
                } else {
                    //현재 기온과 바람값을 이용해서 체감온도 생성
                    sensibleTemperature = weatherUtils.getSensibleTemperature(mWeatherData.curTemp, mWeatherData.curWindSpeed)
                }
            }
            if (sensibleTemperature > -100F) {
                binding.basicInfoContainer.tvSensibleTemp.text = context.getString(
                    R.string.weatherlib_sensible_temperature_text,
                    weatherUtils.convertWeatherUnitText(context, 0, sensibleTemperature)
                )
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // ============================== 전날보다 기온 차이 ======================================
        if (mWeatherData.temperatureChange <= -100F) {
            binding.basicInfoContainer.tvTempCompare.visibility = View.GONE
        } else {
            binding.basicInfoContainer.tvTempCompare.visibility = View.VISIBLE
            // Yesterday's value is rebuilt as current minus change, and both values are converted
            // before subtracting so the difference is in the displayed unit. toInt truncates
            // toward zero: 2.7 gives 2 and -2.7 gives -2.
            val currentTemp = weatherUtils.convertWeatherUnit(context, 0, mWeatherData.curTemp).toFloat()
            val yesterDayTemp = weatherUtils.convertWeatherUnit(context, 0, mWeatherData.curTemp - mWeatherData.temperatureChange).toFloat()
            val tempCompare = (currentTemp - yesterDayTemp).toInt()
            if (tempCompare > 0) {
                binding.basicInfoContainer.tvTempCompare.text = context.getString(R.string.weatherlib_temperature_change_text1, tempCompare)
            } else if (tempCompare == 0) {
                binding.basicInfoContainer.tvTempCompare.setText(R.string.weatherlib_temperature_change_text3)
            } else {
                binding.basicInfoContainer.tvTempCompare.text = context.getString(R.string.weatherlib_temperature_change_text2, abs(tempCompare))
            }
        }

        // ============================== 악기상제보 ==============================================
        val weatherNotificationJsonStr = mWeatherData.weatherNotification
        try {
            if (!jsonHelper.isJsonEmpty(weatherNotificationJsonStr)) {
                val notificationData: WeatherDetailData? = Gson().fromJson(weatherNotificationJsonStr, object : TypeToken<WeatherDetailData>() {}.type)
                if (null != notificationData) {
                    binding.basicInfoContainer.llReportContainer.visibility = View.VISIBLE

                    // The detail-specific button colour wins, and the generic one is only a
                    // fallback.
                    var buttonColor = notificationData.buttonColorDetail
                    if (TextUtils.isEmpty(buttonColor)) {
                        buttonColor = notificationData.buttonColor
                    }
                    if (!TextUtils.isEmpty(buttonColor)) {
                        (binding.basicInfoContainer.tvReportTitle.background as GradientDrawable).setColor(Color.parseColor(buttonColor))
                    }

                    binding.basicInfoContainer.tvReportTitle.text = notificationData.title
                    binding.basicInfoContainer.tvReportDescription.text = notificationData.contents

                    binding.basicInfoContainer.llReportContainer.setOnClickListener { v -> openReport(notificationData, v) }
                    if (isRtl) binding.basicInfoContainer.ivArrow.rotationY = 180F
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // ============================== 나머지 설정 =============================================
        //스크롤뷰 해더 높이 지정
        if (headerHeight == 0) {
            try {
                binding.basicInfoContainer.root.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            headerHeight = binding.basicInfoContainer.root.height
                            // This is a one-shot listener: it is removed after the first callback
                            // so later layouts do not remeasure.
                            binding.basicInfoContainer.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
        // ============================== 생활정보 =================================================
        contentBinding.lifeInfo.init(mWeatherData, mPlaceData.isDefaultWho, true)
    }

    private fun openReport(notificationData: WeatherDetailData, v: View?) {
        val detailUrl = notificationData.detailUrl
        if (!TextUtils.isEmpty(detailUrl)) {
            try {
                WebViewDialog(context, detailUrl).show()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                // The click is logged even when the dialog fails to open.
                EventLogger(context).writeLog("CLICK_WEATHER_REPORT_DETAIL", null)
            }
        }
    }

    private fun addFineDustLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addFineDustLayout")
        val dustBinding = contentBinding
        val pm10Grade = mWeatherData.pm10Value
        val pm25Grade = mWeatherData.pm25Value
        // Negative values mean no data. The section hides only when both PM10 and PM2.5 are
        // missing.
        if (pm10Grade < 0 && pm25Grade < 0) {
            dustBinding.dustContainer.visibility = View.GONE
        } else {
            try {
                dustBinding.dustContainer.init(typeface, pm10Grade, pm25Grade, mWeatherData.fineDustForecast, mPlaceData.isDefaultWho, mPlaceData.timezone)
                dustBinding.dustContainer.firstTabClick { onFineDustFirstTab(dustBinding, it) }
                dustBinding.dustContainer.secondTabClick { onFineDustSecondTab(dustBinding, it) }
                dustBinding.dustContainer.indexGuideButtonClick { onFineDustGuide(it) }
            } catch (e: Exception) {
                dustBinding.dustContainer.visibility = View.GONE
                LogUtil.printStackTrace(e)
            }
        }
    }

    private fun onFineDustFirstTab(binding: WeatherDetailContentBinding, v: View?) {
        try {
            // The standard is persisted and propagated only when it actually changes, but the
            // notification data is refreshed on every tap.
            if (mPlaceData.isDefaultWho) {
                mPlaceData.isDefaultWho = false
                placeDbManager.updateDefaultWho(false)
                binding.lifeInfo.refreshFineDust(mPlaceData.isDefaultWho)
                mapContainerView?.addDustMarker()

                toastHelper.showToast(R.string.weatherlib_detail_fine_dust_toast_text1)
                (context as WeatherContentsActivity).mSlidePagerAdapter?.setFineDustGradeStandard(false)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        try {
            WeatherNotiManager.getInstance().updateWeatherNotiData(context)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onFineDustSecondTab(binding: WeatherDetailContentBinding, v: View?) {
        try {
            if (!mPlaceData.isDefaultWho) {
                mPlaceData.isDefaultWho = true
                placeDbManager.updateDefaultWho(true)
                binding.lifeInfo.refreshFineDust(mPlaceData.isDefaultWho)
                mapContainerView?.addDustMarker()

                toastHelper.showToast(R.string.weatherlib_detail_fine_dust_toast_text2)
                (context as WeatherContentsActivity).mSlidePagerAdapter?.setFineDustGradeStandard(true)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        try {
            WeatherNotiManager.getInstance().updateWeatherNotiData(context)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onFineDustGuide(v: View?) {
        DustDetailDialog(context, mPlaceData.isDefaultWho).show()
    }

    private fun addMidForecastLayout() {
        try {
            val binding = contentBinding
            val midTimeForecast = mWeatherData.midTermForecasts
            // Both a missing field and an explicit JSON null hide the mid-term section.
            if (midTimeForecast == null || midTimeForecast.isJsonNull) {
                binding.midForecastContainer.visibility = View.GONE
            } else {
                try {
                    binding.midForecastContainer.visibility = View.VISIBLE
                    binding.midForecastContainer.init(mWeatherData, mPlaceData.timezone, isKoreaTimezone)
                } catch (e: Exception) {
                    binding.midForecastContainer.visibility = View.GONE
                    LogUtil.printStackTrace(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun changeFineDustStandard(who: Boolean) {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > changeFineDustStandard > isWho : $who, isDefaultWho : ${mPlaceData.isDefaultWho}")
        try {
            //현재 띄워진 페이지가 아닌 경우에만 처리
            if ((context as WeatherContentsActivity).currentPagePosition != pagePosition) {
                val binding = contentBinding
                if (who) {
                    binding.dustContainer.binding.clDustTab2.performClick()
                } else {
                    binding.dustContainer.binding.clDustTab1.performClick()
                }

                binding.lifeInfo.refreshFineDust(mPlaceData.isDefaultWho)
                mapContainerView?.let {
                    if ("Asia/Seoul" == mPlaceData.timezone) {
                        it.addDustMarker()
                    }
                }

                // The new standard is stored only after the tab clicks and the life-info refresh
                // have run.
                mPlaceData.isDefaultWho = who
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun clearCalendarDate() {
        // This is a no-op until setWeatherDetail has set mPlaceData.
        if (::mPlaceData.isInitialized) {
            contentBinding.pastWeatherContainer.getPastWeatherData(mPlaceData.latitude, mPlaceData.longitude)
        }
    }

    fun destroyView() {
        contentBinding.animationView.removeWeatherAnimation()
        contentBinding.animationView.removeAllViews()
        lottieIconView?.let {
            it.cancelAnimation()
            it.clearAnimation()
        }
        contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout.removeAnimation()
        mapContainerView?.destroyView()
        mapContainerView = null
    }

    fun getBgEndColor(): Int = contentBinding.animationView.getEndColor()

    fun pauseView() {
        pauseAnimations()
    }

    fun removeWideBanner() {
        try {
            // The flag is set first, so the scroll listener and showWideAd create no further ads
            // after this call.
            isFullVersion = true
            wideAdManager?.let {
                it.setBannerVisibility(View.GONE)
                wideAdManager = null
            }
            bottomAdManager?.let {
                it.setWideBannerVisibility(View.GONE)
                bottomAdManager = null
            }
            middleAdManager?.let {
                it.setWideBannerVisibility(View.GONE)
                middleAdManager = null
            }
            contentBinding.wideAdContainer.visibility = View.GONE
            contentBinding.middleWideAdContainer.visibility = View.GONE
            contentBinding.wideBottomAd.root.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun resumeView() {
        refreshTitleTime()
        try {
            // Re-shows the app bar contents if the page was left scrolled past the header.
            if (::mWeatherData.isInitialized && scrollY > headerHeight) {
                (context as WeatherContentsActivity)
                    .showAppbarContentsContainer(getBgEndColor(), mWeatherData.curTemp, mWeatherData.weatherStateCode)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        try {
            var timezone: String? = null
            if (::mPlaceData.isInitialized) {
                timezone = mPlaceData.timezone
                if (timezone.isNullOrEmpty()) {
                    // An empty place timezone falls back to the device zone.
                    timezone = Calendar.getInstance().timeZone.id
                }
            }
            // Korea, or an unknown place, gets the text2 map menu label; other zones get text3.
            if (timezone.isNullOrEmpty() || "Asia/Seoul" == timezone) {
                (context as WeatherContentsActivity).setMapMenuText(resources.getString(R.string.weatherlib_detail_drawer_menu_text2))
            } else {
                (context as WeatherContentsActivity).setMapMenuText(resources.getString(R.string.weatherlib_detail_drawer_menu_text3))
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        //현재 띄워진 페이지가 아니면 애니메이션 실행하지 않음
        if (animationPaused) {
            // Paused animations resume only when this is the visible page.
            if ((context as WeatherContentsActivity).currentPagePosition == pagePosition) {
                resumeAnimations()
            }
        }
    }

    fun setWeatherDetail(placeData: PlaceData, weatherData: WeatherData, pagePos: Int, refreshLayout: SwipeRefreshLayout?, isRefresh: Boolean) {
        LogUtil.e("WeatherLibrary", "setWeatherLayout > mWeatherLibraryManager > OK")
        mPlaceData = placeData
        pagePosition = pagePos
        swipeRefreshLayout = refreshLayout
        // The cast throws ClassCastException for any WeatherData that is not a WeatherData2.
        // Nothing here catches it, so it reaches the caller before any layout is built.
        mWeatherData = weatherData as WeatherData2
        // 백야 극야 여부를 체크
        val whiteNight = mWeatherData.whiteNight
        try {
            // whiteNight overrides the clock. UP_ALL_DAY forces day and DOWN_ALL_DAY forces night,
            // and only other values ask getIsNight. Any failure falls back to day.
            isNight =
                if (!TextUtils.isEmpty(whiteNight))
                    if (whiteNight == "UP_ALL_DAY") false
                    else if (whiteNight == "DOWN_ALL_DAY") true
                    else weatherUtils.getIsNight(context, placeData.key)
                else
                    weatherUtils.getIsNight(context, placeData.key)
        } catch (e: Exception) {
            isNight = false
            LogUtil.printStackTrace(e)
        }

        // This defaults to true, so if the timezone lookup below throws, the page is still treated
        // as Korean and past weather is loaded.
        isKoreaTimezone = true
        var timezone: String? = mPlaceData.timezone
        try {
            if (timezone.isNullOrEmpty()) {
                timezone = Calendar.getInstance().timeZone.id
            }
            isKoreaTimezone = "Asia/Seoul".equals(timezone, ignoreCase = true)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        //핸드폰 timezone 과 비교 (대문자 소문자 구분없이 비교)
        isTimezoneDifferent = if (timezone!!.isNotEmpty()) {
            !Calendar.getInstance().timeZone.id.equals(timezone, ignoreCase = true)
        } else {
            false
        }

        // isNight, isKoreaTimezone and isTimezoneDifferent must be set before these calls, because
        // the sun, UV, mid-term and past-weather sections read them. getMinuteCastData inside
        // addShortForecast also fills the short-forecast minutecast row before ShortForecastView
        // receives it.
        updatePlaceTitle()
        addPageMarkers()
        addBasicInfoLayout()                    //기본정보
        addShortForecast()                      //h 기준예보
        addClothingLayout()                     //복장지수
        addFineDustLayout()                     //미세먼지
        addMidForecastLayout()                  //주간예보
        addMapLayout(isRefresh)
        addNewsLayout()
        addUvLayout()                           //자외선지수
        addWeatherIndicesLayout()               //생활지수
        addPolarNightLayout()                   //극야, 일출/일몡
        addOriginText()

        // Registered after all sections exist, because the listener reads their views.
        setScrollListener()
        //국내만 과거날씨 데이터를 가져옴
        if (isKoreaTimezone) {
            contentBinding.pastWeatherContainer.visibility = View.VISIBLE
            contentBinding.pastWeatherContainer.getPastWeatherData(mPlaceData.latitude, mPlaceData.longitude)
        }

        // ============================== 광고문구 ================================================
        try {
            mWeatherData.adText.let {
                if (!it.isNullOrEmpty()) {
                    contentBinding.tvWideAdText.visibility = View.VISIBLE
                    contentBinding.tvWideAdText.text = it
                    contentBinding.tvMiddleAdText.visibility = View.VISIBLE
                    contentBinding.tvMiddleAdText.text = it
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        setContentsLoading(false)
        setDataComplete(true)

        try {
            contentBinding.animationView.setWeatherTypeCode(
                mWeatherData.weatherStateCode,
                isNight,
                contentBinding.gradientBg,
                contentBinding.activityMainContainer,
                contentBinding.filter
            )
            //애니메이션 뷰 사이즈 가져오기
            contentBinding.animationView.post {
                lottieViewHeight = contentBinding.animationView.getLottieViewHeight()
            }
            startAnimations()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // Type 1 scrolls to the dust section, type 2 to the indices section, and 0 means no
        // scroll.
        val scrollToViewType = (context as WeatherContentsActivity).mScrollToViewType
        if (scrollToViewType != 0)
            scrollToViewByType(scrollToViewType)
    }

    fun setWeatherMapSelectedTab(position: Int) {
        if ((context as WeatherContentsActivity).currentPagePosition != pagePosition) {
            mapContainerView?.setTabSelector(position)
        }
    }

    fun showWideAd(fragment: Fragment?) {
        // A null fragment keeps the earlier parentFragment, which the lazily loaded middle and
        // bottom ads also use.
        fragment?.let { parentFragment = it }
        if (!isFullVersion) {
            wideAdManager = FineADManager.Builder(parentFragment, contentBinding.wideAd.root)
                .showAd(true)
                .loadWideBannerAd(true, "wide_sub", object : FineADListener.SimpleFineADListener() {
                    override fun onADFailed(fineADError: FineADError) {
                        contentBinding.wideAdContainer.visibility = View.GONE
                    }
                })
                .build()
        }
    }

    fun snapshotGoogleMap(listener: SnapshotReadyListener) {
        mapContainerView?.let {
            it.snapshotGoogleMap(listener)
        } ?: let {
            listener.onSnapshotReady()
        }
    }

    fun topScrollBar() {
        // Jumps to the top without animation.
        scrollY = 0
    }
}
