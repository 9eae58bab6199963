/*
 * Base FrameLayout for the weather views. It exposes the WeatherUtil singleton and, after
 * construction, applies the current font to itself through a posted task. setWeatherTypeCode is an
 * empty hook for subclasses to override.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import app.util.WeatherUtil

open class WeatherCommonFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /** Subclasses show the weather of the code (WeatherAnimationView). */
    open fun setWeatherTypeCode(weatherType: Int, isNight: Boolean, frontBgView: View, bgView: View?, rainyView: View?) {}

    @JvmField
    var weatherUtil: WeatherUtil = WeatherUtil.getInstance()

    init {

        // 현재 폰트를 레이아웃에 적용
        val typeFace = FineFontManager.getInstance(context).currentTypface
        // Nothing is applied when no current typeface exists; otherwise it is deferred through
        // post, and any exception is only logged.
        if (typeFace != null) {
            this.post {
                try {
                    GraphicsUtil.setTypepace(this, typeFace)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }
    }
}
