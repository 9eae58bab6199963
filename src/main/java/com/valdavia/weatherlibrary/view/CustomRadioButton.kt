/*
 * A radio button that replaces its label from the layout with a styled two-line text for unit and
 * notification setting choices. At construction the label is matched against five string resources
 * to pick a builder. Each builder chooses a title and a description, and buildSpannedText colours
 * and sizes them from the stored dark-theme flag. onMeasure forces a fixed height that fits a 17sp
 * title, 7dp of spacing and a 13sp description, whatever the text holds.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.lantatix.fineadscreensdk.R
import com.ralvarel.english.db.AppDatabase
import app.util.WeatherUtil

class CustomRadioButton(context: Context, attrs: AttributeSet) : AppCompatRadioButton(context, attrs) {
    /**
     * Shared WeatherUtil instance, used here for the RTL check, unit preferences and sp/dp to
     * pixel conversion.
     */
    private val helper = WeatherUtil.getInstance()

    init{
        // The label set in the layout decides which option this button represents. A label
        // matching none of the five strings gives null, and the original text is kept.
        val spanned = when (text) {
            context.getString(R.string.weatherlib_unit_setting_title_metric) -> buildMetricText()
            context.getString(R.string.weatherlib_unit_setting_title_yard_pound) -> buildYardPoundText()
            context.getString(R.string.weatherlib_unit_setting_title_custom) -> buildCustomUnitText()
            context.getString(R.string.weatherlib_notify_setting_everyday) -> buildEverydayText()
            context.getString(R.string.weatherlib_notify_setting_specific_weather) -> buildSpecificWeatherText()
            else -> null
        }

        // In right-to-left layouts the text is pushed to the right edge; otherwise the gravity
        // from the layout stays as it is.
        if(helper.isRtl){
            gravity = Gravity.RIGHT
        }
        if(spanned != null){
            // The SPANNABLE buffer type keeps the colour and size spans applied by
            // buildSpannedText.
            setText(spanned, TextView.BufferType.SPANNABLE)
        }
    }

    // 제목/설명 텍스트 크기와 여백으로 계산한 값을 높이로 전달함
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These use the same sp values as the title (17) and description (13) spans, so the
        // measured height matches the two-line text.
        val textSize17P = helper.convertSpToPx(context, 17f)
        val padding7P = helper.convertDpToPx(context, 7f)
        val textSize13P = helper.convertSpToPx(context, 13f)
        var textHeight = textSize17P + padding7P
        textHeight += textSize13P
        // The height is forced to EXACTLY this sum, whatever the parent's height spec, while the
        // width is measured normally. For example, conversions returning 34, 14 and 26 pixels give
        // a fixed height of 74. Title-only buttons still get this two-line height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Returns null for a null or empty title, which makes init keep the original text. Otherwise
     * it returns the title, followed by a newline and the description when the description is
     * non-blank, each with spans over its full length.
     */
    private fun buildSpannedText(title: String?, description: String?): SpannableStringBuilder? {
        if (TextUtils.isEmpty(title)) return null

        var titleTextColor: Int
        var descriptionColor: Int
        val database = AppDatabase.getDatabase(context)
        // Colours follow the dark-theme flag stored in the app database, not the system night
        // mode.
        if(database.isDarkTheme){
            titleTextColor = ContextCompat.getColor(context, R.color.fassdk_setting_list_text_dark)
            descriptionColor = ContextCompat.getColor(context, R.color.fassdk_setting_list_sub_text_dark)
        }else{
            titleTextColor = ContextCompat.getColor(context, R.color.fassdk_setting_list_text)
            descriptionColor = ContextCompat.getColor(context, R.color.fassdk_setting_list_sub_text)
        }

        val ssb = SpannableStringBuilder()

        val titleSpan = SpannableString(title)
        titleSpan.setSpan(ForegroundColorSpan(titleTextColor), 0, title!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val titleSize = helper.convertSpToPx(context, 17f)

        titleSpan.setSpan(
            AbsoluteSizeSpan(titleSize),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(titleSpan)
        // A null or blank description adds no newline, so the custom-unit and everyday options
        // render on one line.
        if (description != null && !description.isBlank()) {
            ssb.append("\n")
            val desSpan = SpannableString(description)
            desSpan.setSpan(
                ForegroundColorSpan(descriptionColor),
                0,
                description.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val desSize = helper.convertSpToPx(context, 13f)
            desSpan.setSpan(
                AbsoluteSizeSpan(desSize),
                0,
                description.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(desSpan)
        }

        return ssb
    }

    private fun buildMetricText(): SpannableStringBuilder? {
        val titleText = String.format(
            context.getString(R.string.weatherlib_unit_setting_title_metric_desc),
            context.getString(R.string.weatherlib_unit_setting_title_metric)
        )

        val info: String
        // Hectopascal with km gives subtitle_metric2, and hectopascal without km gives
        // subtitle_metric. Any non-hectopascal setting gives subtitle_metric3, whatever the km
        // setting.
        if (helper.isHectopascal(context)) {
            info = if (helper.isMetricUnitKm(context)) {
                context.getString(R.string.weatherlib_unit_setting_subtitle_metric2)
            } else {
                context.getString(R.string.weatherlib_unit_setting_subtitle_metric)
            }
        } else {
            info = context.getString(R.string.weatherlib_unit_setting_subtitle_metric3)
        }

        return buildSpannedText(titleText, info)
    }

    private fun buildYardPoundText(): SpannableStringBuilder? {
        val titleText = String.format(
            context.getString(R.string.weatherlib_unit_setting_title_yard_pound_desc),
            context.getString(R.string.weatherlib_unit_setting_title_yard_pound)
        )

        val info: String
        // Only the pressure unit preference chooses between the two yard-pound subtitles.
        if (helper.isHectopascal(context)) {
            info = context.getString(R.string.weatherlib_unit_setting_subtitle_yard_pound)
        } else {
            info = context.getString(R.string.weatherlib_unit_setting_subtitle_yard_pound2)
        }

        return buildSpannedText(titleText, info)
    }

    private fun buildCustomUnitText(): SpannableStringBuilder? {
        val title = context.getString(R.string.weatherlib_unit_setting_title_custom)

        return buildSpannedText(title, null)
    }

    private fun buildEverydayText(): SpannableStringBuilder? {
        val title = context.getString(R.string.weatherlib_notify_setting_everyday)
        return buildSpannedText(title, null)
    }

    private fun buildSpecificWeatherText(): SpannableStringBuilder? {
        val title = context.getString(R.string.weatherlib_notify_setting_specific_weather)
        val desc = context.getString(R.string.weatherlib_notify_setting_specific_weather_des)
        return buildSpannedText(title, desc)
    }
}
