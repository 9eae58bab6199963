/*
 * Shows a place's PM10 and PM2.5 readings graded by either of two standards, together with a row
 * for each forecast day. init stores both values, rebuilds the forecast rows and then selects a
 * tab. Each tab click regrades the same stored values through selectTab before calling that tab's
 * listener. Grades come from the threshold tables in the companion object, and the overall grade
 * and icon follow the worse of the two readings.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonElement
import com.lantatix.fineadscreensdk.R
import weather.view.binding.FineDustViewBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Fine-dust card: PM10 / PM2.5 readings graded by the national standard (tab 1) or by WHO (tab 2),
 * the next days' forecast grades, a guide button, and a bar that grows in when first scrolled into view.
 */
class WeatherDetailFineDustView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: FineDustViewBinding = FineDustViewBinding.inflate(LayoutInflater.from(context), this, true)
    val graphView: View? get() = binding.viewDustGraph
    var mIsAnimShow = false
    /**
     * The value -1 means there is no reading: its line shows the null text and it grades as 0.
     */
    private var pm10 = -1
    private var pm25 = -1
    private var who = true
    private var firstTab: ((View?) -> Unit)? = null
    private var secondTab: ((View?) -> Unit)? = null

    init {
        binding.clDustTab1.setOnClickListener { selectTab(false); firstTab?.invoke(it) }
        binding.clDustTab2.setOnClickListener { selectTab(true); secondTab?.invoke(it) }
    }

    fun init(typeface: Typeface?, pm10Value: Int, pm25Value: Int, fineDustForecast: JsonElement?, isWho: Boolean, timezone: String?) {
        pm10 = pm10Value
        pm25 = pm25Value
        typeface?.let { tf -> listOf(binding.tvDustPm10, binding.tvDustPm25, binding.tvDustGrade).forEach { it.typeface = tf } }
        // A null timezone counts as Korean, so the first tab reads "KR"; any other zone gives
        // "EU".
        binding.tvDustTab1.text = if (timezone == null || timezone == "Asia/Seoul") "KR" else "EU"
        binding.tvDustTab2.text = "WHO"
        binding.llDustForecast.removeAllViews()
        if (fineDustForecast != null && fineDustForecast.isJsonArray) {
            // the date reads as in the 7-day card ("EEE M/d")
            val tz = TimeZone.getTimeZone(timezone ?: "Asia/Seoul")
            val parse = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = tz }
            val weekday = SimpleDateFormat("EEE M/d", Locale.getDefault()).apply { timeZone = tz }
            for (day in fineDustForecast.asJsonArray) {
                val o = day.asJsonObject
                // Each day shows the worse of the server's two grades, so PM10 grade 1 with PM2.5
                // grade 3 shows the text for grade 3.
                val grade = maxOf(o.get("pm10Grade").asInt, o.get("pm25Grade").asInt)
                binding.llDustForecast.addView(TextView(context).apply {
                    text = "${weekday.format(parse.parse(o.get("date").asString)!!)} ${gradeText(grade)}"
                })
            }
        }
        // This runs last so that grading uses the pm10 and pm25 values just stored.
        selectTab(isWho)
    }

    fun firstTabClick(listener: (View?) -> Unit) {
        firstTab = listener
    }

    fun secondTabClick(listener: (View?) -> Unit) {
        secondTab = listener
    }

    fun indexGuideButtonClick(listener: (View?) -> Unit) {
        binding.ivDustGuide.setOnClickListener { listener(it) }
    }

    /** Grows the grade bar from 0 to its share of the card width. */
    fun startDustAnimation() {
        val bar = binding.viewDustGraph
        // With the pivot at the left edge, the bar grows rightward from nothing to full width over
        // 600 ms.
        bar.pivotX = 0f
        bar.scaleX = 0f
        bar.animate().scaleX(1f).setDuration(600).start()
    }

    private fun selectTab(isWho: Boolean) {
        who = isWho
        binding.clDustTab1.isSelected = !isWho
        binding.clDustTab2.isSelected = isWho
        val g10 = gradePm10(pm10, isWho)
        val g25 = gradePm25(pm25, isWho)
        binding.tvDustPm10.text = if (pm10 < 0) context.getString(R.string.weatherlib_null_text) else "PM10 $pm10 µg/m³ · ${gradeText(g10)}"
        binding.tvDustPm25.text = if (pm25 < 0) context.getString(R.string.weatherlib_null_text) else "PM2.5 $pm25 µg/m³ · ${gradeText(g25)}"
        // coerceIn keeps a grade outside 0..4 on the first or last string and icon.
        val grade = maxOf(g10, g25)
        binding.tvDustGrade.text = gradeText(grade)
        binding.ivDustIcon.setImageResource(ICONS[grade.coerceIn(0, ICONS.size - 1)])
    }

    private fun gradeText(grade: Int): String =
        context.getString(GRADES[grade.coerceIn(0, GRADES.size - 1)])

    companion object {
        private val GRADES = intArrayOf(R.string.weatherlib_grade_graph_index1, R.string.weatherlib_grade_graph_index2,
            R.string.weatherlib_grade_graph_index3, R.string.weatherlib_grade_graph_index4, R.string.weatherlib_grade_graph_index5)
        private val ICONS = intArrayOf(R.drawable.weatherlib_dust_ico_1, R.drawable.weatherlib_dust_ico_2,
            R.drawable.weatherlib_dust_ico_3, R.drawable.weatherlib_dust_ico_4, R.drawable.weatherlib_dust_ico_5)

        /** WHO bands from 16/31/51/101 (as WeatherUtil's new algorithm); national bands from 31/81/151. */
        fun gradePm10(value: Int, who: Boolean): Int = grade(value, if (who) intArrayOf(16, 31, 51, 101) else intArrayOf(31, 81, 151, Int.MAX_VALUE))

        fun gradePm25(value: Int, who: Boolean): Int = grade(value, if (who) intArrayOf(8, 16, 26, 51) else intArrayOf(16, 36, 76, Int.MAX_VALUE))

        // Counts the limits the value reaches. PM10 40 under WHO passes 16 and 31, giving grade 2;
        // under the national table it passes only 31, giving grade 1. The national tables end in
        // Int.MAX_VALUE, so grade 4 there needs exactly that value.
        private fun grade(value: Int, limits: IntArray): Int {
            if (value < 0) return 0
            var g = 0
            for (l in limits) if (value >= l) g++
            return g
        }
    }
}
