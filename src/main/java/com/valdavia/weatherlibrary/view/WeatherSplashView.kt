/*
 * Builds a splash view that shows the application icon supplied by LibraryConfig, then applies the
 * library typeface to the inflated layout.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lantatix.fineadscreensdk.config.LibraryConfig
import com.lantatix.util.GraphicsUtil
import weather.view.binding.SplashBinding

/**
 * Weather Splash 를 위한 View.
 */
class WeatherSplashView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val binding = SplashBinding.inflate(LayoutInflater.from(context))

        removeAllViews()
        addView(binding.root)

        binding.ivIcon.setImageDrawable(LibraryConfig.getApplicationIcon(context))

        // Posted rather than called directly, so the typeface is applied in a later pass of the UI
        // message queue, after construction has finished.
        binding.root.post {
            applyTypeface(binding)
        }
    }

    /**
     * 폰트 적용.
     */
    private fun applyTypeface(binding: SplashBinding) {
        GraphicsUtil.setTypepace(binding.root)
    }
}
