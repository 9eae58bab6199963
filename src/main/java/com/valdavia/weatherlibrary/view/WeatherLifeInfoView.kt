/*
 * Builds a row of weather detail cards from a WeatherData and places it inside this frame layout.
 * init checks each field against its "absent" value, keeps a list of card codes in display order,
 * inflates one LifeInfoBinding per code and hands it to a bind helper. Each helper picks a plain
 * or shadow drawable from shadowMode and formats text through weatherUtil. More than four cards go
 * into a horizontal scroll view, and every card is then stretched to the tallest card's height.
 * init also stores the dust inputs, the dust card binding and the wind animator, so
 * refreshFineDust and the pause and resume calls only work on what the last init call set up.
 */
package com.valdavia.weatherlibrary.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.util.ThemeUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.google.gson.JsonObject
import app.model.WeatherData
import databinding.LifeInfoBinding
import app.ui.callback.ViewClickListener
import math.MathUtil
import app.util.JsonHelper
import java.util.Locale

/**
 * Every size conversion, unit format and grade lookup here goes through weatherUtil, which this
 * class uses but does not declare.
 */
class WeatherLifeInfoView constructor(context: Context, attrs: AttributeSet?) :
    WeatherCommonFrameLayout(context, attrs) {
    /**
     * Read at click time by the lambda set in init, so the listener may be set before or after
     * init. It is only wired up outside shadow mode, and a null listener makes a tap do nothing.
     */
    private var clickListener: ViewClickListener? = null
    /**
     * Assigned only when init shows the dust card. refreshFineDust reads it through bindFineDust,
     * so it needs an earlier init that showed that card.
     */
    lateinit var fineDustBinding: LifeInfoBinding
    /**
     * Passed to weatherUtil.getDustGrade, and changed without a full rebuild by refreshFineDust.
     */
    private var refreshing: Boolean = false
    /**
     * Chooses the shadow artwork, sizes and text shadows in every bind helper, so init sets it
     * before any helper runs.
     */
    private var shadowMode = false
    /**
     * The four dust fields are copied from WeatherData only when the dust card is shown. Otherwise
     * they keep the values from an earlier init.
     */
    private var pm10Value = 0
    private var pm25Value = 0
    private var pm10Grade = 0
    private var pm25Grade = 0
    /**
     * Rotation of the wind card's centre icon. It is null when there is no wind card or the speed
     * is zero, and init cancels it before each rebuild.
     */
    private var windAnimator: ObjectAnimator? = null
    /**
     * Maps the UV "gradeInt" from 1 to 5 to the matching sun drawable, for example 3 to
     * weatherlib_sun_3 or its shadow twin. Any other level returns 0, and init passes that id
     * straight to ContextCompat.getDrawable inside its per-card try block.
     */
    private fun getSunDrawableId(level: Int): Int {
        return when (level) {
            1 -> {
                if (shadowMode) {
                    R.drawable.weatherlib_sun_shadow_1
                } else {
                    R.drawable.weatherlib_sun_1
                }
            }

            2 -> {
                if (shadowMode) {
                    R.drawable.weatherlib_sun_shadow_2
                } else {
                    R.drawable.weatherlib_sun_2
                }
            }

            3 -> {
                if (shadowMode) {
                    R.drawable.weatherlib_sun_shadow_3
                } else {
                    R.drawable.weatherlib_sun_3
                }
            }

            4 -> {
                if (shadowMode) {
                    R.drawable.weatherlib_sun_shadow_4
                } else {
                    R.drawable.weatherlib_sun_4
                }
            }

            5 -> {
                if (shadowMode) {
                    R.drawable.weatherlib_sun_shadow_5
                } else {
                    R.drawable.weatherlib_sun_5
                }
            }

            else -> {
                0
            }

        }
    }

    /**
     * Shows a fixed dew icon. The text comes from weatherUtil.convertWeatherUnitText with unit
     * code 0, the same converter that gets code 2 for rainfall, 3 for visibility and 4 for
     * pressure.
     */
    private fun bindDewPoint(ivIcon: ImageView, tvText: TextView, data: Float) {
        try {
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context, if (shadowMode) {
                        R.drawable.weatherlib_weather_detail_dew_shadow
                    } else {
                        R.drawable.weatherlib_weather_detail_dew
                    }
                )
            )

            tvText.text = weatherUtil.convertWeatherUnitText(context, 0, data)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Recomputes the dust grade from the stored PM values, their grades and the refreshing flag,
     * then sets the icon and grade text on fineDustBinding. If fineDustBinding was never assigned,
     * the access throws and the catch below only logs it.
     */
    private fun bindFineDust() {
        try {
            val grade = weatherUtil.getDustGrade(pm10Value, pm25Value, pm10Grade, pm25Grade, refreshing)
            // Icon file numbers are one above the grade for grades 0 to 4, so grade 2 shows
            // weatherlib_dust_ico_3.
            @DrawableRes
            val gradeIcon: Int = when (grade) {
                0 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_1
                    } else {
                        R.drawable.weatherlib_dust_ico_1
                    }
                }

                1 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_2
                    } else {
                        R.drawable.weatherlib_dust_ico_2
                    }
                }

                2 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_3
                    } else {
                        R.drawable.weatherlib_dust_ico_3
                    }
                }

                3 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_4
                    } else {
                        R.drawable.weatherlib_dust_ico_4
                    }
                }

                4 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_5
                    } else {
                        R.drawable.weatherlib_dust_ico_5
                    }
                }

                // Grade 5 uses the _7 artwork, while every other unlisted grade, including
                // negative ones, falls to the _6 artwork below.
                5 -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_7
                    } else {
                        R.drawable.weatherlib_dust_ico_7
                    }
                }

                else -> {
                    if (shadowMode) {
                        R.drawable.weatherlib_dust_ico_shadow_6
                    } else {
                        R.drawable.weatherlib_dust_ico_6
                    }
                }
            }

            fineDustBinding.ivLifeInfoIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context, gradeIcon
                )
            )
            fineDustBinding.tvLifeInfoValue.text = weatherUtil.getDustGradeText(context, grade)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * weatherUtil picks the icon from the humidity value, with shadowMode passed as both flags.
     * The text puts data into the percent format string through getString's format argument.
     */
    private fun bindHumidity(ivIcon: ImageView, tvText: TextView, data: Int) {
        try {
            @DrawableRes
            val gradeIcon = weatherUtil.getHumidityDrawableId(context, data, shadowMode, shadowMode)

            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context, gradeIcon
                )
            )

            tvText.text = context.getString(R.string.weatherlib_percent_unit_text, data)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Same pattern as the dew point, with unit code 4 for the converter.
     */
    private fun bindPressure(ivIcon: ImageView, tvText: TextView, data: Float) {
        try {
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context, if (shadowMode) {
                        R.drawable.weatherlib_weather_detail_pressure_shadow
                    } else {
                        R.drawable.weatherlib_weather_detail_pressure
                    }
                )
            )

            tvText.text = weatherUtil.convertWeatherUnitText(context, 4, data)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Does nothing for a negative amount. A positive amount shows the measured rainfall. Zero
     * shows the chance of rain from jsonData when present, or else a zero amount. For example, 1.5
     * gives the high icon and the rainfall_text2 title, 0 with {"value":40,"grade":2} gives the
     * normal icon and 40 in the percent format, and 0 with null jsonData gives the low icon and
     * rainfall_text1.
     */
    private fun bindRainfall(ivIcon: ImageView, tvText: TextView, tvTitle: TextView, valueData: Float, jsonData: JsonObject?) {
        if (valueData >= 0) {
            try {
                if (valueData > 0) {
                    val text = weatherUtil.convertWeatherUnitText(context, 2, valueData)

                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, if (shadowMode) {
                                R.drawable.weatherlib_weather_detail_rain_high_shadow
                            } else {
                                R.drawable.weatherlib_weather_detail_rain_high
                            }
                        )
                    )
                    tvTitle.setText(R.string.weatherlib_rainfall_text2)
                    tvText.text = text
                } else {
                    if (jsonData != null) {
                        val chanceOfRainValue =
                            JsonHelper.getInstance().getAsInt(jsonData, "value")
                        val chanceOfRainGrade =
                            JsonHelper.getInstance().getAsInt(jsonData, "grade")

                        @DrawableRes
                        val gradeIcon = when (chanceOfRainGrade) {
                            1 -> {
                                if (shadowMode) {
                                    R.drawable.weatherlib_weather_detail_rain_low_shadow
                                } else {
                                    R.drawable.weatherlib_weather_detail_rain_low
                                }
                            }

                            2 -> {
                                if (shadowMode) {
                                    R.drawable.weatherlib_weather_detail_rain_normal_shadow
                                } else {
                                    R.drawable.weatherlib_weather_detail_rain_normal
                                }
                            }

                            3 -> {
                                if (shadowMode) {
                                    R.drawable.weatherlib_weather_detail_rain_high_shadow
                                } else {
                                    R.drawable.weatherlib_weather_detail_rain_high
                                }
                            }

                            else -> 0
                        }
                        // 알 수 없는 등급이면 아이콘은 그대로 둔다.
                        if (gradeIcon != 0) {
                            ivIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, gradeIcon
                                )
                            )
                        }

                        tvTitle.setText(R.string.weatherlib_chance_of_rain_text)
                        // Unlike bindHumidity, the pattern is fetched without arguments and
                        // formatted here with the default locale.
                        val percentText = context.getString(R.string.weatherlib_percent_unit_text)
                        tvText.text =
                            String.format(Locale.getDefault(), percentText, chanceOfRainValue)
                    } else {
                        ivIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context, if (shadowMode) {
                                    R.drawable.weatherlib_weather_detail_rain_low_shadow
                                } else {
                                    R.drawable.weatherlib_weather_detail_rain_low
                                }
                            )
                        )

                        tvTitle.setText(R.string.weatherlib_rainfall_text1)

                        tvText.text = weatherUtil.convertWeatherUnitText(
                            context, 2, 0f
                        )
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * Same pattern as the dew point, with unit code 3 for the converter.
     */
    private fun bindVisibility(ivIcon: ImageView, tvText: TextView, data: Float) {
        try {
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context, if (shadowMode) {
                        R.drawable.weatherlib_weather_detail_sight_shadow
                    } else {
                        R.drawable.weatherlib_weather_detail_sight
                    }
                )
            )

            tvText.text = weatherUtil.convertWeatherUnitText(context, 3, data)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }


    /**
     * Draws the two-layer wind icon and, for a speed of zero or more, sets the grade text and a
     * spin whose speed follows the wind. In shadow mode the layers are resized to 20dp and 24dp
     * and use shadow art. Otherwise a theme opacity above 30 selects the plain art, and anything
     * else selects the shadow art.
     */
    private fun bindWind(bottomIcon: ImageView, centerIcon: ImageView, tvText: TextView?, data: Float) {
        try {
            if (shadowMode) {
                // Both icons' layout params are cast to FrameLayout.LayoutParams. A cast failure
                // lands in the catch below, so the icons, the text and the animation are all
                // skipped.
                var flParams = bottomIcon.layoutParams as FrameLayout.LayoutParams
                flParams.width = weatherUtil.convertDpToPx(context, 20f)
                flParams.height = weatherUtil.convertDpToPx(context, 20f)
                bottomIcon.layoutParams = flParams

                flParams = centerIcon.layoutParams as FrameLayout.LayoutParams
                flParams.width = weatherUtil.convertDpToPx(context, 24f)
                flParams.height = weatherUtil.convertDpToPx(context, 24f)
                centerIcon.layoutParams = flParams

                bottomIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.weatherlib_weather_wind_2_shadow
                    )
                )
                centerIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.weatherlib_weather_wind_1_shadow
                    )
                )
            } else {
                val opacity: Int = ThemeUtil.getInstance(context).themeOpacity
                if (opacity > 30) {
                    bottomIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.weatherlib_weather_wind_2
                        )
                    )
                    centerIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.weatherlib_weather_wind_1
                        )
                    )
                } else {
                    bottomIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.weatherlib_weather_wind_2_shadow
                        )
                    )
                    centerIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.weatherlib_weather_wind_1_shadow
                        )
                    )
                }
                // The exclude_shadow tag is set only on this non-shadow path.
                bottomIcon.setTag(R.id.exclude_shadow, true)
                centerIcon.setTag(R.id.exclude_shadow, true)
            }
            // A negative speed means no data: the icon stays still and the value text keeps its
            // inflated content.
            if (data >= 0) {
                val finalValue = MathUtil.roundToInt(data)
                // A speed of exactly zero still shows the grade text but leaves the centre icon
                // still, and windAnimator stays null since init cancelled the previous one.
                if (data > 0) {
                    // The speed is scaled by 10, rounded with MathUtil and divided by 10 to keep
                    // one decimal. Below 4 the spin is 15 degrees per second per unit, and from 4
                    // up it gains an extra 60. With data 2 that is 30 deg/s, or 12000 ms per turn.
                    // With data 5 it is 135 deg/s, or 2666 ms after toLong truncates.
                    val durationValue: Float = (MathUtil.roundToInt(10 * data)) / 10f

                    // 1초당 회전 각도를 세팅한다.
                    val speed: Float = if (durationValue < 4) 15 * durationValue else 60 + 15 * durationValue

                    // 360도 회전 시 걸리는 시간을 밀리초 단위로 구함
                    val duration: Long = (360 / speed * 1000).toLong()
                    windAnimator = ObjectAnimator.ofFloat(centerIcon, View.ROTATION, 0f, 360f).setDuration(duration)
                    windAnimator?.repeatMode = ObjectAnimator.RESTART
                    // A repeat count of 100 gives 101 turns in all, after which the icon stops. At
                    // 2666 ms per turn that is roughly 269 seconds.
                    windAnimator?.repeatCount = 100
                    windAnimator?.interpolator = LinearInterpolator()
                    windAnimator?.start()
                }
                // Thresholds on the rounded speed: up to 1 is grade1, 2 to 3 is grade2, 4 to 8 is
                // grade3, 9 to 13 is grade4, and anything above is grade5. So a value of 8 shows
                // grade3 and 14 shows grade5.
                val text: String? = when {
                    finalValue <= 1 -> {
                        context.getString(R.string.weatherlib_wind_speed_grade1)
                    }

                    finalValue <= 3 -> {
                        context.getString(R.string.weatherlib_wind_speed_grade2)
                    }

                    finalValue <= 8 -> {
                        context.getString(R.string.weatherlib_wind_speed_grade3)
                    }

                    finalValue <= 13 -> {
                        context.getString(R.string.weatherlib_wind_speed_grade4)
                    }

                    else -> {
                        context.getString(R.string.weatherlib_wind_speed_grade5)
                    }
                }
                tvText?.text = text
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Rebuilds every card from scratch. The old animator is cancelled first so it does not keep
     * running on a removed icon. Both flags are stored before any bind helper reads them.
     */
    fun init(weatherData: WeatherData, refreshing: Boolean, shadowMode: Boolean) {
        windAnimator?.cancel()
        windAnimator = null
        this.refreshing = refreshing
        this.shadowMode = shadowMode
        val contentView = LinearLayout(context)
        contentView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 전체 가로길이
        val displayWidth = weatherUtil.getDisplayWidth(context, false)

        var viewWidth: Int
        // Splits the display width into four card columns. For example, if convertDpToPx(49f)
        // returns 147 on a 1080-pixel display, (1080 - 147) / 4 gives 233 by integer division.
        // Taking a 4dp value of 12 away then leaves 221.
        if (shadowMode) {
            val paddingValue = weatherUtil.convertDpToPx(context, 20f)
            // Shadow mode adds 20dp of side padding and has no click handling. The normal mode
            // subtracts a wider 59dp and forwards taps on the whole row.
            contentView.setPadding(paddingValue, 0, paddingValue, 0)

            viewWidth = (displayWidth - weatherUtil.convertDpToPx(context, 49f)) / 4
        } else {
            viewWidth = (displayWidth - weatherUtil.convertDpToPx(context, 59f)) / 4
            contentView.setOnClickListener { v: View -> clickListener?.onClick(v) }
        }

        viewWidth -= weatherUtil.convertDpToPx(context, 4f)


        // 미세먼지부터
        val showList = ArrayList<Int>()
        var uvText: String? = ""
        var uvGrade = 0
        // A negative PM value means no reading. The dust card is shown if either reading exists,
        // and the UV card is tried only when both are missing, so at most one of the two appears.
        if (weatherData.pm10Value >= 0 || weatherData.pm25Value >= 0) {
            showList.add(0)
            this.pm10Value = weatherData.pm10Value
            this.pm25Value = weatherData.pm25Value
            this.pm10Grade = weatherData.pm10Grade
            this.pm25Grade = weatherData.pm25Grade
        } else {
            val uvInfo = weatherData.uvIndex
            if (uvInfo != null) {
                // 자외선 지수
                var todayUvData: JsonObject? = null
                // Only a JSON object with a "today" object yields UV data. The card is added only
                // when its grade string is non-empty.
                if (!uvInfo.isJsonNull) {
                    if (uvInfo.isJsonObject) {
                        todayUvData = uvInfo.getAsJsonObject("today")
                    } else {
                        todayUvData = null
                    }
                }
                if (todayUvData != null) {
                    uvText = JsonHelper.getInstance().getAsString(todayUvData, "grade")
                    uvGrade = JsonHelper.getInstance().getAsInt(todayUvData, "gradeInt")
                    if (uvText!!.isNotEmpty()) {
                        showList.add(1)
                    }
                }
            }
        }

        // 풍속
        if (weatherData.curWindSpeed >= 0) {
            showList.add(2)
        }

        // 습도
        if (weatherData.curHumidity >= 0) {
            showList.add(3)
        }

        // 강수량/확률
        if (weatherData.curPrecipitation >= 0) {
            showList.add(4)
        }

        // 이슬점 온도
        if (weatherData.dewPoint > -100) {
            showList.add(6)
        }

        // 기압
        if (weatherData.pressure >= 0) {
            showList.add(5)
        }

        // 시정
        if (weatherData.visibility >= 0) {
            showList.add(7)
        }

        // Each card sits in its own try block. A card that fails is logged and left out, and the
        // remaining cards are still added.
        for (showType in showList) {
            try {
                // Passing this as the parent with attachToParent false only inflates the card. It
                // is added to contentView further down, after its layout params are replaced.
                val itemView = LifeInfoBinding.inflate(LayoutInflater.from(context), this, false)
                val lifeIndexViewLayoutParam = LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                lifeIndexViewLayoutParam.marginStart = weatherUtil.convertDpToPxF(context, 1.5f).toInt()
                lifeIndexViewLayoutParam.marginEnd = weatherUtil.convertDpToPxF(context, 1.5f).toInt()
                itemView.root.layoutParams = lifeIndexViewLayoutParam
                // Shadow mode drops the card background and uses a transparent color. The normal
                // mode uses a fixed translucent fill.
                itemView.cardLifeInfoContainer.setCardBackgroundColor(
                    if (shadowMode) {
                        Color.TRANSPARENT
                    } else {
                        Color.parseColor("#1A000000")
                    }
                )
                weatherUtil.setLayerTypeSoft(itemView.ivLifeInfoIcon)

                // Shadow mode sets the icon to 28dp, adds text shadows, adds 5dp above and below
                // the value and uses a fixed name color.
                if (shadowMode) {

                    var ivParams = itemView.ivLifeInfoIcon.layoutParams as ConstraintLayout.LayoutParams
                    ivParams.width = weatherUtil.convertDpToPx(context, 28f)
                    ivParams.height = weatherUtil.convertDpToPx(context, 28f)
                    itemView.ivLifeInfoIcon.layoutParams = ivParams
                    itemView.tvLifeInfoValue.setShadowLayer(8f, 0f, 3f, Color.parseColor("#80000000"))

                    ivParams = itemView.tvLifeInfoValue.layoutParams as ConstraintLayout.LayoutParams
                    ivParams.topMargin = weatherUtil.convertDpToPx(context, 5f)
                    ivParams.bottomMargin = weatherUtil.convertDpToPx(context, 5f)
                    itemView.tvLifeInfoValue.layoutParams = ivParams

                    itemView.tvLifeInfoName.setShadowLayer(8f, 0f, 3f, Color.parseColor("#80000000"))
                    itemView.tvLifeInfoName.setTextColor(Color.parseColor("#ccffffff"))
                }

                when (showType) {
                    0 -> {
                        // Stored before bindFineDust runs, because bindFineDust draws into
                        // fineDustBinding rather than into a parameter.
                        fineDustBinding = itemView
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_detail_fine_dust_pm10)
                        bindFineDust()
                    }

                    1 -> {
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_uv_text)
                        itemView.ivLifeInfoIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context, getSunDrawableId(uvGrade)
                            )
                        )
                        itemView.tvLifeInfoValue.text = uvText
                    }

                    2 -> {
                        // 풍속
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_wind_speed_text)
                        // The wind card uses its own two-icon frame. The single icon is made
                        // INVISIBLE rather than GONE, so it still holds its place in the
                        // constraint layout.
                        itemView.ivLifeInfoIcon.visibility = View.INVISIBLE

                        var ivParams = itemView.flLifeWindIconContainer.layoutParams as ConstraintLayout.LayoutParams
                        ivParams.width = weatherUtil.convertDpToPx(context, 28f)
                        ivParams.height = weatherUtil.convertDpToPx(context, 28f)
                        itemView.flLifeWindIconContainer.layoutParams = ivParams
                        itemView.flLifeWindIconContainer.visibility = View.VISIBLE
                        weatherUtil.setLayerTypeSoft(itemView.flLifeWindIconContainer)
                        bindWind(
                            itemView.ivLifeInfoWindBottomIcon,
                            itemView.ivLifeInfoWindCenterIcon,
                            itemView.tvLifeInfoValue,
                            weatherData.curWindSpeed
                        )
                    }

                    3 -> {
                        // 습도
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_humidity_text)
                        bindHumidity(itemView.ivLifeInfoIcon, itemView.tvLifeInfoValue, weatherData.curHumidity)
                    }

                    4 -> {
                        // 강수량/확률
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_rainfall_text2)
                        bindRainfall(
                            itemView.ivLifeInfoIcon,
                            itemView.tvLifeInfoValue,
                            itemView.tvLifeInfoName,
                            weatherData.curPrecipitation,
                            weatherData.chanceOfRain
                        )
                    }

                    6 -> {
                        // 이슬점
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_dewpoint_text)
                        bindDewPoint(itemView.ivLifeInfoIcon, itemView.tvLifeInfoValue, weatherData.dewPoint)
                    }

                    5 -> {
                        // 기압
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_pressure_text)
                        bindPressure(itemView.ivLifeInfoIcon, itemView.tvLifeInfoValue, weatherData.pressure)
                    }

                    7 -> {
                        // 시정
                        itemView.tvLifeInfoName.setText(R.string.weatherlib_visibility_text)
                        bindVisibility(itemView.ivLifeInfoIcon, itemView.tvLifeInfoValue, weatherData.visibility)
                    }

                    else -> throw IllegalStateException("Unexpected value: $showType")
                }
                GraphicsUtil.setTypepace(itemView.root)
                contentView.addView(itemView.root)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
        // Clearing first means a repeated init replaces the previous row instead of stacking a
        // second one.
        removeAllViews()
        // Four cards fit in the width computed above. A fifth or later card needs horizontal
        // scrolling, while four or fewer are centred instead.
        if (showList.size > 4) {
            val scrollView = ObservableHorizontalScrollView(context)
            scrollView.isHorizontalScrollBarEnabled = false
            scrollView.addView(contentView)
            addView(scrollView)
        } else {
            (contentView.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            addView(contentView)
        }
        // A horizontal LinearLayout measured without limits reports the height of its tallest
        // child. Every card is then given that height, so cards of 90 and 110 pixels both become
        // 110.
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val count = contentView.childCount
        val height = contentView.measuredHeight

        for (i in 0 until count) {
            val childView = contentView.getChildAt(i)
            val lp = childView.layoutParams as LinearLayout.LayoutParams
            lp.height = height
            childView.layoutParams = lp
        }
    }

    /**
     * Acts only on the animator from the last init, so it does nothing without a wind card or when
     * the speed is zero.
     */
    fun pauseWindAnimation(){
        try {
            windAnimator?.pause()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Rebinds only the dust card, with the PM values stored by the last init and the new
     * refreshing flag. The shadow mode from that init is kept.
     */
    fun refreshFineDust(refreshing: Boolean) {
        this.refreshing = refreshing
        bindFineDust()
    }

    /**
     * Continues the paused rotation, and does nothing when windAnimator is null.
     */
    fun resumeWindAnimation(){
        try {
            windAnimator?.resume()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Stores the listener for the tap handler that init sets on the row outside shadow mode.
     */
    fun setOnViewClickListener(listener: ViewClickListener?) {
        clickListener = listener
    }
}
