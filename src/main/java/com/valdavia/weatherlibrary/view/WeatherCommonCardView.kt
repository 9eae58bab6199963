package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.ralvarel.english.db.AppDatabase
import app.util.ColorModeManager
import app.util.WeatherUtil

/**
 * Base card with the mode background colour, 8dp corners, and a 1dp shadow only outside dark
 * theme.
 */
open class WeatherCommonCardView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs) {

    // 색상 관리 유틸 (모드별 색상 가져오기)
    protected var colorUtil: ColorModeManager
    protected var weatherUtil: WeatherUtil

    init {
        colorUtil = ColorModeManager.getInstance(context)
        weatherUtil = WeatherUtil.getInstance()

        // 기본 배경색, 모서리 반경 설정
        setCardBackgroundColor(colorUtil.getModeColor("weatherlib_box_bg"))
        // convertDpToPx yields whole pixels, so the radius is rounded before it becomes a float.
        setRadius(weatherUtil.convertDpToPx(context, 8f).toFloat())
        
        // 다크모드가 아닌 경우에만 그림자 표시
        val elevation = if (AppDatabase.getDatabase(context).isDarkTheme()) {
            0f  // 다크모드: 그림자 없음
        } else {
            weatherUtil.convertDpToPx(context, 1f).toFloat()  // 라이트모드: 그림자 1dp
        }
        setCardElevation(elevation)
    }
}
