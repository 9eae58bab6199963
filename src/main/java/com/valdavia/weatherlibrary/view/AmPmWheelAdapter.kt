/*
 * Translates between wheel positions, which are Calendar.AM and Calendar.PM, and the localized AM
 * and PM labels from string resources, in both directions.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import com.lantatix.fineadscreensdk.R
import java.util.Calendar

/**
 * AM / PM 용 휠 피커 adapter 클래스.
 */
class AmPmWheelAdapter(val context: Context) : PickerValueFormatter() {

    /**
     * Only an exact match with the PM label gives Calendar.PM (1); the AM label and any
     * unrecognized string both resolve to Calendar.AM (0).
     */
    override fun getPosition(vale: String): Int {
        return if (vale == context.getString(R.string.weatherlib_detail_time_am_text))
            Calendar.AM
        else {
            if (vale == context.getString(R.string.weatherlib_detail_time_pm_text))
                Calendar.PM
            else
                Calendar.AM
        }
    }

    override fun getTextWithMaximumLength(): String {
        return context.getString(R.string.weatherlib_detail_time_am_text)
    }

    /**
     * Positions other than 0 and 1 yield an empty string.
     */
    override fun getValue(position: Int): String {
        return when (position) {
            Calendar.AM -> context.getString(R.string.weatherlib_detail_time_am_text)
            Calendar.PM -> context.getString(R.string.weatherlib_detail_time_pm_text)
            else -> ""
        }
    }
}
