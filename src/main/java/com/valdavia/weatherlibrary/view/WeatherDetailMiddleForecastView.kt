/*
 * Fills the mid-term forecast card from the JSON array in WeatherData2, one row per day. Each row
 * holds the date, morning and afternoon sky icons, the chance of rain and the min/max
 * temperatures. Dates are parsed and formatted in the place's time zone, or Seoul when none is
 * given. Each call clears and rebuilds the rows.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.WeatherData2
import app.util.WeatherUtil
import com.lantatix.fineadscreensdk.R
import weather.view.binding.MiddleForecastBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Mid-term forecast card: one row per day (weekday, AM/PM sky icons, chance of rain, min/max). */
class WeatherDetailMiddleForecastView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = MiddleForecastBinding.inflate(LayoutInflater.from(context), this, true)

    fun init(data: WeatherData2, timezone: String?, isKoreaTz: Boolean) {
        // Without a JSON array the method returns before clearing, so rows from an earlier call
        // stay.
        val days = data.midTermForecasts?.takeIf { it.isJsonArray }?.asJsonArray ?: return
        val tz = TimeZone.getTimeZone(timezone ?: "Asia/Seoul")
        val parse = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = tz }
        val weekday = SimpleDateFormat("EEE M/d", Locale.getDefault()).apply { timeZone = tz }
        // Outside Korea this shows the zone's short standard-time name, ignoring daylight saving.
        binding.tvMiddleForecastBaseTime.text = if (isKoreaTz) "KST" else tz.getDisplayName(false, TimeZone.SHORT)
        binding.llMiddleForecastContainer.removeAllViews()
        for (day in days) {
            val o = day.asJsonObject
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
            // the date takes the free width, so the icons, chance and temperatures line up at the end
            row.addView(TextView(context).apply { text = weekday.format(parse.parse(o.get("date").asString)!!) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            for (key in arrayOf("amWeatherIcon", "pmWeatherIcon")) {
                row.addView(ImageView(context).apply { setImageResource(skyIcon(o.get(key).asInt)) })
            }
            // 8 dp on each side of the chance of rain, which is 16 px at density 2.
            val gap = (8 * resources.displayMetrics.density).toInt()
            row.addView(TextView(context).apply { text = context.getString(R.string.weatherlib_percent_unit_text, o.get("chanceOfRain").asInt); setPadding(gap, 0, gap, 0) })
            // the server sends °C; the unit setting picks °C or °F as in the header
            val util = WeatherUtil.getInstance()
            row.addView(TextView(context).apply { text = "${util.convertWeatherUnitText(context, 0, o.get("minTemp").asFloat)} / ${util.convertWeatherUnitText(context, 0, o.get("maxTemp").asFloat)}" })
            binding.llMiddleForecastContainer.addView(row)
        }
    }

    /**
     * The code is padded to two digits, so 7 gives "weatherlib_weather_week_ico_07"; an unknown
     * name falls back to icon 01.
     */
    private fun skyIcon(code: Int): Int {
        val id = resources.getIdentifier(String.format(Locale.US, "weatherlib_weather_week_ico_%02d", code), "drawable", context.packageName)
        return if (id != 0) id else R.drawable.weatherlib_weather_week_ico_01
    }
}
