/*
 * Shows the user's saved places, searches for new ones, deletes and reorders entries, and can add
 * the current location, then finishes and opens the main screen when something changed. onCreate
 * reads the launch extras and builds a PlaceSearchHelper whose callbacks feed PlaceListAdapter. It
 * then wires the input and list handlers and refreshes weather for every saved place, hiding
 * progress once all requests have answered. The handlers set the flags isModifiedPlace,
 * isModifiedOrder, isScreenMenu, isNotifySetting and mDetailPagePosition, and onPause reads them
 * when finishing to pick where to go. When launched as an app widget setup with a positive widget
 * id, sendWidgetResult pushes the widget views and returns RESULT_OK.
 */
package com.valdavia.weatherlibrary.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.service.ScreenWidgetProvider
import com.lantatix.util.LogUtil
import com.ralvarel.english.util.ScreenPreference
import app.firstscreen.FirstScreenSdkConfig
import app.firstscreen.PermissionCallback
import app.firstscreen.PermissionChecker
import app.places.PlaceListAdapter
import app.ui.callback.PlaceListCallback as PlaceSearchCallback
import app.ui.callback.ResponseCallback
import app.ui.callback.ResultCallback
import app.util.EventLogger
import app.util.ItemDragCallback
import app.util.PlaceSearchHelper
import app.util.ToastHelper
import app.util.WeatherSettingDatabase
import app.weather.dialog.MessageDialog
import quaveren.weather.MainNavigator
import quaveren.weather.WeatherLibraryManager
import app.model.PlaceData
import app.model.WeatherData
import weather.view.binding.PlaceDeleteDialogBinding
import weather.view.binding.PlacesSearchActivityBinding

/**
 * Place list and search screen; setup depends on binding being inflated first in onCreate, because
 * every handler reaches views through it.
 */
class PlaceSearchActivity : WeatherBannerActivity() {
    lateinit var binding: PlacesSearchActivityBinding

    @JvmField
    var isOpenAppSetting: Boolean = false

    /**
     * Set when a place is picked, deleted or the current location loads; onPause only navigates
     * away when this is true.
     */
    var isModifiedPlace = false

    /**
     * Chooses the onPause branch: true goes to the main screen, false opens the detail page at
     * mDetailPagePosition. A delete sets it true, and a place click sets it false.
     */
    var isModifiedOrder = false

    /**
     * When true, onPause does no navigation. It comes from the "isScreenMenu" extra or the widget
     * flow, and is cleared when a place is picked or the current location loads.
     */
    var isScreenMenu = false

    /**
     * Only set from the "isNotifySetting" extra; like isScreenMenu it suppresses onPause
     * navigation.
     */
    var isNotifySetting = false

    /**
     * Page index handed to MainNavigator; starts from the "position" extra and is replaced by the
     * clicked item's position.
     */
    var mDetailPagePosition = 0

    /**
     * Null until setupPlaceList runs, so every use before or outside it goes through a safe call.
     */
    private var placeAdapter: PlaceListAdapter? = null

    private var searchHelper: PlaceSearchHelper? = null

    /**
     * Last query; null when the field is empty. onSuccess drops results while it is null or empty,
     * so a late response after clearing the field does not refill the list.
     */
    private var searchText: String? = null

    /** 초기 로딩 중 완료되지 않은 날씨 요청 수를 추적 */
    private var pendingCount = 0

    /** 위젯 등록 시 앱 위젯 ID */
    private var appWidgetId = 0

    /**
     * 검색 버튼 또는 키보드 검색 액션으로 명시적으로 검색을 실행했는지 여부.
     * 이 플래그가 true인 경우에만 검색 실패 시 빈 검색 결과를 표시한다.
     */
    private var searchSubmitted = false

    companion object {
        @JvmStatic
        fun startActivity(context: Context, pos: Int) {
            val intent = Intent(context, PlaceSearchActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // SINGLE_TOP reuses an instance already on top instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("position", pos)
            context.startActivity(intent)
        }

        /**
         * Always adds NEW_TASK; the "isNotifySetting" extra makes onPause skip navigation when
         * this screen closes.
         */
        fun startActivityNotifySetting(context: Context) {
            val intent = Intent(context, PlaceSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("isNotifySetting", true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityScreenMenu(context: Context) {
            val intent = Intent(context, PlaceSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("isScreenMenu", true)
            context.startActivity(intent)
        }
    }

    /** 검색 EditText 입력 리스너 설정 */
    private fun setupSearchInput() {
        binding.editPlaceSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs on every edit, whether typed or set by setText(""), which is why clearing the
            // field elsewhere also resets the list here.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // 타이핑이 바뀔 때마다 명시적 검색 상태를 초기화한다.
                    searchSubmitted = false
                    if (editable.isNotEmpty()) {
                        searchText = editable.toString()
                        // View.isShown is false when the view or any ancestor is hidden, so the
                        // delete controls are switched to VISIBLE only when not already showing.
                        if (binding.ivPlaceSearchDeleteBtn.isShown != true) {
                            binding.ivPlaceSearchDeleteBtn.visibility = View.VISIBLE
                            findViewById<View>(R.id.tv_place_search_delete).visibility = View.VISIBLE // its word
                        }

                        // Text that isProbablyKorean accepts goes to onSearchTextChanged; any
                        // other text goes to searchFinePlace, as the explicit search paths also
                        // route it.
                        if (mWeatherUtil.isProbablyKorean(searchText!!)) {
                            searchHelper?.onSearchTextChanged(searchText!!)
                        } else {
                            searchHelper?.searchFinePlace(searchText!!)
                        }
                    } else {
                        // Clearing searchText here means a search response still in flight is
                        // ignored by the onSuccess callback.
                        searchText = null
                        binding.ivPlaceSearchDeleteBtn.visibility = View.GONE
                        findViewById<View>(R.id.tv_place_search_delete).visibility = View.GONE

                        // EditText가 비었을 때 리스트 초기화
                        placeAdapter?.setRecyclerData()
                    }
                }
            }
        })

        // 키보드 검색 액션을 통한 검색 입력
        binding.editPlaceSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 명시적 검색 시도 표시 — 이후 빈 결과를 "검색 결과 없음"으로 노출 허용.
                searchSubmitted = true
                // Reads the field directly instead of trusting searchText, which the watcher sets
                // to null for empty text.
                searchText = binding.editPlaceSearch.text.toString()
                // Empty text starts no search and keeps the keyboard open, but the action is still
                // consumed below.
                if (!searchText.isNullOrEmpty()) {
                    searchHelper?.let { helper ->
                        if (mWeatherUtil.isProbablyKorean(searchText!!)) {
                            helper.searchPlace(searchText!!, false)
                        } else {
                            helper.searchFinePlace(searchText!!)
                        }
                    }

                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.editPlaceSearch.windowToken, 0)
                }
                // Returning true consumes the search action; any other IME action returns false so
                // default handling continues.
                true
            } else {
                false
            }
        }
    }

    /** 위젯 등록 시 앱 실행 없이 위젯에 결과 반환 */
    private fun sendWidgetResult() {
        // When no screen place key is stored, nothing happens: no widget update, no result and no
        // finish.
        val screenPlaceKey = mWeatherDBManager.getScreenPlaceKey()
        if (!screenPlaceKey.isNullOrEmpty()) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            // Builds the "weather" views for appWidgetId and pushes them before returning
            // RESULT_OK with the same id, then finishes.
            val views =
                ScreenWidgetProvider.buildWeatherRemoteViews(this, appWidgetId, "weather")
            appWidgetManager.updateAppWidget(appWidgetId, views)

            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        }
    }

    /** 저장된 사용자 장소 목록의 날씨 데이터 로드 */
    private fun loadUserPlaces() {
        val placeList: ArrayList<PlaceData>? = mWeatherDBManager.getUserPlaceData()
        if (placeList != null && placeList.isNotEmpty()) {
            // The counter is set to the list size before any request starts. Each response
            // decrements it, success or not, so for 3 places it goes 3, 2, 1, 0 and only the last
            // answer refreshes the list and hides progress.
            pendingCount = placeList.size
            for (data in placeList) {
                // One manager per saved place, keyed by the place's key.
                val manager = WeatherLibraryManager(this, true, data.key)
                manager.setOnWeatherDataListener(object : ResponseCallback {
                    override fun onResponse(isSuccess: Boolean, data: WeatherData?) {
                        pendingCount--
                        if (pendingCount == 0) {
                            placeAdapter?.setRecyclerData()
                            hideProgress()
                        }
                    }
                })
                manager.getWeatherData(false)
            }

            // Logged only when at least one saved place exists.
            EventLogger(this).writeLog("OPEN_ADD_REGION", null)
        } else {
            // With no saved places there is nothing to wait for, so the list refreshes and
            // progress hides at once.
            placeAdapter?.setRecyclerData()
            hideProgress()
        }
    }

    /** RTL 레이아웃에서 뒤로 가기 버튼 회전 */
    private fun rotateBackButtonForRtl() {
        if (mWeatherUtil.isRtl()) {
            // Mirrors the back arrow horizontally so it points the other way in right-to-left
            // layouts.
            binding.ivPlaceBackBtn.rotationY = 180f
        }
    }

    /** 위치 권한 확인 후 현재 위치 날씨 데이터 로드 */
    private fun checkLocationPermission(permChecker: PermissionChecker, isShowDialog: Boolean) {
        // Both the grant path and the denial path end by hiding progress, so the spinner started
        // by setCurLocationData is always cleared on the paths shown.
        permChecker.doCheck(
            "GROUP_WEATHER_PERMISSION",
            object : PermissionCallback {
            override fun onPermissionGranted() {
                // This fetch runs only when isProviderEnabled reports true, and it starts before
                // and apart from the checkedLocationOnOff call below.
                if (mWeatherUtil.isProviderEnabled(this@PlaceSearchActivity)) {
                    val manager =
                        WeatherLibraryManager(
                            this@PlaceSearchActivity,
                            false,
                            "curPlaceKey"
                        )
                    manager.setOnWeatherDataListener(object : ResponseCallback {
                        override fun onResponse(isSuccess: Boolean, data: WeatherData?) {
                            hideProgress()
                            if (isSuccess) {
                                // isModifiedOrder is left as is, so onPause opens the detail page
                                // unless a delete happened earlier in this session.
                                isModifiedPlace = true
                                isScreenMenu = false
                                finish()
                            }
                        }
                    })
                    manager.getWeatherData(false)
                } else {
                    hideProgress()
                }

                try {
                    // Its onSuccess starts another current location fetch with the same finishing
                    // behaviour as above.
                    mWeatherUtil.checkedLocationOnOff(
                        this@PlaceSearchActivity,
                        object : ResultCallback {
                        override fun onSuccess() {
                            val manager =
                                WeatherLibraryManager(
                                    this@PlaceSearchActivity,
                                    false,
                                    "curPlaceKey"
                                )
                            manager.setOnWeatherDataListener(object : ResponseCallback {
                                override fun onResponse(isSuccess: Boolean, data: WeatherData?) {
                                    hideProgress()
                                    if (isSuccess) {
                                        isModifiedPlace = true
                                        isScreenMenu = false
                                        finish()
                                    }
                                }
                            })
                            manager.getWeatherData(false)
                        }

                        override fun onFailure(isLocService: Boolean) {
                            // A failure with isLocService true only hides progress; only false
                            // shows the request location dialog.
                            hideProgress()
                            if (!isLocService) {
                                mWeatherUtil.showRequestLocationDialog(this@PlaceSearchActivity)
                            }
                        }
                    })
                } catch (e: Exception) {
                    // Any exception thrown by checkedLocationOnOff is logged and the spinner is
                    // hidden so the screen does not stay busy.
                    LogUtil.printStackTrace(e)
                    hideProgress()
                }
            }

            override fun onPermissionDenied(isDoNotAsk: Boolean) {
                hideProgress()
                // onResume passes false, so a recheck after returning from app settings never
                // reopens the permission dialog.
                if (isShowDialog) {
                    mWeatherUtil.showRequestPermDialog(this@PlaceSearchActivity)
                }
            }
        })
    }

    /** 뒤로 가기 및 검색 버튼 클릭 리스너 설정 */
    private fun setupClickListeners() {
        // 뒤로 가기 버튼
        binding.ivPlaceBackBtn.setOnClickListener {
            val firstScreenConfig = FirstScreenSdkConfig.getInstance(this)
            // In widget setup, sendWidgetResult finishes only when a screen place key exists; the
            // finish after it closes the screen either way, then without a result.
            if (firstScreenConfig.isFirstScreenWeatherApp && appWidgetId > 0) {
                sendWidgetResult()
                finish()
            } else if (placeAdapter == null) {
                finish()
            } else {
                // In search mode, back clears the query and restores the saved list instead of
                // leaving.
                if (placeAdapter!!.mIsSearchMode) {
                    binding.editPlaceSearch.setText("")
                    placeAdapter?.setRecyclerData()
                } else {
                    finish()
                }
            }
        }

        // 검색 버튼
        binding.placeSearchBtn.setOnClickListener { v ->
            // 명시적 검색 시도 표시 — 이후 빈 결과를 "검색 결과 없음"으로 노출 허용.
            searchSubmitted = true
            searchText = binding.editPlaceSearch.text.toString()
            // Same routing as the keyboard search action: Korean text uses searchPlace with false,
            // other text uses searchFinePlace.
            if (!TextUtils.isEmpty(searchText)) {
                if (mWeatherUtil.isProbablyKorean(searchText!!)) {
                    searchHelper?.searchPlace(searchText!!, false)
                } else {
                    searchHelper?.searchFinePlace(searchText!!)
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.editPlaceSearch.windowToken, 0)
            }
        }

        // 삭제 버튼 클릭 리스너
        binding.ivPlaceSearchDeleteBtn.setOnClickListener { v ->
            binding.editPlaceSearch.setText("")
            // setText("") has already fired afterTextChanged with empty text, which also hides
            // both delete views and resets the list.
            placeAdapter?.setRecyclerData()
            v.visibility = View.GONE
        }
    }

    /** 장소 목록 어댑터 및 아이템 클릭/삭제 리스너 구성 */
    private fun setupPlaceList() {
        placeAdapter =
            PlaceListAdapter(this, binding.editPlaceSearch, binding.placeListView)
        placeAdapter?.setOnItemClickListener { position: Int ->
            // 장소를 클릭 한 경우
            if (position >= 0) {
                isModifiedPlace = true
                isModifiedOrder = false
                isScreenMenu = false
                mDetailPagePosition = position
                hideProgress()
                finish()
            } else {
                placeAdapter?.setRecyclerData()
                isModifiedPlace = true
                hideProgress()
            }
        }

        placeAdapter?.setOnItemDeleteListener { position: Int ->
            try {
                val data = placeAdapter?.getItem(position)
                if (data != null) {
                    val dialog = MessageDialog(this, true)
                    var itemTitle = ""
                    // For the home place the dialog names the last word of the address. "North
                    // Park" gives "Park", "A B C" gives "C", and a single word gives itself; split
                    // always returns at least one element, so index 0 exists.
                    if (data.isHome) {
                        val deleteDialogBinding = PlaceDeleteDialogBinding.inflate(layoutInflater)

                        val address = data.address
                        val addressSplit = address.split(" ")
                        val addressCount = addressSplit.size
                        itemTitle = if (addressCount == 2) {
                            addressSplit[1]
                        } else if (addressCount < 2) {
                            addressSplit[0]
                        } else {
                            addressSplit[addressCount - 1]
                        }

                        deleteDialogBinding.tvWeatherDialogDeleteMsg.text =
                            getString(
                                R.string.weatherlib_detail_dialog_home_place_delete_msg1,
                                itemTitle
                            )
                        dialog.setAlertContentView(deleteDialogBinding.root)
                    } else {
                        dialog.setMessage(getString(R.string.weatherlib_dialog_msg_text))
                    }
                    dialog.setPositiveButton(getString(R.string.weatherlib_dialog_btn_text1)) { v ->
                        mWeatherDBManager.deleteUserPlaceData(data.key)
                        mWeatherDBManager.deleteWeatherData(data.key)
                        // WeatherSettingDatabase 에 장소 데이터가 있을 경우 삭제
                        try {
                            WeatherSettingDatabase.getInstance(this)
                                .deleteNotifyItemPlace(data.key)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }

                        // Deleting the home place passes "curPlaceKey" to updateHome.
                        if (data.isHome) {
                            mWeatherDBManager.updateHome("curPlaceKey")
                        }
                        ToastHelper(this).showToast(R.string.weatherlib_toast_text2)

                        placeAdapter?.setRecyclerData()

                        isModifiedPlace = true
                        // Marks the order as changed, so leaving the screen goes to the main
                        // screen rather than a detail page.
                        isModifiedOrder = true
                        dialog.dismiss()
                    }
                    dialog.setNegativeButton(getString(R.string.weatherlib_dialog_btn_text2)) { v ->
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            } catch (e: Exception) {
                // Covers errors while building the dialog; an item missing at that position shows
                // no dialog.
                LogUtil.printStackTrace(e)
            }
        }

        // 드래그 앤 드롭 리스너
        placeAdapter?.let { placeAdapter ->
            val callback = ItemDragCallback(placeAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(binding.placeListView)
            binding.placeListView.adapter = placeAdapter
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 30000. An OK result loads the current location only when
        // isExistCurPlaces is not true.
        if (requestCode == 30000) {
            if (resultCode == Activity.RESULT_OK) {
                if (mWeatherDBManager.isExistCurPlaces() != true) {
                    setCurLocationData()
                }
                EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                EventLogger(this).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val firstScreenConfig = FirstScreenSdkConfig.getInstance(this)
        // Same widget branch as the back arrow, but otherwise defers to the default back handling,
        // which does not leave search mode first.
        if (firstScreenConfig.isFirstScreenWeatherApp && appWidgetId > 0) {
            sendWidgetResult()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: binding must exist before any setup, and setupPlaceList must run before
        // loadUserPlaces so the refresh reaches a live adapter.
        super.onCreate(savedInstanceState)
        applyStatusBarColor(false)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        binding = PlacesSearchActivityBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, false)

        // extras 처리
        intent.extras?.let {
            val firstScreenConfig = FirstScreenSdkConfig.getInstance(this)
            // The widget id is read only when FirstScreenSdkConfig says this is the first screen
            // weather app. A positive id may finish the screen at once through sendWidgetResult.
            if (firstScreenConfig.isFirstScreenWeatherApp) {
                appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                if (appWidgetId > 0) {
                    sendWidgetResult()
                    isScreenMenu = true
                }
            }
            // The extra defaults to the current value, so with widget id 5 and no "isScreenMenu"
            // extra the flag stays true.
            isScreenMenu = it.getBoolean("isScreenMenu", isScreenMenu)
            mDetailPagePosition = it.getInt("position", mDetailPagePosition)
            isNotifySetting = it.getBoolean("isNotifySetting", isNotifySetting)
        }
        rotateBackButtonForRtl()
        // Search results reach the adapter only through these callbacks.
        searchHelper = PlaceSearchHelper(this, object : PlaceSearchCallback {
            override fun onSuccess(placeData: ArrayList<PlaceData>) {
                if (!searchText.isNullOrEmpty()) {
                    placeAdapter?.setSearchListData(placeData)
                }
            }

            override fun onFailure() {
                // A failure after an explicit search shows an empty result list; a failure from
                // typing passes null instead.
                if (searchSubmitted) {
                    placeAdapter?.setSearchListEmpty()
                } else {
                    placeAdapter?.setSearchListData(null)
                }
            }
        }, false)

        setupSearchInput()
        setupClickListeners()
        setupPlaceList()
        loadUserPlaces()
    }

    override fun onPause() {
        super.onPause()
        // Navigation happens only while the activity is finishing, a change was made, and the
        // screen was not opened from the screen menu or notification settings.
        if (isFinishing && isModifiedPlace && !isScreenMenu && !isNotifySetting) {
            // 장소 목록이 변경된 경우
            if (isModifiedOrder) {
                val screenPlaceKey: String? = mWeatherDBManager.getScreenPlaceKey()
                // The main screen opens only when a screen place key is still stored after the
                // change.
                if (!screenPlaceKey.isNullOrEmpty()) {
                    MainNavigator.startActivity(this, false)
                }
            }
            // 장소를 클릭 한 경우
            else {
                MainNavigator.startActivity(this, mDetailPagePosition, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before checking so the recheck runs once per return to the screen.
        if (isOpenAppSetting) {
            isOpenAppSetting = false
            val permChecker = PermissionChecker(this)
            checkLocationPermission(permChecker, false)
        }
    }

    /** 키보드를 숨기고 위치 권한 확인 후 현재 위치 데이터를 로드 */
    fun setCurLocationData() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.editPlaceSearch.windowToken, 0)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        showProgress()

        // isShowDialog is the result of isDeniedPermissionPermanent for the
        // "GROUP_WEATHER_PERMISSION" group.
        val permChecker = PermissionChecker(this)
        // 위치권한 체크
        checkLocationPermission(
            permChecker,
            ScreenPreference.getInstance(
                this
            ).isDeniedPermissionPermanent(
                permChecker.getGroupPermissions("GROUP_WEATHER_PERMISSION")
            )
        )
    }

}
