/*
 * Base activity for weather screens that sets up shared helpers, the typeface and the full-version
 * flag in onCreate, then lets subclasses install their layout with or without a banner ad.
 * Subclasses should call applyTheme before setting content, since Android themes only affect views
 * inflated afterwards, and applyStatusBarColor after it, because it reads the isDarkMode value
 * that applyTheme sets. Both setContentView helpers look up the error view and the progress view
 * by id, so the error and progress methods do nothing on layouts without those ids. The progress
 * view is guarded by a main-thread timeout that hides it automatically.
 */
package com.valdavia.weatherlibrary.activity

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.FineADView
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.activity.FineCommonActivity
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.valdavia.weatherlibrary.view.WeatherProgress

import app.util.WeatherDBManager
import app.util.WeatherUtil

open class WeatherBannerActivity : FineCommonActivity() {
    lateinit var mWeatherDBManager: WeatherDBManager // DB 관련
    lateinit var mWeatherUtil: WeatherUtil
    var customTypeface: Typeface? = null                // 커스텀 폰트

    // 에러뷰 관련
    var mErrorView: View? = null

    // ad 관련
    var mAdEmptyContainer: LinearLayout? = null    // 광고 미노출시 보여줄 화면
    /**
     * Read in onCreate and again in onResume; when true, no banner ad is built and any existing
     * banner is hidden on resume.
     */
    var isFullVersion = false
    /**
     * Written only by applyTheme and read by applyStatusBarColor.
     */
    var isDarkMode = false

    // progress 관련
    var mWeatherProgress: WeatherProgress? = null
    /**
     * Prevents a second showProgress from stacking timeouts; it only becomes true when a progress
     * view was found.
     */
    var isShowProgress = false

    // progress 타임아웃 처리
    private var progressHandler: Handler? = null
    private var progressRunnable: Runnable? = null

    // 배너 광고
    private var adManager: FineADManager? = null

    /**
     * Does nothing when adManager is null, which happens in the full version or when building the
     * ad failed.
     */
    fun showBanner() {
        if (adManager != null) {
            adManager!!.setBannerVisibility(View.VISIBLE)
        }
    }

    fun hideBanner() {
        if (adManager != null) {
            adManager!!.setBannerVisibility(View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mWeatherDBManager = WeatherDBManager.getInstance(this)
        mWeatherUtil = WeatherUtil.getInstance()
        isFullVersion = ScreenAPI.getInstance(this).isFullVersion

        try {
            customTypeface = FineFontManager.getInstance(this).currentTypface
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            // Runs even after an exception, so customTypeface is never null once onCreate
            // finishes.
            if (customTypeface == null) {
                customTypeface = Typeface.DEFAULT
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on resume so an upgrade made while away hides the banner without recreating the
        // activity.
        isFullVersion = ScreenAPI.getInstance(this).isFullVersion
        if (isFullVersion) {
            hideBanner()
        }
    }

    protected fun setContentViewWithAd(
        view: View?, loadCloseAd: Boolean
    ) {
        if (view != null) {
            // Posting delays the typeface pass to a later main-thread message, after
            // setContentView and the ad setup have run.
            view.post { applyCustomTypeface(view) }
            setContentView(view)

            // 배너 광고 init
            initBannerAd(view, loadCloseAd)

            // 에러뷰 init
            initErrorView(view)

            // 프로그레스 init
            try {
                // findViewById returns null when the id is missing, leaving mWeatherProgress null
                // so progress calls are skipped.
                mWeatherProgress = view.findViewById(R.id.weather_progress)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    protected fun setContentViewNoAd(view: View?) {
        if (view != null) {
            setContentView(view)

            // 에러뷰 init
            initErrorView(view)

            // 프로그레스 init
            try {
                mWeatherProgress = view.findViewById(R.id.weather_progress)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * 커스텀 폰트 적용
     */
    private fun applyCustomTypeface(view: View) {
        if (customTypeface != null) {
            GraphicsUtil.setTypepace(view, customTypeface)
        }
    }

    /**
     * 배너 광고 init
     */
    private fun initBannerAd(rootView: View, loadCloseAd: Boolean) {
        // Full version skips everything here, so adManager stays null and every ad call on it
        // becomes a no-op.
        if (!isFullVersion) {
            try {
                mAdEmptyContainer = rootView.findViewById(R.id.ad_empty)
                if (mAdEmptyContainer != null) {
                    // The placeholder is shown first and stays visible while the ad loads or if it
                    // never loads.
                    mAdEmptyContainer!!.visibility = View.VISIBLE
                }

                adManager = FineADManager.Builder(this).showAd(!isFullVersion)
                    .loadBannerAd(true, "banner",
                        object : FineADListener.SimpleFineADListener() {
                            override fun onADLoaded(fineADView: FineADView) {
                                // INVISIBLE rather than GONE keeps the placeholder's space, so the
                                // layout does not shift when the ad appears.
                                if (fineADView.isShown && mAdEmptyContainer != null) {
                                    mAdEmptyContainer!!.visibility = View.INVISIBLE
                                }
                            }
                        }).loadCloseAd(loadCloseAd).build()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * Style names are resolved by name at runtime; for example applyTheme("Base", "BaseDark") with
     * the dark flag set loads the style "BaseDark". A database error leaves isDarkTheme false, so
     * the default theme is used.
     */
    protected fun applyTheme(defaultTheme: String, darkTheme: String) {
        var isDarkTheme = false
        try {
            isDarkTheme = AppDatabase.getDatabase(this).isDarkTheme
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        isDarkMode = isDarkTheme
        // 적용할 테마 설정
        setTheme(
            if (isDarkTheme) resources.getIdentifier(
                darkTheme,
                "style",
                packageName
            ) else resources.getIdentifier(
                defaultTheme,
                "style",
                packageName
            )
        )
    }

    protected fun applyStatusBarColor(isTransparent: Boolean) {
        // Only the transparent case follows dark mode; the other branch always uses the base
        // color.
        if (isTransparent) {
            CommonUtil.setStatusBarColor(
                this,
                ContextCompat.getColor(
                    this,
                    if (isDarkMode) R.color.fassdk_setting_appbar_bg_dark
                    else R.color.fassdk_setting_appbar_bg
                )
            )
        } else {
            CommonUtil.setStatusBarColor(
                this, ContextCompat.getColor(
                    this, R.color.weatherlibBaseColor
                )
            )
        }
    }

    /**
     * 에러뷰 init
     */
    private fun initErrorView(rootView: View) {
        try {
            mErrorView = rootView.findViewById(R.id.layout_error)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 에러뷰 노출
     */
    protected fun showErrorView(clickListener: View.OnClickListener?) {
        // 프로그레스 가리기
        hideProgress()
        // Progress is hidden first so the spinner and the error view are never on screen together.
        if (mErrorView != null) {
            mErrorView!!.visibility = View.VISIBLE
            // The no-op listener makes the error view consume taps so they do not reach views
            // underneath it.
            mErrorView!!.setOnClickListener { view: View? -> onErrorViewClick(view) }

            // A null listener leaves the refresh button's previous listener in place.
            if (clickListener != null) {
                // 새로고침 버튼
                val refreshButton: ImageButton? = mErrorView!!.findViewById(R.id.ibtn_refresh)
                if (refreshButton != null) {
                    refreshButton.setOnClickListener(clickListener)
                }
            }
        }
    }

    /**
     * 에러뷰 가리기
     */
    protected fun hideErrorView() {
        if (mErrorView != null) {
            mErrorView!!.visibility = View.GONE
        }
    }

    private fun onErrorViewClick(view: View?) {
        // do nothing
    }

    /**
     * 광고 닫기 후처리
     */
    fun showCloseAd() {
        // The activity finishes only if the close ad is dismissed with completed true or fails to
        // show. A dismissal with false keeps it open, and with no adManager nothing happens at
        // all.
        if (adManager != null) {
            adManager!!.showCloseAD(object : FineADListener.SimpleFineADListener() {
                override fun onADDismiss(completed: Boolean) {
                    if (completed) {
                        finish()
                    }
                }

                override fun onADFailed(error: FineADError) {
                    finish()
                }
            })
        }
    }

    fun showProgress() {
        // Default timeout of 6000 milliseconds.
        showProgress(6000)
    }

    fun showProgress(timeout: Long) {
        // While progress is showing, further calls are ignored and no new timeout is scheduled.
        if (!isShowProgress) {
            try {
                if (mWeatherProgress != null) {
                    mWeatherProgress!!.showProgress()
                    isShowProgress = true
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                // Scheduled in finally, so the timer is set even when no progress view exists;
                // then isShowProgress stays false and the timeout does nothing. For example, with
                // showProgress(3000), the view hides at 3000 ms unless hideProgress runs earlier
                // and cancels it.
                progressHandler = Handler(Looper.getMainLooper())
                progressRunnable = Runnable { hideProgressOnTimeout() }
                progressHandler!!.postDelayed(progressRunnable!!, timeout)
            }
        }
    }

    private fun hideProgressOnTimeout() {
        if (isShowProgress) {
            hideProgress()
        }
    }

    /**
     * Open so subclasses can extend hiding. It cancels the pending timeout, and the finally block
     * resets isShowProgress even if hiding throws, so the next showProgress is allowed.
     */
    open fun hideProgress() {
        try {
            if (mWeatherProgress != null) {
                mWeatherProgress!!.hideProgress()
            }

            if (progressRunnable != null && progressHandler != null) {
                progressHandler!!.removeCallbacks(progressRunnable!!)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            isShowProgress = false
        }
    }
}
