/*
 * Hosts the weather detail screen: a drawer layout around a ViewPager2 of per-place weather pages,
 * an app bar showing the current page's address, temperature and sky icon, and a side menu for
 * units, map, news, sharing, full-version purchase and settings. onCreate runs in a fixed order
 * (window and theme, intent extras, remote config, views, notification services), and later steps
 * read state that earlier ones set, such as preferences and mIsSplashShow. Places come from
 * mWeatherDBManager, or from a WeatherLibraryManager fetch when none are stored, and onResume
 * builds the pager adapter only once. Pages then call back into the public methods to show the app
 * bar, progress or errors. A font change, a unit change or result code 30001 relaunches the screen
 * through MainNavigator at the current page.
 */
package com.valdavia.weatherlibrary.activity

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lantatix.analytics.ABTestManager
import com.lantatix.analytics.ConfigOnCompleteListener
import com.lantatix.finead.config.FineADConfig
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity
import com.lantatix.fineadscreensdk.api.PAPI
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.fineadscreensdk.config.LibraryConfig
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.fineadscreensdk.external.ExtShareAdapter
import com.lantatix.fineadscreensdk.service.EnglishScreenService
import com.lantatix.finebillingsdk.BillingManager
import com.lantatix.finechubsdk.activity.CHubActivityV2
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase

import quaveren.weather.MainNavigator
import quaveren.weather.WeatherLibraryManager

import weather.view.binding.WeatherContentsBinding

import app.places.WeatherSlidePagerAdapter

import app.model.PlaceData
import app.model.WeatherData

import app.weather.dialog.DarkModeDialog
import app.weather.dialog.WeatherShareDialog

import app.util.EventLogger
import app.util.NotifyScheduler
import app.util.WeatherPreferences
import app.util.WeatherSettingDatabase

import app.ui.callback.ResponseCallback
import app.ui.callback.SnapshotReadyListener

import app.firstscreen.FirstScreenSdkConfig
import app.firstscreen.PermissionChecker

import app.contentshub.ContentsHubInitializer
import app.contentshub.listener.ContentsHubInitListener
import app.cpi.CpiViewHelper

class WeatherContentsActivity : WeatherBannerActivity() {

    /**
     * Resolved through the binding on every read, so it is only usable after onCreate assigns
     * binding.
     */
    val viewPager get() = binding.appbarLayout.contentLayout.pagerWeatherActivity

    /**
     * Assigned in onCreate before any view is touched; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var binding: WeatherContentsBinding

    val rootView: View get() {return binding.dlWeatherDetail}

    /**
     * Null until setupPagerAdapter runs. onResume uses null to decide whether place data still has
     * to be loaded, and most callers guard on it with ?. or an explicit null check.
     */
    var mSlidePagerAdapter: WeatherSlidePagerAdapter? = null

    /**
     * True unless the intent carried isScreen=true. It sets splash visibility in setupViews, makes
     * the first back press only hide the splash, and suppresses the progress overlay when a
     * still-loading page is selected.
     */
    var mIsSplashShow = false
    var isPastWeatherFAEvent = false
    /**
     * Read from the ScrollToView extra, with 0 when the extra is absent.
     */
    var mScrollToViewType = 0

    var isMiddleAdFAEvent = false

    /**
     * Default used until remote config loads; it is replaced only by a non-null
     * clothing_icon_enabled value, so a load that yields nothing leaves it at "true".
     */
    var mClothingABValue: String = "true"

    /**
     * Created only for the first-screen weather app when the user is not already full version;
     * while it is null, startFullVersionPurchase does nothing.
     */
    private var billingManager: BillingManager? = null
    /**
     * Set at the end of readIntentExtras, which onCreate calls before setupViews dereferences this
     * field with !!.
     */
    private var preferences: SharedPreferences? = null
    /**
     * The user's places as read from mWeatherDBManager; re-read after a network fetch when the
     * database had none.
     */
    private var placeDataList: ArrayList<PlaceData>? = null

    /**
     * Page to open. An extras bundle without this key yields -1, which means open on the home
     * place, while an intent with no extras at all leaves it at 0.
     */
    private var selectedPagePosition = 0

    /**
     * -2 means no font id has been recorded yet. onPause stores the current font id so that
     * onResume can detect a font change made on another screen.
     */
    private var fontId = -2

    /**
     * Set once the location-services result returns OK. After that, setupPagerAdapter no longer
     * jumps to the home page when no page was requested.
     */
    private var locationServiceEnabled = false

    /**
     * Dust-standard setting captured at start; onDestroy compares against it so that only an
     * actual change is logged.
     */
    private var lastDefaultWho = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> onCreate")
        applyStatusBarColor(false)
        // The theme is applied before the binding is inflated, because views take their styled
        // attributes at inflation time.
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")

        binding = WeatherContentsBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, true)

        setupWindowForLockScreen()

        // Must run before setupViews, which reads preferences and mIsSplashShow set here.
        readIntentExtras()

        // Only starts an asynchronous load. Its values arrive later, so mClothingABValue may still
        // hold its default while the first pages build.
        applyRemoteConfig()

        setupViews()

        startNotificationServices()
    }

    private fun startNotificationServices() {
        // Checks first so that the service is started only when it is not already running.
        if (!EnglishScreenService.isServiceRunning(this)) {
            EnglishScreenService.startService(this)
        }
        // Scheduler errors are logged and swallowed, so a failing notification check cannot stop
        // the screen from opening.
        try {
            val notifyScheduler = NotifyScheduler()
            notifyScheduler.checkNotifyList(this)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun setupWindowForLockScreen() {
        val window = window
        // On API 26 and later, the keyguard manager is asked to dismiss the lock screen for this
        // activity. Older versions fall back to the window flag that dismisses the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> onDestroy")
        // Runs after super.onDestroy and still compares the dust setting with the value read at
        // start.
        logDustTypeChange()
    }

    private fun logDustTypeChange() {
        val defaultWho = mWeatherDBManager.isDefaultWho()
        // Logs only when the setting changed while this screen was alive; an unchanged value
        // writes nothing. For example, starting with who=true and leaving with false logs
        // ministryOfEnvironment.
        if (lastDefaultWho != defaultWho) {
            if (defaultWho) {
                EventLogger(this).writeLog("SETTING_DUST_TYPE", "who")
            } else {
                EventLogger(this).writeLog("SETTING_DUST_TYPE", "ministryOfEnvironment")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> onPause")
        // Recorded on every pause, so onResume can compare against it and notice a font switch.
        fontId = FineFontManager.getInstance(this).currentFont.id
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> onResume")
        try {
            // A missing or empty screen place key means there is nothing to show, so the activity
            // finishes and skips the rest of onResume.
            val curPlaceKey = mWeatherDBManager.getScreenPlaceKey()
            // 위치 정보가 없으면 액티비티를 종료합니다.
            if (curPlaceKey == null || curPlaceKey.isEmpty()) return finish()

            // fontId stays -2 until the first pause, so the very first resume never relaunches.
            // Example: paused with font 3 and resumed with font 5, the screen is relaunched
            // through MainNavigator at the current page so every view picks up the new font.
            if (fontId > -2 && fontId != FineFontManager.getInstance(this).currentFont.id) {
                try {
                    MainNavigator.startActivity(this, currentPagePosition, false)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            } else {
                binding.appbarLayout.contentLayout.ivShareFloating.visibility = View.VISIBLE
                // The adapter is built only once; later resumes keep the existing pages instead of
                // reloading them.
                if (mSlidePagerAdapter == null) loadPlaceData() else
                    LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> mSlidePagerAdapter != null")
            }

            // The full-version cleanup is re-applied on every resume, so a purchase made elsewhere
            // hides the banner, the menu item and the ads here as well.
            if (isFullVersion)
                onFullVersionPurchased()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun readIntentExtras() {
        // Defaults to true, so a launch without extras still logs the start event.
        var isWriteGa = true
        intent.extras?.let { extras ->
            try {
                selectedPagePosition = extras.getInt("selectedPagePosition", -1)
                isWriteGa = extras.getBoolean("isWriteGa", true)
                // Inverted: the splash is shown unless the caller passed isScreen as true.
                mIsSplashShow = !extras.getBoolean("isScreen", false)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            try {
                mScrollToViewType = extras.getInt("ScrollToView", 0)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            try {
                // The key is checked first, so plain launches skip this block. Types 0 and 1 each
                // log their click event. They also log an AB-specific click when the user is in
                // the newUserNotifyAB group and the remote variant matches that type. Any other
                // value logs nothing.
                if (extras.containsKey("notifyClickType")) {
                    val clickType = extras.getInt("notifyClickType", 1)
                    when (clickType) {
                        0 -> {
                            EventLogger(this).writeLog("CLICK_NOTIFICATION_EVERYDAY", null)
                            if (WeatherPreferences.getInstance(this).preferences.getBoolean("newUserNotifyAB", false)) {
                                if (ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled") == "every") {
                                    EventLogger(this).writeLog("CLICK_NOTIFICATION_EVERYDAY_AB", null)
                                }
                            }
                        }
                        1 -> {
                            EventLogger(this).writeLog("CLICK_NOTIFICATION_SPECIFIC_DATE", null)
                            if (WeatherPreferences.getInstance(this).preferences.getBoolean("newUserNotifyAB", false)) {
                                if (ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled") == "specific") {
                                    EventLogger(this).writeLog("CLICK_NOTIFICATION_SPECIFIC_AB", null)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // Callers can suppress the start event by passing isWriteGa=false. The AB variant event is
        // logged only for newUserNotifyAB users whose variant is every or specific.
        if (isWriteGa) {
            EventLogger(this).writeLog("START_ACTIVITY_WEATHER_DETAIL", null)
            if (WeatherPreferences.getInstance(this).preferences.getBoolean("newUserNotifyAB", false)) {
                ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled")?.let {
                    when(it) {
                        "every" -> EventLogger(this).writeLog("START_ACTIVITY_NOTIFICATION_EVERYDAY_AB", null)
                        "specific" -> EventLogger(this).writeLog("START_ACTIVITY_NOTIFICATION_SPECIFIC_AB", null)
                    }
                }
            }
        }

        preferences = WeatherPreferences.getInstance(this).preferences
        // Captured once here as the baseline for logDustTypeChange.
        lastDefaultWho = mWeatherDBManager.isDefaultWho()
    }

    private fun applyRemoteConfig() {
        ABTestManager.getInstance().loadRemoteConfig(object : ConfigOnCompleteListener {
            // Runs whenever the load finishes and reads the keys whatever isSuccess is.
            override fun onComplete(isSuccess: Boolean) {
                // 의류 아이콘 AB
                ABTestManager.getInstance().getRemoteConfig("clothing_icon_enabled")?.let { mClothingABValue = it }
                if (WeatherPreferences.getInstance(this@WeatherContentsActivity).preferences.getBoolean("newUserNotifyAB", false)) {
                    ABTestManager.getInstance().getRemoteConfig("weather_noti_enabled")?.let {
                        when(it) {
                            "every" -> WeatherSettingDatabase.getInstance(this@WeatherContentsActivity).updateSettingType(0, false)
                            "specific" -> WeatherSettingDatabase.getInstance(this@WeatherContentsActivity).updateSettingType(1, false)
                        }
                    }
                }
                // This runs after the weather_noti_enabled branch and without the newUserNotifyAB
                // check, so when both keys are set, this key's setting type is written last. For
                // example, every followed by specific leaves type 1.
                ABTestManager.getInstance().getRemoteConfig("weather_noti_decide")?.let {
                    when(it) {
                        "every" -> WeatherSettingDatabase.getInstance(this@WeatherContentsActivity).updateSettingType(0, false)
                        "specific" -> WeatherSettingDatabase.getInstance(this@WeatherContentsActivity).updateSettingType(1, false)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on the result code first, then on the request code; unknown codes and other
        // result values are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when(requestCode) {
                    // Location services were turned on. The flag stops setupPagerAdapter from
                    // forcing the home page, and places are reloaded into a new adapter.
                    30000 -> {
                        locationServiceEnabled = true
                        loadPlaceData()
                        EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null)
                    }
                    30001 -> {
                        try {
                            // Relaunches this screen at the current page.
                            MainNavigator.startActivity(this, currentPagePosition, false)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                    30002 -> {
                        try {
                            // 30002 is the code that the share button passes to
                            // requestStoragePermission. If storage access is now granted, the
                            // share dialog opens exactly as it does from the button, hiding the
                            // floating share controls and the banner until it is dismissed.
                            val permissionChecker = PermissionChecker(this)
                            // 권한이 부여된경우 공유하기 다이얼로그 노출
                            if (permissionChecker.isStoragePermissionGrant()) {
                                binding.appbarLayout.contentLayout.ivShareFloating.visibility = View.INVISIBLE
                                findViewById<View>(R.id.tv_share_floating).visibility = View.INVISIBLE
                                hideBanner()
                                val shareDialog: Dialog = WeatherShareDialog(this, true)
                                shareDialog.setOnDismissListener {
                                    binding.appbarLayout.contentLayout.ivShareFloating.visibility = View.VISIBLE
                                    findViewById<View>(R.id.tv_share_floating).visibility = View.VISIBLE
                                    showBanner()
                                }
                                shareDialog.show()
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                    10002 -> {
                        // Forwards the billing result as a broadcast carrying the request code,
                        // the result code and the data intent, for any receiver registered for
                        // that action.
                        val broadcastIntent = Intent("com.firstscreen.action.BILLING_RESULT")
                        broadcastIntent.putExtra("requestCode", requestCode)
                        broadcastIntent.putExtra("resultCode", resultCode)
                        broadcastIntent.putExtra("data", data)
                        sendBroadcast(broadcastIntent)
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                when(requestCode) {
                    30000 -> {
                        EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Each press handles only the first matching state, in the order below. The activity closes
     * only when none of them applies, and for users without the full version a closing ad is shown
     * instead of calling super.onBackPressed.
     */
    override fun onBackPressed() {
        // 1. 스플래시 화면(또는 이미지)이 노출되어 있다면 숨김
        if (mIsSplashShow) {
            hideSplashView()
        }
        // 2. 로딩(Progress) 표시된 상태라면 백키 누를 시 로딩만 해제
        else if (isShowProgress) {
            hideProgress()
        }
        // 3. 사이드 메뉴(Drawer)가 오픈 된 경우 닫기 처리
        else if (binding.dlWeatherDetail.isDrawerOpen(Gravity.START)) {
            binding.dlWeatherDetail.closeDrawer(Gravity.START)
        }
        else {
            if(isFullVersion) {
                super.onBackPressed()
            } else {
                showCloseAd()
            }
        }
    }

    private fun setupViews() {
        // The dark-mode choice dialog is shown only for the first-screen weather app above
        // Lollipop, and only while darkModeDialogShow is false. Confirming stores the choice in
        // AppDatabase and logs which mode was picked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp()) {
            // 다크모드 설정 여부를 확인 하고 보여지지 않았을때만 표시한다.
            try {
                if (!preferences!!.getBoolean("darkModeDialogShow", false)) {
                    val darkModeDialog = DarkModeDialog(this)
                    darkModeDialog.show()
                    darkModeDialog.setConfirmButton {
                        val isDarkMode = darkModeDialog.isDarkMode
                        AppDatabase.getDatabase(this).setDarkTheme(isDarkMode)
                        darkModeDialog.dismiss()
                        if (isDarkMode) {
                            EventLogger(this).writeLog("SELECT_DARK_MODE_DIALOG_DARK", null)
                        } else {
                            EventLogger(this).writeLog("SELECT_DARK_MODE_DIALOG_LIGTH", null)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        val appbarLayout = binding.appbarLayout

        // init CPI View
        CpiViewHelper.addFineCPIViewOnDrawerLayout(this, binding.dlWeatherDetail)

        val widthPixel = resources.displayMetrics.widthPixels
        // The drawer is sized to 80% of the screen width, truncated by toInt. For example, 1080 px
        // becomes 864 px.
        val width = (widthPixel * 0.80).toInt()
        val params = binding.navigationLayout.navView.layoutParams
        params.width = width
        binding.navigationLayout.navView.layoutParams = params

        // Splash visibility follows mIsSplashShow from the intent; hideSplashView later clears
        // both.
        if (mIsSplashShow)
            appbarLayout.weatherSplash.visibility = View.VISIBLE
        else
            appbarLayout.weatherSplash.visibility = View.GONE

        // Billing is set up only where the full-version menu item can appear and the user has not
        // bought it yet.
        if (FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp() && !isFullVersion) initBillingManager()
        appbarLayout.appbarViewLayout.menuBtn.setOnClickListener {
            binding.dlWeatherDetail.openDrawer(Gravity.START)
        }
        appbarLayout.appbarViewLayout.searchBtn.setOnClickListener {
            PlaceSearchActivity.startActivity(this, currentPagePosition)
        }
        // With storage permission, the share dialog opens at once; the floating icon, its label
        // and the banner are hidden while it is up and restored when it is dismissed. Without
        // permission, the request uses code 30002, and onActivityResult handles that code by
        // opening the same dialog.
        appbarLayout.contentLayout.ivShareFloating.setOnClickListener {
            val permissionChecker = PermissionChecker(this)
            // 저장&공유하기 위해 권한 획득
            if (permissionChecker.isStoragePermissionGrant()) {
                appbarLayout.contentLayout.ivShareFloating.visibility = View.INVISIBLE
                findViewById<View>(R.id.tv_share_floating).visibility = View.INVISIBLE // the button's word
                hideBanner()

                val shareDialog: Dialog = WeatherShareDialog(this, true)
                shareDialog.setOnDismissListener {
                    appbarLayout.contentLayout.ivShareFloating.visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_share_floating).visibility = View.VISIBLE
                    showBanner()
                }
                try {
                    shareDialog.show()
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            } else {
                // 저장하기, 공유하기 요청
                permissionChecker.requestStoragePermission(this, 30002)
            }
        }

        // Software Layer Type
        mWeatherUtil.setLayerTypeSoft(appbarLayout.contentLayout.ivShareFloating)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Last page reported by onPageSelected, starting at 0.
            private var selectedPage = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // While a swipe sits between pages (offset strictly between 0 and 1), the app bar
                // contents are hidden. Once the pager rests at offset exactly 0 on the selected
                // page, that page's layout is set up again. Example: offset 0.4 hides the bar, and
                // offset 0 at position 2 after selecting 2 lays out page 2.
                if (positionOffset > 0 && positionOffset < 1) hideAppbarContentsContainer() else if (positionOffset == 0f && selectedPage == position && mSlidePagerAdapter != null) {
                    mSlidePagerAdapter!!.setWeatherLayout(selectedPage)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedPage = position
                mSlidePagerAdapter?.let {
                    // Selecting a page whose fragment is still loading shows the progress overlay,
                    // except while the splash covers the screen.
                    if (it.isFragmentLoading(position) && !mIsSplashShow)
                        showProgress()
                }
            }
        })
        // Menu setup failures are logged so that the rest of the screen still works.
        try {
            setupNavigationMenu()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun setupNavigationMenu() {
        val navMenuBinding = binding.navigationLayout

        if (FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp()) {
            navMenuBinding.navHeaderContainer.visibility = View.VISIBLE
            navMenuBinding.ivHeaderIcon.setImageDrawable(LibraryConfig.getApplicationIcon(this))
        }

        // In right-to-left layouts, the two radio backgrounds use swapped right and left selectors
        // so that they follow the mirrored order.
        if (mWeatherUtil.isRtl()) {
            navMenuBinding.radioUnitTemperatureItem1.background = ContextCompat.getDrawable(this, R.drawable.weatherlib_nav_radio_right_selector)
            navMenuBinding.radioUnitTemperatureItem2.background = ContextCompat.getDrawable(this, R.drawable.weatherlib_nav_radio_left_selector)
        }

        val db = WeatherSettingDatabase.getInstance(this)
        // Listeners are attached before the initial check at the end of this method, so that check
        // fires them. Comparing the stored unit with the button text keeps them from writing or
        // relaunching when the two match. A real change stores a custom unit group with the new
        // temperature unit and relaunches the screen so that all pages redraw.
        navMenuBinding.radioUnitTemperatureItem1.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (mWeatherUtil.getWeatherUnit(this, 0) != compoundButton.text.toString()) {
                    val setting = ContentValues()
                    setting.put("unitGroup", "custom")
                    setting.put("temperatureUnit", getString(R.string.weatherlib_unit_setting_celsius))
                    db.insertWeatherUnitSetting(setting)
                    EventLogger(this).writeLog("SETTING_WEATHER_UNIT_CELSIUS", null)
                    // 재시작
                    try {
                        MainNavigator.startActivity(this, currentPagePosition, false)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
            }
        }

        // Same as the Celsius handler but for Fahrenheit; here the relaunch sits inside the same
        // try as the database write.
        navMenuBinding.radioUnitTemperatureItem2.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (mWeatherUtil.getWeatherUnit(this, 0) != compoundButton.text.toString()) {
                    try {
                        val setting = ContentValues()
                        setting.put("unitGroup", "custom")
                        setting.put("temperatureUnit", getString(R.string.weatherlib_unit_setting_fahrenheit))
                        db.insertWeatherUnitSetting(setting)
                        EventLogger(this).writeLog("SETTING_WEATHER_UNIT_FAHRENHEIT", null)
                        MainNavigator.startActivity(this, currentPagePosition, false)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
            }
        }

        // Any unit other than the Fahrenheit string checks the first button.
        val weatherUnit = mWeatherUtil.getWeatherUnit(this, 0)
        if (weatherUnit == getString(R.string.weatherlib_unit_setting_fahrenheit)) {
            navMenuBinding.radioUnitTemperatureItem2.isChecked = true
        } else {
            navMenuBinding.radioUnitTemperatureItem1.isChecked = true
        }
        navMenuBinding.navMenuBookmarkContainer.setOnClickListener {
            try {
                PlaceSearchActivity.startActivity(this, currentPagePosition)
                binding.dlWeatherDetail.closeDrawer(Gravity.START)
                EventLogger(this).writeLog("OPEN_ADD_REGION_SIDE_MENU", null)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // Opens the map for the current place. Places in the Asia/Seoul timezone pass 2 as the
        // third argument, and all others pass 1. Nothing happens before the pager adapter exists.
        navMenuBinding.navMenuWeatherMapContainer.setOnClickListener {
            try {
                mSlidePagerAdapter?.let {
                    val placeData = it.getCurrentPlaceData(currentPagePosition)
                    if (placeData.timezone == "Asia/Seoul") {
                        WeatherMapActivity.startActivity(
                            this@WeatherContentsActivity,
                            currentPagePosition,
                            2,
                            placeData.key
                        )
                    } else {
                        WeatherMapActivity.startActivity(
                            this@WeatherContentsActivity,
                            currentPagePosition,
                            1,
                            placeData.key
                        )
                    }
                    binding.dlWeatherDetail.closeDrawer(Gravity.START)
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        navMenuBinding.navMenuWeatherNewsContainer.setOnClickListener {
            // Inside apply, appKey and contentsHubAppKey are read from the ConfigManager instance.
            // The hub screen opens only after initialization reports onLoaded; a failure is
            // ignored.
            ConfigManager.getInstance(this).apply {

                ContentsHubInitializer.initialize(
                    this@WeatherContentsActivity,
                    this@WeatherContentsActivity.isFullVersion,
                    AppDatabase.getDatabase(this@WeatherContentsActivity).isLockEnable,
                    this@WeatherContentsActivity.customTypeface,
                    appKey,
                    contentsHubAppKey,
                    FineADConfig.getInstance(this@WeatherContentsActivity).googleADID,
                    object : ContentsHubInitListener {
                        override fun onLoaded() {
                            CHubActivityV2.startActivity(this@WeatherContentsActivity)
                        }
                        override fun onFailed() {}
                    })
            }
        }

        // The share-app item exists only for the first-screen weather app. If getShareAdapter
        // returns null, the share is skipped and the drawer still closes.
        if (FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp()) {
            navMenuBinding.navMenuShareContainer.visibility = View.VISIBLE
            navMenuBinding.navMenuShareContainer.setOnClickListener {
                try {
                    val shareAdapter = ExtShareAdapter.getShareAdapter(this@WeatherContentsActivity)
                    shareAdapter?.showShare()
                    binding.dlWeatherDetail.closeDrawer(Gravity.START)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        } else {
            // 완성형의 경우 공유하기가 없으므로 GONE
            navMenuBinding.navMenuShareContainer.visibility = View.GONE
        }

        /**
         * 풀버전 구매
         * - 설정상 풀버전 구매가 불가능한 경우에는 Gone처리한다.
         */
        if (!isFullVersion && FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp() && !FirstScreenSdkConfig.getInstance(this).isOneStoreVersion()) {
            // The purchase item is shown only when all three conditions hold: not yet full
            // version, the first-screen weather app, and not the variant flagged by
            // isOneStoreVersion.
            navMenuBinding.navMenuFullContainer.visibility = View.VISIBLE
            navMenuBinding.navMenuFullContainer.setOnClickListener {
                try {
                    startFullVersionPurchase()
                    binding.dlWeatherDetail.closeDrawer(Gravity.START)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        } else {
            navMenuBinding.navMenuFullContainer.visibility = View.GONE
        }

        navMenuBinding.navMenuSettingContainer.setOnClickListener {
            try {
                ScreenSettingActivity.startActivityViaMain(this@WeatherContentsActivity)
                binding.dlWeatherDetail.closeDrawer(Gravity.START)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * 풀버전 구매 등록
     */
    private fun startFullVersionPurchase() {
        if (billingManager != null) {
            // OK and ITEM_ALREADY_OWNED both count as success: full version is recorded in PAPI
            // and removed from this screen's ads. Any other code, or a null result, shows the
            // cancelled message.
            billingManager!!.purchaseFullVersion(this, object: BillingManager.BillingListener {
                override fun onPurchasesUpdated(responseResult: BillingResult?, purchase: Purchase?) {
                    if (responseResult?.responseCode == BillingClient.BillingResponseCode.OK || responseResult?.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        Toast.makeText(this@WeatherContentsActivity, getString(R.string.fassdk_str_thankyou_purhase), Toast.LENGTH_LONG).show()
                        PAPI.getInstance(this@WeatherContentsActivity).setFullVersion(true)
                        onFullVersionPurchased()
                    } else {
                        Toast.makeText(this@WeatherContentsActivity, getString(R.string.fassdk_str_cancled_inapp), Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    /**
     * 풀버전 결제완료 후 처리
     */
    private fun onFullVersionPurchased() {
        // 배너 숨김
        try {
            hideBanner()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 사이드 메뉴 중 풀버전 메뉴 숨김
        try {
            binding.navigationLayout.navMenuFullContainer.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 광고 제거
        try {
            mSlidePagerAdapter?.removeAd()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // Set last; each cleanup step above runs in its own try, so one failing step blocks
        // neither the others nor this flag.
        isFullVersion = true
    }

    private fun initBillingManager() {
        try {
            billingManager = BillingManager.getInstance(this)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Fills the app bar for the given page with the address, the converted temperature and the sky
     * icon. It does nothing until the adapter exists.
     */
    private fun updateAppbarPlace(position: Int, temperature: Float, skyType: Int) {
        if (mSlidePagerAdapter != null) {
            val appbarViewLayout = binding.appbarLayout.appbarViewLayout
            val placeData = mSlidePagerAdapter!!.getCurrentPlaceData(position)

            // 주소(시/도 시/군/구)
            val addressString = placeData.address
            if (TextUtils.isEmpty(addressString)) {
                appbarViewLayout.appbarAddressTv.text = ""
            } else {
                try {
                    // 시/도 시/구/군 추출
                    val timezone = placeData.timezone
                    // For places in the Asia/Seoul timezone with Korean text, only the last two
                    // space-separated parts are shown. For example, "A B C D" becomes "C D", while
                    // a two-part address stays whole. All other addresses are shown unchanged.
                    if (timezone == "Asia/Seoul") {
                        if(mWeatherUtil.isProbablyKorean(addressString)) {
                            val addressSplit = addressString.split(" ").toTypedArray()
                            if (addressSplit.size > 2) {
                                appbarViewLayout.appbarAddressTv.text = addressSplit[addressSplit.size - 2] + " " + addressSplit[addressSplit.size - 1]
                            } else {
                                appbarViewLayout.appbarAddressTv.text = addressString
                            }
                        } else {
                            appbarViewLayout.appbarAddressTv.text = addressString
                        }
                    } else {
                        appbarViewLayout.appbarAddressTv.text = addressString
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }

            // 현재온도(__°)
            val placeKey = placeData.key
            // Temperatures at or below -100 hide the text view. For example, -100 hides it, while
            // -99.5 goes on to unit conversion. An empty conversion result also hides it.
            if(temperature <= -100f) {
                appbarViewLayout.appbarTempTv.visibility = View.GONE
            } else {
                val currentTemp = mWeatherUtil.convertWeatherUnitText(this, 0, temperature)
                if (!TextUtils.isEmpty(currentTemp)) {
                    appbarViewLayout.appbarTempTv.visibility = View.VISIBLE
                    appbarViewLayout.appbarTempTv.text = currentTemp
                } else {
                    appbarViewLayout.appbarTempTv.visibility = View.GONE
                }
            }

            // 날씨 아이콘
            val appbarResId = mWeatherUtil.getSkyImageResInt(this, false, true, mWeatherUtil.getIsNight(this, placeKey), skyType, -1, isDarkMode)
            // The icon depends on the sky type, whether it is night at this place, and dark mode.
            appbarViewLayout.appbarIconIv.setImageDrawable(ContextCompat.getDrawable(this, appbarResId))
        }
    }

    private fun loadPlaceData() {
        LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> getPlaceData")
        // Hidden first so that app bar content from an earlier place list is not shown while the
        // pages rebuild.
        hideAppbarContentsContainer()

        placeDataList = mWeatherDBManager.userPlaceData
        // Null means no stored places: weather is fetched, the places are re-read from the
        // database in the callback, and only then is the adapter built. A non-null list builds the
        // adapter right away.
        if (placeDataList == null) {
            LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> getPlaceData > mPlacePagerData = null")
            val weatherLibraryManager = WeatherLibraryManager(this, true)
            weatherLibraryManager.setOnWeatherDataListener(object : ResponseCallback {
                override fun onResponse(isHome: Boolean, weatherData: WeatherData?) {
                    LogUtil.e("WeatherLibrary", "WeatherContentsActivity >> getPlaceData > weatherLibraryManager > onResponse")
                    placeDataList = mWeatherDBManager.userPlaceData
                    setupPagerAdapter()
                }
            })
            weatherLibraryManager.getWeatherData(false)
        } else {
            setupPagerAdapter()
        }
    }

    private fun setupPagerAdapter() {
        try {
            placeDataList?.let { placePagerData ->
                mSlidePagerAdapter = WeatherSlidePagerAdapter(supportFragmentManager, lifecycle, placePagerData, isDarkMode)
                // A new adapter replaces any earlier one, so calling this again rebuilds all
                // pages.
                viewPager.adapter = mSlidePagerAdapter

                // With no requested page (-1), the home place is picked, scanning only when there
                // are at least two places. The last home found wins, and 0 is used otherwise.
                // Example: places [A, B(home), C] open on 1. After location services were enabled,
                // the current item is left as it is.
                if (selectedPagePosition < 0) {
                    var selectedPosition = 0
                    val placePagerSize = placePagerData.size
                    if (placePagerSize > 1) {
                        for (i in 0 until placePagerSize) {
                            if (placePagerData[i].isHome) {
                                selectedPosition = i  // HouseIcon
                            }
                        }
                    }

                    if (!locationServiceEnabled)
                        setViewPagerCurrentItem(selectedPosition, false)
                } else {
                    setViewPagerCurrentItem(selectedPagePosition, false)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Current pager index, which callers pass along when they relaunch this screen or open another
     * one.
     */
    val currentPagePosition: Int get() = viewPager.currentItem
    /**
     * Returns the first matching index, or -1 when none matches. placeDataList must be loaded
     * first, because it is dereferenced with !!.
     */
    val currentPlacePosition: Int get() {
        val len: Int = placeDataList!!.size
        for (i in 0 until len) {
            if ("curPlaceKey" == placeDataList!![i].key)
                return i
        }
        return -1
    }
    /**
     * Falls back to the theme color when no adapter exists yet.
     */
    val currentBg: Int get() {
        return mSlidePagerAdapter?.let {
            it.getFragmentBg(currentPagePosition)
        } ?: ContextCompat.getColor(this, R.color.apps_theme_color)
    }
    /**
     * Valid only once the adapter is set, because it is dereferenced with !!.
     */
    val pageCount: Int get() = mSlidePagerAdapter!!.itemCount

    /**
     * Clears the flag as well as hiding the view, so back presses and page selection stop treating
     * the splash as visible.
     */
    fun hideSplashView() {
        mIsSplashShow = false
        binding.appbarLayout.weatherSplash.visibility = View.GONE
    }

    /**
     * Also removes the click listener, so tapping the hidden area cannot scroll the page.
     */
    fun hideAppbarContentsContainer() {
        val appbarViewLayout = binding.appbarLayout.appbarViewLayout
        appbarViewLayout.groupAppbar.visibility = View.GONE
        appbarViewLayout.appbarContentsContainer.setOnClickListener(null)
    }

    /**
     * Acts only while the address text is not shown, which serves as the visibility check.
     * Repeated calls while the bar is up are ignored, and after hideAppbarContentsContainer the
     * next call updates the bar and animates it again. The bar slides down from one height above
     * its place over 300 ms, and tapping it scrolls the current page to the top.
     */
    fun showAppbarContentsContainer(@ColorInt bgColor: Int, temperature: Float, skyType: Int) {
        val appbarViewLayout = binding.appbarLayout.appbarViewLayout
        if (!appbarViewLayout.appbarAddressTv.isShown) {
            updateAppbarPlace(currentPagePosition, temperature, skyType)
            appbarViewLayout.appbarContentsBg.setBackgroundColor(bgColor)

            // setting animation
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f)
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = 300
            appbarViewLayout.appbarContentsBg.startAnimation(animation)
            appbarViewLayout.appbarContentsContainer.startAnimation(animation)

            // set Visible
            appbarViewLayout.groupAppbar.visibility = View.VISIBLE

            // Click
            appbarViewLayout.appbarContentsContainer.setOnClickListener {
                scrollContentToTop(this, it)
            }
        }
    }

    /**
     * Used both at start-up and by the pages to move the pager; passing false jumps without
     * animation.
     */
    fun setViewPagerCurrentItem(selectedPosition: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(selectedPosition, smoothScroll)
    }

    fun setMapMenuText(text: String) {
        binding.navigationLayout.tvMenuWeatherMap.text = text
    }

    /**
     * Retry hides the error, shows progress and asks the adapter to rebuild the current page's
     * layout.
     */
    fun showError() {
        showErrorView { onRetryClick(this, it) }
    }

    /**
     * Does nothing before the adapter exists. Once it exists, the listener must be non-null,
     * because it is passed with !!.
     */
    fun snapshotReady(callBack: SnapshotReadyListener?) {
        mSlidePagerAdapter?.snapshotGoogleMap(currentPagePosition, callBack!!)
    }

    companion object {
        /**
         * Takes the activity explicitly, and the view argument is not read. Nothing happens if the
         * adapter, the fragment or its content view is missing.
         */
        private fun scrollContentToTop(activity: WeatherContentsActivity, it: View?) {
            activity.mSlidePagerAdapter?.let { adapter ->
                val fragment = adapter.getFragment(activity.currentPagePosition)
                val contentView = fragment?.weatherContentView
                contentView?.topScrollBar()
            }
        }

        private fun onRetryClick(activity: WeatherContentsActivity, it: View?) {
            activity.hideErrorView()
            activity.showProgress()
            activity.mSlidePagerAdapter?.setWeatherLayout(activity.viewPager.currentItem)
        }
    }
}
