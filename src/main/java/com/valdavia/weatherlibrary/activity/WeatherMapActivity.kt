/*
 * Hosts a weather map screen that switches between three panels in one content container: a
 * nationwide weather view, a fine-dust map, and a radar map loaded as a web page in a WebView.
 * onCreate reads the page, tab and place extras and uses the place's timezone to decide whether
 * the location is overseas. setupTabs then wires the tab clicks and clicks the starting tab. Each
 * panel is built the first time its tab is chosen; after that it is only made visible while the
 * other panels are hidden. Back handling, activity results and teardown act on whichever panels
 * exist, and onPause may relaunch the main screen when the activity is finishing.
 */
package com.valdavia.weatherlibrary.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.view.FineDustMapView
import com.valdavia.weatherlibrary.view.NationwideWeatherView
import app.util.EventLogger
import app.util.KeyboardUtils
import quaveren.weather.MainNavigator
import weather.view.binding.WeatherMapBinding
import viewbinding.WeatherMapRadarBinding
import java.util.Calendar
import java.util.Locale

class WeatherMapActivity : WeatherBannerActivity() {
    companion object {
        /**
         * WeatherMapActivity 실행
         */
        @JvmStatic
        fun startActivity(context: Context, pagePosition: Int, tabPosition: Int, placeKey: String?) {
            val intent = Intent(context, WeatherMapActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("pagePosition", pagePosition)
            intent.putExtra("tabPosition", tabPosition)
            intent.putExtra("placeKey", placeKey)
            context.startActivity(intent)
        }
    }
    /**
     * Inflated in onCreate before setupTabs runs, because every panel is added to its content
     * container.
     */
    lateinit var binding: WeatherMapBinding
    /**
     * Both flags are only read in onPause, where they decide whether and how the main screen is
     * relaunched.
     */
    var mIsModifiedPlace: Boolean = false
    var mIsModifiedOrder: Boolean = false
    private var fineDustMapView: FineDustMapView? = null
    private var nationwideWeatherView: NationwideWeatherView? = null
    private var webView: WebView? = null

    private var pagePosition: Int = 0
    private var tabPosition: Int = 0
    /**
     * Stays uninitialized until the radar tab is first shown, so every other use is guarded with
     * isInitialized.
     */
    lateinit var radarBinding: WeatherMapRadarBinding
    /**
     * True when the place's timezone is anything other than Asia/Seoul. It hides the tab bar and
     * makes the radar map centre on latitude/longitude.
     */
    private var isOverseas: Boolean = false
    /**
     * Stays 0.0 when no place data is found for the key.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var nationwideDetailLogged: Boolean = false // 전국 날씨 상세 화면 로그 플래그

    /**
     * 레이더 지도(windy) 노출
     * 해외위치는 해당 좌표, 국내는 고정 좌표 사용
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadRadarMap() {
        nationwideWeatherView?.visibility = View.GONE
        fineDustMapView?.visibility = View.GONE
        // Reuse only applies when the binding exists and is attached. If an earlier build threw
        // before addView, parent is null and the whole view is rebuilt.
        if (this::radarBinding.isInitialized && radarBinding.root.parent != null) {
            radarBinding.root.visibility = View.VISIBLE
            hideProgress()
            return
        }

        showProgress()
        // attachToParent is false; the root is added only after setup succeeds, so a failure
        // leaves nothing half-built in the container.
        radarBinding = WeatherMapRadarBinding.inflate(layoutInflater, binding.weatherMapContentContainer, false)

        try {
            webView = WebView(this)
            radarBinding.flWebContainer.removeAllViews()
            radarBinding.flWebContainer.addView(webView)
            webView?.apply {
                settings.apply {
                    javaScriptEnabled = true
                }
                mWeatherUtil.setWebViewLayerTypeSoft(this@WeatherMapActivity, this)
                // Page finish, network error and HTTP error all hide the progress indicator, so it
                // does not stay up when loading fails. The error callbacks can also fire for
                // sub-resources, not just the main page.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        hideProgress()
                    }

                    override fun onReceivedError(
                        view: WebView,
                        request: WebResourceRequest,
                        error: WebResourceError
                    ) {
                        super.onReceivedError(view, request, error)
                        hideProgress()
                    }

                    override fun onReceivedHttpError(
                        view: WebView,
                        request: WebResourceRequest,
                        errorResponse: WebResourceResponse
                    ) {
                        super.onReceivedHttpError(view, request, errorResponse)
                        hideProgress()
                    }
                }
                webChromeClient = WebChromeClient()

                val windforceUnit = mWeatherUtil.getWeatherUnit(this@WeatherMapActivity, 1)
                val temperatureUnit = mWeatherUtil.getWeatherUnit(this@WeatherMapActivity, 0)

                // Overseas places use their own coordinates, formatted with Locale.US to three
                // decimals so the separator is always a dot, e.g. 51.50735 becomes "51.507".
                // Domestic places use the fixed coordinates written into the URL.
                loadUrl(
                    if (isOverseas) {
                        String.format(
                            Locale.US,
                            "https://embed.windy.com/embed2.html?lat=%1\$.3f&lon=%2\$.3f&zoom=6&level=surface&overlay=rain&product=ecmwf&message=true&calendar=now&type=map&location=coordinates&metricWind=%3\$s&metricTemp=%4\$s",
                            latitude, longitude, windforceUnit, temperatureUnit
                        )
                    } else {
                        String.format(
                            Locale.getDefault(),
                            "https://embed.windy.com/embed2.html?lat=37.548&lon=127.084&zoom=6&level=surface&overlay=rain&product=ecmwf&message=true&calendar=now&type=map&location=coordinates&metricWind=%1\$s&metricTemp=%2\$s",
                            windforceUnit, temperatureUnit
                        )
                    }
                )
            }

            // Mirrors the back arrow for right-to-left layouts.
            if (mWeatherUtil.isRtl) {
                radarBinding.weatherMapRadarBackBtn.rotationY = 180f
            }
            radarBinding.weatherMapRadarBackBtn.setOnClickListener {
                finish()
            }

            binding.weatherMapContentContainer.addView(radarBinding.root)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            hideProgress()
        } finally {
            // Runs in finally, so the log is written even when the build fails, but only on the
            // build path, not on reuse.
            EventLogger(this).writeLog("START_MAP_WEATHER", null)
        }
    }

    /**
     * 탭 선택 상태 및 폰트
     */
    private fun updateTabSelection(selectedIndex: Int, tabs: Array<TextView>) {
        // The selected tab gets a 20dp top icon in bold; the others get 19dp in normal weight.
        // Index 1 of compoundDrawables is the top drawable, and it is set again so the new bounds
        // take effect.
        for (i in tabs.indices) {
            if (i == selectedIndex) {
                tabs[i].isSelected = true
                val drawable = tabs[i].compoundDrawables[1]
                val size = mWeatherUtil.convertDpToPx(this, 20f)
                drawable.setBounds(0, 0, size, size)
                tabs[i].setCompoundDrawables(null, drawable, null, null)
                tabs[i].setTypeface(customTypeface, Typeface.BOLD)
            } else {
                tabs[i].isSelected = false
                val drawable = tabs[i].compoundDrawables[1]
                val size = mWeatherUtil.convertDpToPx(this, 19f)
                drawable.setBounds(0, 0, size, size)
                tabs[i].setCompoundDrawables(null, drawable, null, null)
                tabs[i].setTypeface(customTypeface, Typeface.NORMAL)
            }
        }
    }

    /**
     * 탭 셋팅 및 초기 탭 선택
     */

    private fun setupTabs() {
        val tabs = arrayOf(
            binding.weatherMapTabNationwide,
            binding.weatherMapTabDust,
            binding.weatherMapTabRadar
        )
        // Overseas mode hides the tabs, but their listeners are still wired below, so the starting
        // tab's panel is still shown through performClick.
        if (isOverseas) {
            for (i in tabs.indices) {
                tabs[i].visibility = View.GONE
            }
            binding.llTabContainer.visibility = View.GONE
        }

        // The isSelected check makes tapping the current tab do nothing.
        tabs[0].setOnClickListener {
            if (!tabs[0].isSelected) {
                updateTabSelection(0, tabs)
                showNationwideWeather()
            }
        }

        tabs[1].setOnClickListener {
            if (!tabs[1].isSelected) {
                updateTabSelection(1, tabs)
                showFineDustMap()
            }
        }

        tabs[2].setOnClickListener {
            if (!tabs[2].isSelected) {
                updateTabSelection(2, tabs)
                loadRadarMap()
            }
        }
        // Maps the extra to a tab index: 0 goes to fine dust (1), 1 goes to radar (2), and
        // anything else goes to nationwide (0). A missing extra reads as 0, so it opens fine dust.
        val tabPosition = when (tabPosition) {
            0 -> 1
            1 -> 2
            else -> 0
        }
        // performClick runs the listener even on hidden views, so the starting panel is built
        // through the same path as a user tap.
        if (tabPosition < tabs.size) tabs[tabPosition].performClick()

        // Hides the tab bar while the soft keyboard is up. This only applies to domestic places,
        // because the bar stays hidden for overseas ones. The listeners are removed in onDestroy.
        if (!isOverseas) {
            KeyboardUtils.addKeyboardToggleListener(
                this,
                object : KeyboardUtils.KeyboardToggleListener {
                    override fun onToggleSoftKeyboard(isVisible: Boolean) {
                        if (isVisible) {
                            binding.llTabContainer.visibility = View.GONE
                        } else {
                            binding.llTabContainer.visibility = View.VISIBLE
                        }
                    }
                })
        }


    }

    /**
     * 미세먼지 지도 노출
     */
    private fun showFineDustMap() {
        nationwideWeatherView?.visibility = View.GONE
        if (this::radarBinding.isInitialized) radarBinding.root.visibility = View.GONE

        // Built only on first use. A construction failure is logged and the view is not added, and
        // the finally block logs the event only on this path.
        if (fineDustMapView == null) {
            showProgress()
            try {
                fineDustMapView = FineDustMapView(this)

                binding.weatherMapContentContainer.addView(fineDustMapView)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                EventLogger(this).writeLog("START_MAP_FINE_DUST", null)
            }
        } else {
            fineDustMapView?.visibility = View.VISIBLE
            hideProgress()
        }
    }

    /**
     * 전국 날씨 레이아웃
     */
    private fun showNationwideWeather() {
        fineDustMapView?.visibility = View.GONE
        if (this::radarBinding.isInitialized) radarBinding.root.visibility = View.GONE

        if (nationwideWeatherView != null) {
            nationwideWeatherView?.visibility = View.VISIBLE
            hideProgress()
        } else {
            showProgress()
            try {
                val view = NationwideWeatherView(this, true)
                nationwideWeatherView = view
                // Loads the nationwide data using the last update time stored in the database
                // manager.
                view.getNationwideData(mWeatherDBManager.nationwideUpdateTime)
                // Shows the view's own back button and makes it close this activity, mirrored for
                // right-to-left layouts.
                val ivBackBtn = view.findViewById<ImageView>(R.id.iv_back_btn)!!
                ivBackBtn.visibility = View.VISIBLE
                if (mWeatherUtil.isRtl) {
                    ivBackBtn.rotationY = 180f
                }

                ivBackBtn.setOnClickListener {
                    finish()
                }
                binding.weatherMapContentContainer.addView(view)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
        // 전국 날씨 상세 화면 노출 시 로그 1회
        if (!nationwideDetailLogged) {
            nationwideWeatherView?.let { view ->
                if (view.parent != null && view.visibility == View.VISIBLE) {
                    nationwideDetailLogged = true
                    EventLogger(this).writeLog("START_NATIONWIDE_WEATHER_DETAIL", null)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK moves the fine-dust map to the current location and logs it, RESULT_CANCELED
        // only logs, and any other result is ignored.
        if (requestCode == 30000) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    fineDustMapView?.moveMyLocation()
                    EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null)
                }
                Activity.RESULT_CANCELED -> {
                    EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The first back press only dismisses a visible progress indicator.
        if (isShowProgress) {
            hideProgress()
            return
        }
        //fine dust map의 bottom sheet 가 있는경우 닫기만 함
        if (fineDustMapView?.visibility == View.VISIBLE && fineDustMapView?.closeBottomSheet() == true) {
            fineDustMapView?.setLocationButtonLayoutParam(true)
            return
        }
        super.onBackPressed()
    }

    /**
     * 액티비티 시작 지점
     * 라이트모드 다크모드 테마 설정
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(false)
        // Picks the light or dark theme by style name before the layout is inflated.
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")

        binding = WeatherMapBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, false)

        // With no extras, the defaults stay in place: pagePosition 0, domestic mode, fine-dust
        // tab.
        intent.extras?.let { bundle ->
            pagePosition = bundle.getInt("pagePosition")
            tabPosition = bundle.getInt("tabPosition")
            val placeKey = bundle.getString("placeKey")
            mWeatherDBManager.getPlaceData(placeKey)?.let { placeModel ->
                try {
                    val timeZone = placeModel.timezone
                    // An empty or null place timezone falls back to the device zone. A Seoul-based
                    // device then gives a domestic place, while a place timezone of "Europe/Paris"
                    // gives an overseas one.
                    val defaultTimezone = if (timeZone.isNullOrEmpty()) Calendar.getInstance().timeZone.id else timeZone
                    isOverseas = defaultTimezone != "Asia/Seoul" //서울이 아니면 해외로 판정
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                latitude = placeModel.latitude
                longitude = placeModel.longitude
            }
        }
        // Must run after isOverseas and the coordinates are set, because the initial click builds
        // a panel that reads them.
        setupTabs()

        //정식 버전이면 배너광고 제거
        try {
            // Full-version users get no banner, so the banner divider and ad container are hidden.
            if (isFullVersion) {
                binding.divBanner.visibility = View.GONE
                binding.bannerAdContainer.root.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isShowProgress) {
            hideProgress()
        }

        // Releases the fine-dust map through its own destroy before the reference is dropped.
        if (fineDustMapView != null) {
            fineDustMapView?.destroy()
            fineDustMapView = null
        }
        if (this::radarBinding.isInitialized) {
            // The WebView is taken out of its container first, then its history and cache are
            // cleared, it is blanked, paused and destroyed, and finally the reference is dropped.
            radarBinding.flWebContainer.removeAllViews()
            webView?.apply {
                clearHistory()
                clearCache(true)
                loadUrl("about:blank") // clear the web view content
                onPause()
                removeAllViews()
                destroyDrawingCache()
                destroy()
                webView = null // set the reference to null
            }
        }
        try {
            KeyboardUtils.removeAllKeyboardToggleListeners()
        } catch (e: java.lang.Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun onPause() {
        super.onPause()
        //장소 변경
        if (isFinishing && mIsModifiedPlace && pagePosition > -1) {
            when (mIsModifiedOrder) { //장소 및 순서 변경
                true -> {
                    MainNavigator.startActivity(this, false)
                }

                false -> {
                    MainNavigator.startActivity(this, pagePosition, false)
                }
            }
        }
    }
}
