/*
 * Base View for the weather widgets. At construction it captures the WeatherUtil singleton, the
 * current typeface and the mode-colour manager for subclasses' paints and colours. It re-applies
 * the typeface after every layout pass.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import app.util.ColorModeManager
import app.util.WeatherUtil

open class WeatherCommonView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var weatherUtil: WeatherUtil = WeatherUtil.getInstance()
    var typeface :Typeface
    var modeColorUtil:ColorModeManager

    init {
        // 현재 폰트 저장
        typeface = FineFontManager.getInstance(context).currentTypface
        modeColorUtil = ColorModeManager.getInstance(context)
    }

    /**
     * Each layout pass posts a new task, so the typeface is set again after every layout; any
     * failure is logged and not thrown.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Typeface 적용
        this.post {
            try {
                GraphicsUtil.setTypepace(this, typeface)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
