/*
 * Fills a popup of five wind grades, each line formatted from its string resource with bounds
 * converted by mWeatherUtil, and asks the base dialog to load its top ad.
 */
package app.weather.dialog

import android.content.Context
import com.lantatix.fineadscreensdk.R
import weather.view.binding.PopupWindGradeBinding

class WindGradePopup(context: Context) : BaseDialog(context) {
    init {
        val binding = PopupWindGradeBinding.inflate(layoutInflater)
        // The layout goes through BaseDialog's setDialogContentView rather than setContentView
        // directly.
        setDialogContentView(binding.root)
        loadTopAD()
        // Every conversion below passes 1 as its second argument. The grade limits are 1, 2 to 3,
        // 4 to 8, 9 to 13 and 14.
        binding.tvPopupWindGrade1.setText(
            context.getString(
                R.string.weatherlib_detail_popup_wind_grade1,
                mWeatherUtil.convertWeatherUnitText(context, 1, 1f)
            )
        )
        // In each two-bound grade, the lower bound goes through convertWeatherUnit and the upper
        // bound through convertWeatherUnitText. The single-bound grades use convertWeatherUnitText
        // only.
        binding.tvPopupWindGrade2.setText(
            context.getString(
                R.string.weatherlib_detail_popup_wind_grade2,
                mWeatherUtil.convertWeatherUnit(context, 1, 2f),
                mWeatherUtil.convertWeatherUnitText(context, 1, 3f)
            )
        )
        binding.tvPopupWindGrade3.setText(
            context.getString(
                R.string.weatherlib_detail_popup_wind_grade3,
                mWeatherUtil.convertWeatherUnit(context, 1, 4f),
                mWeatherUtil.convertWeatherUnitText(context, 1, 8f)
            )
        )
        binding.tvPopupWindGrade4.setText(
            context.getString(
                R.string.weatherlib_detail_popup_wind_grade4,
                mWeatherUtil.convertWeatherUnit(context, 1, 9f),
                mWeatherUtil.convertWeatherUnitText(context, 1, 13f)
            )
        )
        binding.tvPopupWindGrade5.setText(
            context.getString(
                R.string.weatherlib_detail_popup_wind_grade5,
                mWeatherUtil.convertWeatherUnitText(context, 1, 14f)
            )
        )
    }
}
