/*
 * Shows a loading overlay that either plays a Lottie animation or shows a plain progress bar. The
 * choice is made once at construction from the isScreen attribute and the Android version.
 * showProgress and hideProgress switch both the whole view and the chosen indicator on or off, and
 * the showing flag keeps repeated show calls from restarting it. A click on the visible overlay
 * calls hideProgress.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import databinding.ProgressBinding

/**
 * 진행 상태 표시 뷰.
 * 모드에 따라 Lottie 애니메이션 혹은 진행 바를 표시하며, 클릭하면 화면이 제거된다.
 * @see hideProgress
 * @see showProgress
 */
class WeatherProgress @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var binding = ProgressBinding.inflate(LayoutInflater.from(context))

    /**
     * Guards showProgress, so a second call while visible neither restarts the animation nor
     * re-registers the click listener; only hideProgress resets it.
     */
    private var showing = false// true 인 경우 화면이 표시 중인 상태
    private var useLottie = true// true 이면 Lottie 애니메이션 모드 (isScreen 이면서 N 미만인 경우에는 사용하지 않음)

    init {
        removeAllViews()
        addView(binding.root)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.WeatherProgress, defStyleAttr, 0)

        val isScreen: Boolean = attributes.getBoolean(R.styleable.WeatherProgress_isScreen, false)
        val isTransparent: Boolean = attributes.getBoolean(R.styleable.WeatherProgress_isTransparent, false)

        attributes.recycle()

        // With isScreen set, devices below Android N (API 24) fall back to the plain progress bar;
        // without isScreen, Lottie is always used.
        if (isScreen) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                useLottie = false
        }

        if (isTransparent)
            binding.root.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun onProgressClick(progress: WeatherProgress, view: View) {
        progress.hideProgress()
    }

    /**
     * 화면 제거.
     */
    fun hideProgress() {
        try {
            if (useLottie) {
                binding.weatherProgressLottie.cancelAnimation()
                binding.weatherProgressLottie.visibility = GONE
            } else {
                binding.progress.visibility = GONE
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            // Runs in finally, so the overlay is hidden and can be shown again even if stopping
            // the indicator throws.
            showing = false
            visibility = GONE
        }
    }

    /**
     * 화면 표시.
     */
    fun showProgress() {
        if (!showing) {
            showing = true
            visibility = VISIBLE
            setOnClickListener { view: View -> onProgressClick(this, view) }
            try {
                if (useLottie) {
                    binding.weatherProgressLottie.visibility = VISIBLE
                    binding.weatherProgressLottie.playAnimation()
                } else {
                    binding.progress.visibility = VISIBLE
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
