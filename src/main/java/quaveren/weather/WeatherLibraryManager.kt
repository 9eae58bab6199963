/*
 * Fetches, caches and delivers weather for either a saved place or the device's current location,
 * along with fine-dust and airflow data. For the current-location key, getWeatherData obtains a
 * location fix under a 7-second timeout. It then either reuses the stored address when the fix is
 * close to the stored one, or resolves a new address through the server geocoder (Korean locale)
 * or the platform geocoder, and these branches lead into updateWeatherData. updateWeatherData
 * picks the screen or detail request from isDetailMode, or delivers the cached database copy when
 * the refresh check fails or no location is known. Successful responses are corrected, written
 * through WeatherDBManager and read back before reaching the ResponseCallback. latitude,
 * longitude, addressText, timeZone, dfsX, dfsY and forceUpdate are mutable state written by the
 * location steps and read later by the asynchronous request callbacks.
 */
package quaveren.weather

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Address
import android.location.Location
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import app.data.DustData
import app.data.FineDustResponse
import app.model.PlaceData
import app.model.WeatherData
import app.model.WeatherData2
import app.ui.callback.BooleanResponseListener
import app.ui.callback.ItemsCallback
import app.ui.callback.JsonCallback
import app.ui.callback.LocationCallback2
import app.ui.callback.ResponseCallback
import app.ui.callback.ResultCallback
import app.util.LocationService as GpsLocationProvider
import app.util.JsonHelper
import app.util.LocationService
import app.util.PlaceServiceClient
import app.util.ServiceClient
import app.util.TimeZoneUtil
import app.util.WeatherDBManager
import app.util.WeatherPreferences
import app.util.WeatherSettingDatabase
import app.util.WeatherUtil
import app.weather.GeocodeHelper
import app.weather.dialog.MessageDialog
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.util.WeatherNotiManager
import java.util.Locale
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class WeatherLibraryManager {
    /**
     * Main-looper handler that fires expiredRunnable if no location fix arrives in time; it is
     * created anew on each current-location getWeatherData call and set to null by
     * removeExpiredHandler once a result or error arrives.
     */
    private var expiredHandler: Handler? = null
    /**
     * On timeout, requests weather with whatever coordinates are already held and stops the
     * pending location updates.
     */
    private var expiredRunnable: Runnable? = null
    private val TAG = "WeatherLibraryManager"
    /**
     * Receives every weather result, successful or not, together with a Boolean success flag.
     */
    private var weatherDataListener: ResponseCallback? = null
    /**
     * Once set by getForceWeatherData it is never cleared, so later successful requests notify it
     * instead of sending the local broadcast.
     */
    private var forceWeatherListener: BooleanResponseListener? = null
    private val context: Context
    private val isDetailMode: Boolean
    private var prefEditor: SharedPreferences.Editor? = null
    private val weatherRepository: WeatherDBManager
    private var notiManager: WeatherNotiManager? = null
    private var locationHelper: WeatherUtil? = null
    private var locationClient: LocationService? = null
    /**
     * True only when initPlace migrated a current location out of SharedPreferences; it makes
     * onLocationSuccess skip the reuse shortcut and geocode the new fix.
     */
    private var isCurLocationSaved = false
    /**
     * Set by getWeatherData and read by the asynchronous location, geocode, refresh-timing and
     * fine-dust paths, so it reflects the most recent getWeatherData call.
     */
    private var forceUpdate = false
    /**
     * Defaults to the current-location key; the PlaceData constructor never changes it.
     */
    private var placeKey: String = COORDINATED_DATA
    private var timeZone: String? = null
    /**
     * A latitude and longitude that are both 0.0 and no address count as "no location known" in
     * updateWeatherData.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var addressText: String? = null
    /**
     * Grid coordinates; they are only assigned when the time zone is "Asia/Seoul", so in other
     * zones they keep their earlier values, which start at 0.
     */
    private var dfsX = 0
    private var dfsY = 0

    /**
     * Resumes the last place picked for the screen, or the current-location key when none is
     * stored.
     */
    constructor(context: Context, isDetailMode: Boolean) {
        this.context = context
        this.isDetailMode = isDetailMode
        weatherRepository = WeatherDBManager.getInstance(context)

        // 마지막 선택된 현재 위치가 있는지 가져온다.
        val screenPlaceKey = weatherRepository.getScreenPlaceKey()
        // Both a null and a blank stored key fall back to the current-location key.
        initComponents(if (screenPlaceKey.isNullOrBlank()) COORDINATED_DATA else screenPlaceKey)
    }

    /**
     * Uses the given key, with null or blank mapped to the current-location key, and loads its
     * stored place data through initPlace.
     */
    constructor(c: Context, isDetail: Boolean, placeKey: String?) {
        this.context = c
        this.isDetailMode = isDetail
        weatherRepository = WeatherDBManager.getInstance(c)
        if (placeKey.isNullOrBlank()) {
            initComponents(COORDINATED_DATA)
        } else {
            initComponents(placeKey)
        }
    }

    /**
     * Builds a detail-mode manager directly from PlaceData without a database lookup; placeKey
     * stays at the current-location default.
     */
    constructor(c: Context, placeData: PlaceData) {
        this.context = c
        this.isDetailMode = true
        prefEditor = WeatherPreferences.getInstance(c).preferencesEditor
        weatherRepository = WeatherDBManager.getInstance(c)
        notiManager = WeatherNotiManager.getInstance()
        locationHelper = WeatherUtil.getInstance()
        timeZone = placeData.timezone
        latitude = placeData.latitude
        longitude = placeData.longitude
        addressText = placeData.address
        // Grid values are copied only for the Seoul time zone, matching initPlace and
        // onLocationSuccess.
        if ("Asia/Seoul".equals(timeZone)) {
            dfsX = placeData.dfsX
            dfsY = placeData.dfsY
        }
    }

    /**
     * The preferences editor, notification manager and WeatherUtil helper must be set before
     * initPlace runs, because initPlace uses prefEditor during migration.
     */
    private fun initComponents(placeKey: String) {
        prefEditor = WeatherPreferences.getInstance(context).preferencesEditor
        notiManager = WeatherNotiManager.getInstance()
        locationHelper = WeatherUtil.getInstance()
        initPlace(placeKey)
    }

    /**
     * 동네정보 리스트 초기화
     * @param placeKey
     */
    fun initPlace(placeKey: String) {
        // An empty key loads nothing and leaves the location fields as they were.
        this.placeKey = placeKey
        val sp = WeatherPreferences.getInstance(context).preferences
        if (!TextUtils.isEmpty(this.placeKey)) {
            try {
                // A stored row for the key wins; the preferences migration below runs only when no
                // row exists for the current-location key.
                val d = weatherRepository.getPlaceData(this.placeKey)
                if (d != null) {
                    timeZone = d.timezone
                    latitude = d.latitude
                    longitude = d.longitude
                    addressText = d.address
                    if ("Asia/Seoul".equals(timeZone)) {
                        dfsX = d.dfsX
                        dfsY = d.dfsY
                    }
                } else if (COORDINATED_DATA.equals(this.placeKey, ignoreCase = true)) { // 현재 위치 정보를 가져와 초기화 한다.
                    // The presence of this preference key alone decides whether an older
                    // current-location record is waiting to be migrated.
                    isCurLocationSaved = sp.contains("curLocationAddress")
                    timeZone = "Asia/Seoul"
                    if (isCurLocationSaved) {
                        // 60 and 127 are fallback values used when the grid keys are missing.
                        dfsX = sp.getInt("curDfsX", 60)
                        dfsY = sp.getInt("curDfsY", 127)
                        val lat = sp.getString("latitude", null)
                        val lng = sp.getString("longitude", null)
                        // A malformed coordinate string throws NumberFormatException, which is
                        // caught below; that skips the removal and database write, so the
                        // preferences stay in place for a later attempt.
                        if (!TextUtils.isEmpty(lat)) latitude = lat!!.toDouble()
                        if (!TextUtils.isEmpty(lng)) longitude = lng!!.toDouble()
                        addressText = sp.getString("curLocationAddress", "")
                        // The values are removed after being read, so the migration runs once, and
                        // the database row written next replaces them as the source of truth.
                        prefEditor!!.remove("curLocationAddress")
                        prefEditor!!.remove("curDfsX")
                        prefEditor!!.remove("curDfsY")
                        prefEditor!!.remove("latitude")
                        prefEditor!!.remove("longitude")
                        prefEditor!!.apply()
                        weatherRepository.updateCurPlaceData(addressText, latitude, longitude, dfsX, dfsY)
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * 위치 정보를 가져온다
     */
    fun getWeatherData(isUpdate: Boolean) {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getWeatherData > isUpdate : $isUpdate")
        forceUpdate = isUpdate
        // Only the current-location key needs a fix; saved places go straight to the weather
        // request with their stored coordinates.
        if (COORDINATED_DATA.equals(placeKey, ignoreCase = true)) {
            try {
                // The timeout handler and runnable are created here and posted by whichever
                // request method runs next.
                expiredHandler = Handler(Looper.getMainLooper())
                expiredRunnable = Runnable {
                    updateWeatherData()
                    locationClient?.stopLocationUpdates()
                }

                // Google Play 서비스 주 버전이 11보다 크면 Fused Location, 아니면 GPS로 위치를 요청한다.
                val versionName = context.packageManager.getPackageInfo("com.google.android.gms", 0).versionName
                // Only the major version matters: for example "12.4.51" splits to "12", and 12 >
                // 11 picks the fused path, while "11.9.0" picks GPS. A missing package
                // (NameNotFoundException), a null version name or a non-numeric first part all
                // land in the catch and use GPS.
                val versions = versionName!!.split(".").toTypedArray()
                if (versions.size > 0) {
                    val version = versions[0].toInt()
                    if (version > 11)
                        requestFusedLocation()
                    else
                        requestGpsLocation()
                } else {
                    requestGpsLocation()
                }
            } catch (e: Exception) {
                requestGpsLocation()
                LogUtil.printStackTrace(e)
            }
        } else {
            updateWeatherData()
        }
    }

    /**
     * Starts the timeout and asks LocationService for a fix; success goes to onLocationSuccess,
     * and failure or a setup exception goes straight to updateWeatherData, so a weather result
     * follows either way.
     */
    private fun requestFusedLocation() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getLocationProviderClient")
        try {
            if (expiredHandler != null && expiredRunnable != null) {
                LogUtil.e("WeatherLibrary", "WeatherLibraryManager > ExpiredHandler Start")
                // 7000 ms is the limit on getting a location fix; if the fix comes first,
                // removeExpiredHandler takes the runnable back off the queue.
                expiredHandler!!.postDelayed(expiredRunnable!!, 7000)
            } // 7초면 위치 정보 취득 타임아웃으로 간주하고 에러처리한다.
            locationClient = LocationService(context)
            locationClient!!.setOnLocationListener(object : LocationCallback2 {
                override fun onSuccess(lat: Double, lng: Double) {
                    removeExpiredHandler()
                    onLocationSuccess(lat, lng)
                }

                override fun onFailure() {
                    removeExpiredHandler()
                    // The location-settings check and its dialog run only on a forced update from
                    // a live Activity; background or non-Activity callers fail silently.
                    if (forceUpdate && context is Activity && !(context as Activity).isFinishing) {
                        try {
                            val listener = object : ResultCallback {
                                override fun onFailure(isEnableCheck: Boolean) {
                                    // The request dialog is shown only when the helper reports
                                    // failure with isEnableCheck false.
                                    if (!isEnableCheck) {
                                        locationHelper!!.showRequestLocationDialog(context as Activity)
                                    }
                                }

                                override fun onSuccess() {}
                            }
                            locationHelper!!.checkedLocationOnOff(context, listener)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                    // Runs whether or not the dialog path was taken, so cached or
                    // previous-coordinate weather is still delivered.
                    updateWeatherData()
                }
            })
            locationClient!!.getLocation(forceUpdate)
        } catch (e: Exception) {
            removeExpiredHandler()
            updateWeatherData()
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * GpsLocationProvider is an import alias of LocationService, so this path builds the same
     * client type as the fused path. It differs only in showing the settings dialog on a forced
     * failure.
     */
    private fun requestGpsLocation() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getLocationManager")
        try {
            if (expiredHandler != null && expiredRunnable != null) {
                expiredHandler!!.postDelayed(expiredRunnable!!, 7000)
            }
            val mGpsLocationProvider = GpsLocationProvider(context)
            locationClient = mGpsLocationProvider
            mGpsLocationProvider.setOnLocationListener(object : LocationCallback2 {
                override fun onSuccess(lat: Double, lng: Double) {
                    removeExpiredHandler()
                    onLocationSuccess(lat, lng)
                }

                override fun onFailure() {
                    removeExpiredHandler()
                    if (forceUpdate && context is Activity && !(context as Activity).isFinishing) {
                        // The dialog offers a jump to the system location settings.
                        showLocationErrorDialog()
                    }
                    updateWeatherData()
                }
            })
            mGpsLocationProvider.getLocation(forceUpdate)
        } catch (e: Exception) {
            removeExpiredHandler()
            updateWeatherData()
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Converts the fix to a time zone and, for Seoul, to grid coordinates, then decides between
     * reusing the stored current-location address and geocoding a new one.
     */
    private fun onLocationSuccess(lat: Double, lng: Double) {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > onLocationSuccess > latitude : $lat, longitude : $lng")
        timeZone = TimeZoneUtil.latLngToTimezoneString(lat, lng)
        if ("Asia/Seoul".equals(timeZone)) {
            val xy = locationHelper!!.convertXY(lat, lng)
            dfsX = xy[0]
            dfsY = xy[1]
        }
        latitude = lat
        longitude = lng
        // The reuse shortcut needs all of the following: a stored current-location row, no forced
        // update, no fresh migration, and the same grid cell as before.
        val existDBData = weatherRepository.getPlaceData(COORDINATED_DATA)
        if (existDBData != null) {
            val existDfsX = existDBData.dfsX
            val existDfsY = existDBData.dfsY
            if (!forceUpdate && !isCurLocationSaved && dfsX == existDfsX && dfsY == existDfsY) {
                val curLocation = Location("point A")
                curLocation.latitude = existDBData.latitude
                curLocation.longitude = existDBData.longitude
                val newLocation = Location("point B")
                newLocation.latitude = latitude
                newLocation.longitude = longitude
                val distance = curLocation.distanceTo(newLocation)
                // forceUpdate is already false here, so this is purely the database refresh-timing
                // result. When a refresh is due, only a move under 20 m keeps the old address;
                // otherwise up to 500 m does. For example, a 300 m move reuses the address when no
                // refresh is due but geocodes again when one is due.
                if (updateTimeCheck()) {
                    if (distance < 20) {
                        addressText = existDBData.address
                        updateWeatherData()
                        return
                    }
                } else {
                    if (distance < 500) { // DFS가 같을경우 강제 업데이트가 아닐때 500M 이내의 장소라면 기존 DB된 데이터를 사용한다.
                        addressText = existDBData.address
                        updateWeatherData()
                        return
                    }
                }
            }
        }
        try {
            // The Korean-locale server geocoder is tried first, and it falls back to the platform
            // geocoder on any failure; other locales go straight to the platform geocoder.
            if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().language)) {
                requestGeocoderAddress(latitude, longitude)
            } else {
                getGoogleGeocodeResult()
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Cancels the pending timeout and drops the handler, so the timeout cannot fire after a
     * location result has already been handled.
     */
    private fun removeExpiredHandler() {
        try {
            LogUtil.e("WeatherLibrary", "WeatherLibraryManager > removeExpiredHandler")
            if (expiredHandler != null) {
                if (expiredRunnable != null) {
                    expiredHandler!!.removeCallbacks(expiredRunnable!!)
                }
                expiredHandler = null
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Resolves addressText from the platform geocoder; both the result and cancel listeners end by
     * requesting weather, and a forced update with no usable address shows an alert.
     */
    private fun getGoogleGeocodeResult() {
        // The geocode task starts after its listeners are set. The timer below cancels the job
        // after 10000 ms and stops itself early, at a 1000 ms tick, once the job is inactive,
        // cancelled or completed.
        GeocodeHelper.setGeocodeResultListener(object : GeocodeHelper.Companion.GeocodeResultListener {
            override fun onResult(addresses: MutableList<Address>) {
                try {
                    // The return still passes through the finally block, so weather is requested
                    // even when there are no addresses.
                    if (addresses.isEmpty()) {
                        if (forceUpdate) {
                            showLocationAlertDialog()
                        }
                        return
                    }
                    val sbAddress = StringBuilder()
                    var address: String? = null
                    // Takes the first entry that is Korean or has no country code and formats it
                    // as a Korean address. Foreign entries are considered only in a Korean locale,
                    // where a Korean-looking name is taken from them; otherwise they are skipped.
                    eachAddress@ for (addr in addresses) {
                        val country: String? = addr.countryCode
                        var admin = addr.adminArea
                        var subAdmin = addr.subAdminArea
                        var locality = addr.locality
                        var subLocality = addr.subLocality
                        val fullAddress = addr.getAddressLine(0)
                        // Country별 예외처리
                        if (!TextUtils.isEmpty(country) && !"KR".equals(country, ignoreCase = true)) {
                            if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().language)) {
                                // For Hong Kong, the full address line is used only if it is
                                // entirely Korean and usable.
                                if ("HK".equals(country, ignoreCase = true) && !TextUtils.isEmpty(fullAddress) && locationHelper!!.isFullKorean(fullAddress) && isUsableField(fullAddress)) {
                                    address = fullAddress
                                } else if ("PH".equals(country, ignoreCase = true)) {
                                    // Only the first usable field in priority order is checked for
                                    // Korean text; if that one fails, the lower fields are not
                                    // tried for this entry.
                                    if (isUsableField(locality)) {
                                        if (locationHelper!!.isProbablyKorean(locality))
                                            address = locality.trim { it <= ' ' }
                                    } else if (isUsableField(subLocality)) {
                                        if (locationHelper!!.isProbablyKorean(subLocality))
                                            address = subLocality.trim { it <= ' ' }
                                    } else if (isUsableField(subAdmin)) {
                                        if (locationHelper!!.isProbablyKorean(subAdmin))
                                            address = subAdmin.trim { it <= ' ' }
                                    } else if (isUsableField(admin)) {
                                        if (locationHelper!!.isProbablyKorean(admin))
                                            address = admin.trim { it <= ' ' }
                                    }
                                } else {
                                    // For countries other than KR, HK and PH, the order is
                                    // subLocality, locality, subAdmin, admin, again testing only
                                    // the first usable one.
                                    if (isUsableField(subLocality)) {
                                        if (locationHelper!!.isProbablyKorean(subLocality))
                                            address = subLocality.trim { it <= ' ' }
                                    } else if (isUsableField(locality)) {
                                        if (locationHelper!!.isProbablyKorean(locality))
                                            address = locality.trim { it <= ' ' }
                                    } else if (isUsableField(subAdmin)) {
                                        if (locationHelper!!.isProbablyKorean(subAdmin))
                                            address = subAdmin.trim { it <= ' ' }
                                    } else if (isUsableField(admin)) {
                                        if (locationHelper!!.isProbablyKorean(admin))
                                            address = admin.trim { it <= ' ' }
                                    }
                                }
                                // address is not reset between entries, so once any foreign entry
                                // yields a Korean name the loop stops.
                                if (!TextUtils.isEmpty(address)) break
                            }
                            continue@eachAddress
                        }
                        // 국가코드를 알 수 없는 경우는 한국의 주소로 만든다.
                        admin = addr.adminArea
                        locality = addr.locality
                        subLocality = addr.subLocality
                        // If the full line contains any of the listed district names, the whole
                        // address becomes one fixed city name and the other fields are ignored.
                        if (!TextUtils.isEmpty(fullAddress) && (fullAddress.contains("연기군") || fullAddress.contains("공주시 장기면") || fullAddress.contains("청원군 부용면") || fullAddress.contains("공주시 반포면 원봉리") || fullAddress.contains("공주시 반포면 도남리") || fullAddress.contains("공주시 반포면 성강리") || fullAddress.contains("공주시 반포면 국곡리") || fullAddress.contains("공주시 반포면 봉암리")
                                    || fullAddress.contains("공주시 의당면 태산리") || fullAddress.contains("공주시 의당면 용암리") || fullAddress.contains("공주시 의당면 송학리") || fullAddress.contains("공주시 의당면 용현리") || fullAddress.contains("공주시 의당면 송정리"))
                        ) {
                            sbAddress.append("세종특별자치시")
                        } else {
                            // The listed old district name is rewritten to its new form in each of
                            // the three fields before they are joined.
                            if (!TextUtils.isEmpty(admin) && admin.contains("여주군")) admin =
                                admin.replace("여주군".toRegex(), "여주시")
                            if (!TextUtils.isEmpty(locality) && locality.contains("여주군")) locality =
                                locality.replace("여주군".toRegex(), "여주시")
                            if (!TextUtils.isEmpty(subLocality) && subLocality.contains("여주군")) subLocality =
                                subLocality.replace("여주군".toRegex(), "여주시")
                            // Joins the fields from widest to narrowest, leaving out admin when it
                            // equals locality. For example, admin "A", locality "B" and
                            // subLocality "C" give "A B C"; admin "A", locality "A" and
                            // subLocality "C" give "A C".
                            if (!TextUtils.isEmpty(subLocality)) { // 주소정보가 읍면동까지 있는 경우
                                if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(admin)) { // 행정구역부터 모두 획득되었을때
                                    if (admin != locality) {
                                        sbAddress.append(admin)
                                        sbAddress.append(" ")
                                    }
                                    sbAddress.append(locality).append(" ")
                                } else if (!TextUtils.isEmpty(locality)) { // 행정구역이 null 이면
                                    sbAddress.append(locality).append(" ")
                                } else if (!TextUtils.isEmpty(admin)) { // 시/군 정보가 null이면
                                    sbAddress.append(admin).append(" ")
                                }
                                sbAddress.append(subLocality)
                            } else if (!TextUtils.isEmpty(admin) && !TextUtils.isEmpty(locality)) {
                                sbAddress.append(admin)
                                sbAddress.append(" ")
                                if (admin != locality) {
                                    sbAddress.append(locality)
                                }
                            } else if (!TextUtils.isEmpty(admin)) {
                                sbAddress.append(admin)
                            } else if (!TextUtils.isEmpty(locality)) {
                                sbAddress.append(locality)
                            }
                        }
                        // Strips any literal "null" text and surrounding spaces; the first
                        // Korean-style entry always ends the loop, even if the result is empty.
                        address = sbAddress.toString().replace("null".toRegex(), "").trim { it <= ' ' }
                        addressText = address
                        break
                    }
                    // Reached when no entry produced a name. The second pass takes fields in any
                    // language: a Hong Kong thoroughfare, then subLocality (except for Mexico),
                    // locality, subAdmin and admin.
                    if (TextUtils.isEmpty(address)) {
                        for (addr in addresses) {
                            val addrCountry = addr.countryCode
                            val addrAdmin = addr.adminArea
                            val addrSubAdmin = addr.subAdminArea
                            val addrLocality = addr.locality
                            val addrSubLocality = addr.subLocality
                            val addrThorough = addr.thoroughfare
                            if ("HK".equals(addrCountry, ignoreCase = true) && isUsableField(addrThorough)) {
                                address = addrThorough.trim { it <= ' ' }
                            } else if (!"MX".equals(addrCountry, ignoreCase = true) && isUsableField(addrSubLocality)) { // 멕시코는 sub locality를 사용하지 않는다.
                                address = addrSubLocality.trim { it <= ' ' }
                            } else if (isUsableField(addrLocality)) {
                                address = addrLocality.trim { it <= ' ' }
                            } else if (isUsableField(addrSubAdmin)) {
                                address = addrSubAdmin.trim { it <= ' ' }
                            } else if (isUsableField(addrAdmin)) {
                                address = addrAdmin.trim { it <= ' ' }
                            }
                            if (!TextUtils.isEmpty(address)) break
                        }
                    }

                    // 위에 추출된 주소지가 없다면 Locality 부터 다시 뒤지면서 뽑아본다.
                    if (TextUtils.isEmpty(address)) {
                        for (addr in addresses) {
                            val admin = addr.adminArea
                            val subAdmin = addr.subAdminArea
                            val locality = addr.locality
                            if (isUsableField(locality)) {
                                address = locality.trim { it <= ' ' }
                            } else if (isUsableField(subAdmin)) {
                                address = subAdmin.trim { it <= ' ' }
                            } else if (isUsableField(admin)) {
                                address = admin.trim { it <= ' ' }
                            }
                            if (!TextUtils.isEmpty(address)) break
                        }
                    }

                    // 그래도 없으면 첫번째 주소의 Full 주소 Line을 넣는다.
                    try {
                        // addresses is known to be non-empty here, because the empty case returned
                        // earlier; a failure reading the line is only logged.
                        if (TextUtils.isEmpty(address)) address = addresses[0].getAddressLine(0)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                    addressText = address
                    // Only a non-empty address overwrites the stored current-location row; the
                    // coordinates and grid saved with it come from the latest fix.
                    if (!TextUtils.isEmpty(addressText)) { // 현재 위치 정보가 정상적으로 취득되면 현재위치 정보를 저장한다.
                        weatherRepository.updateCurPlaceData(addressText, latitude, longitude, dfsX, dfsY)
                    } else if (forceUpdate) {
                        showLocationAlertDialog()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                } finally {
                    updateWeatherData()
                }
            }
        })
        // A cancelled geocode, including one cancelled by GeocodeTimeoutTimer, still requests
        // weather, using whatever addressText was already held.
        GeocodeHelper.setGeocodeCancelListener(object : GeocodeHelper.Companion.GeocodeCancelListener {
            override fun onCancel() {
                if (forceUpdate) {
                    showLocationAlertDialog()
                }
                updateWeatherData()
            }
        })
        GeocodeHelper.fromLocationTask(context, latitude, longitude)
        // 10000 ms total with a 1000 ms tick; see GeocodeTimeoutTimer for what each callback does.
        val timer = GeocodeTimeoutTimer(10000, 1000)
        timer.start()
    }

    /**
     * 비어 있지 않고 "Unnamed"나 숫자/하이픈만으로 된 값이 아닌지 확인한다.
     * @param codeName
     * @return
     */
    private fun isUsableField(codeName: String?): Boolean {
        // The regex matches strings made only of digits and hyphens. "123-4", "" and "Unnamed
        // Road" are rejected, while "Gangnam-gu" is accepted.
        return !TextUtils.isEmpty(codeName) && !codeName!!.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", codeName)
    }

    /**
     * Shown only on a forced GPS-path failure from a live Activity; the positive button opens the
     * system location source settings and closes the dialog.
     */
    private fun showLocationErrorDialog() {
        try {
            val errorAlertDialog = MessageDialog(context, true)
            val message = context.getString(R.string.weatherlib_dialog_location_error_msg)
            errorAlertDialog.setMessage(message)
            errorAlertDialog.setNegativeButton(context.getString(R.string.weatherlib_dialog_btn_text2)) { errorAlertDialog.dismiss() }
            errorAlertDialog.setPositiveButton(context.getString(R.string.weatherlib_dialog_btn_text4)) { // 위치 설정 화면으로 이동
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                context.startActivity(intent)
                errorAlertDialog.dismiss()
            }
            errorAlertDialog.show()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Asks the app's own geocoding service for a two-level address; a missing address or any error
     * falls back to getGoogleGeocodeResult, which then requests weather itself.
     */
    private fun requestGeocoderAddress(latitude: Double, longitude: Double) {
        // Longitude comes first: latitude 37.5 and longitude 127.0 give "127.0,37.5".
        val latLng = "" + longitude + "," + latitude
        val request = PlaceServiceClient.getInstance().service.getGeocoderAddress(latLng)
        request.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                var address: String? = null
                try {
                    if (response.isSuccessful && response.body() != null) {
                        val responseObj = response.body()
                        if (responseObj!!.has("response")) {
                            val googleObj = JsonHelper.getInstance().getAsJsonObject(responseObj, "response")
                            // Only a "status" of "OK" (any case) under "response" is parsed; any
                            // other response leaves address null and falls through to the platform
                            // geocoder.
                            if (googleObj != null && googleObj.has("status") && googleObj["status"].asString.equals("OK", ignoreCase = true)) {
                                val results = JsonHelper.getInstance().getAsJsonArray(googleObj, "result")
                                if (results != null && results.size() > 0) {
                                    val firstResult = results[0].asJsonObject
                                    val structure = JsonHelper.getInstance().getAsJsonObject(firstResult, "structure")
                                    if (structure != null) {
                                        val admin = JsonHelper.getInstance().getAsString(structure, "level1")
                                        val locality = JsonHelper.getInstance().getAsString(structure, "level2")
                                        // The first result's "level1" and "level2" values are
                                        // joined with a single space.
                                        address = "$admin $locality"
                                        // The address is stored only when the grid lies strictly
                                        // inside these bounds; the grid from onLocationSuccess,
                                        // for example (60, 127), passes. Outside them, weather is
                                        // still requested below, but without updating addressText.
                                        if (!TextUtils.isEmpty(address) && dfsX > 20 && dfsX < 145 && dfsY > 7 && dfsY < 148) {
                                            addressText = address
                                            // 현재 위치 정보가 정상적으로 취득되어 DB 중 예약된 장소명을 업데이트 한다
                                            weatherRepository.updateCurPlaceData(addressText, latitude, longitude, dfsX, dfsY)
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(address)) updateWeatherData()
                            }
                        }
                    }
                    if (TextUtils.isEmpty(address)) {
                        getGoogleGeocodeResult()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                    getGoogleGeocodeResult() // 주소를 가져오지 못하면 구글 지오코더로 다시 가져온다.
                }
            }

            // A network failure falls back to the platform geocoder; if starting that also throws,
            // weather is requested directly so the caller still gets a result.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                try {
                    getGoogleGeocodeResult()
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                    updateWeatherData()
                }
            }
        })
    }

    /**
     * Silently does nothing unless the context is an Activity that is not finishing.
     */
    private fun showLocationAlertDialog() {
        if (context is Activity) {
            try {
                if ((context as Activity).isFinishing) return
                val alertDialog = MessageDialog(context, isDetailMode)
                val message = context.getString(R.string.weatherlib_dialog_msg_text2)
                alertDialog.setMessage(message)
                alertDialog.setPositiveButton(context.getString(R.string.weatherlib_dialog_btn_text4)) { alertDialog.dismiss() }
                alertDialog.show()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * 현재 장소 키 반환
     * @return
     */
    fun getPlaceKey(): String {
        val id: String
        // An empty key is reported as the current-location key.
        id = if (TextUtils.isEmpty(placeKey)) COORDINATED_DATA else placeKey
        return id
    }

    fun getTimeZone(): String {
        // A missing time zone is reported as "Asia/Seoul".
        return if (TextUtils.isEmpty(timeZone)) "Asia/Seoul" else timeZone!!
    }

    /**
     * 업데이트 시간 체크
     * @return
     */
    fun updateTimeCheck(): Boolean {
        // A forced update always counts as due; otherwise the database decides per mode and place
        // key.
        return if (forceUpdate) true else weatherRepository.getLastUpdateTime(isDetailMode, placeKey)
    }

    /**
     * 날씨 리포트 닫힘 ID 저장
     * @param closeId
     */
    fun setScreenWeatherReportClose(closeId: Int) {
        // The value is written under a fixed preference key and applied asynchronously.
        prefEditor!!.putInt("isWeatherReportCloseId", closeId).apply()
    }

    /**
     * 날씨 데이터 업데이트
     */
    private fun updateWeatherData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateWeatherData")
        if (isDetailMode) {
            // For example, with latitude 0.0, longitude 0.0 and no address, the cached data is
            // delivered even when a refresh is due.
            if (updateTimeCheck() && (!TextUtils.isEmpty(addressText) || latitude != 0.0 || longitude != 0.0)) {
                requestDetailWeather()
            } else {
                updateFailureDetailData()
            }
        } else {
            if (updateTimeCheck() && (!TextUtils.isEmpty(addressText) || latitude != 0.0 || longitude != 0.0)) {
                requestScreenWeather()
            } else {
                updateFailureScreenData()
            }
        }
    }

    /**
     * 날씨 정보 갱신 (Listener로 전달)
     * @param listener
     */
    fun getForceWeatherData(listener: BooleanResponseListener?) {
        // Unlike updateWeatherData, this skips the refresh-timing and location checks and always
        // sends a request with the current fields.
        forceWeatherListener = listener
        if (isDetailMode) {
            requestDetailWeather()
        } else {
            requestScreenWeather()
        }
    }

    fun setOnWeatherDataListener(listener: ResponseCallback?) {
        weatherDataListener = listener
    }

    /**
     * 동네리스트 기본 설정 확인
     * @return
     */
    fun isDefaultWho(): Boolean {
        return weatherRepository.isDefaultWho()
    }

    /**
     * Posts app key, coordinates and device language and country, then writes the result to the
     * database and hands the read-back copy to the listener.
     */
    private fun requestScreenWeather() {
        val requestObj = JsonObject()
        requestObj.addProperty("appKey", ConfigManager.getInstance(context).getAppKey())
        requestObj.addProperty("lat", latitude)
        requestObj.addProperty("lng", longitude)
        requestObj.addProperty("langCode", Locale.getDefault().language)
        requestObj.addProperty("countryCode", Locale.getDefault().country)
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getScreenWeatherData > requestObj : $requestObj")
        val request = ServiceClient.getInstance().service.getScreenWeatherForecastGlobal(requestObj)
        request.enqueue(object : Callback<WeatherData?> {
            override fun onResponse(call: Call<WeatherData?>, response: Response<WeatherData?>) {
                try {
                    if (response.isSuccessful && response.body() != null) {
                        val weatherData = response.body()
                        // Only the result code "0000" counts as success; any other code takes the
                        // cached-data failure path.
                        if (!TextUtils.isEmpty(weatherData!!.resultCode) && "0000" == weatherData!!.resultCode) {
                            insertDBWeatherData(weatherData, placeKey)
                            if (weatherDataListener != null) {
                                // The listener gets the row read back from the database, with the
                                // current addressText applied, not the raw response.
                                weatherDataListener!!.onResponse(true, getWeatherDataForScreen())
                            }
                            // On success, exactly one of the force listener or the local broadcast
                            // is notified.
                            if (forceWeatherListener != null) forceWeatherListener!!.onResponse(true) else notiManager!!.sendLocalBroadcast(context)
                        } else {
                            LogUtil.e(TAG, "Error Result Message : " + weatherData!!.resultMsg)
                            updateFailureScreenData()
                        }
                    } else {
                        // The screen failure path notifies only weatherDataListener, with the
                        // cached screen data.
                        updateFailureScreenData()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                    updateFailureScreenData()
                }
            }

            override fun onFailure(call: Call<WeatherData?>, t: Throwable) {
                updateFailureScreenData()
                LogUtil.printStackTrace(t)
            }
        })
    }

    /**
     * Like requestScreenWeather, but it adds the favorite indices and a clothing scope and handles
     * a detail response that may bypass the database.
     */
    private fun requestDetailWeather() {
        val requestObj = JsonObject()
        requestObj.addProperty("appKey", ConfigManager.getInstance(context).getAppKey())
        requestObj.addProperty("lat", latitude)
        requestObj.addProperty("lng", longitude)
        requestObj.addProperty("langCode", Locale.getDefault().language)
        requestObj.addProperty("countryCode", Locale.getDefault().country)

        // 선택된 Favorite Index 만 가져온다
        try {
            val settingDB = WeatherSettingDatabase.getInstance(context)
            val items = settingDB.getIndicesIndexFavorites()
            if (!items.isEmpty()) {
                val indices = ArrayList<Any?>()
                for (item in items) {
                    // Only the second component of each favorite item is sent.
                    indices.add(item.component2())
                }
                // "fvrIndices" is left out entirely when there are no favorites.
                requestObj.add("fvrIndices", Gson().toJsonTree(indices).asJsonArray)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 의류데이터 스코프 추가
        try {
            val scopes: MutableList<String> = ArrayList()
            scopes.add("CLOTHING")
            requestObj.add("scope", Gson().toJsonTree(scopes).asJsonArray)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getDetailWeatherData > requestObj : $requestObj")
        val request = ServiceClient.getInstance().service.getDetailWeatherForecastGlobal(requestObj)
        // Captured before enqueue, so requestTime records when the request was sent, not when the
        // response arrived.
        val startTime = System.currentTimeMillis()
        request.enqueue(object : Callback<WeatherData2?> {
            override fun onResponse(call: Call<WeatherData2?>, response: Response<WeatherData2?>) {
                try {
                    if (response.isSuccessful && response.body() != null) {
                        val weatherData = response.body()
                        if (!TextUtils.isEmpty(weatherData!!.resultCode) && "0000" == weatherData!!.resultCode) {
                            val minuteCast = weatherData!!.minuteCast
                            if (!JsonHelper.getInstance().isJsonEmpty(minuteCast)) {
                                minuteCast!!.addProperty("requestTime", startTime) // minutecast 가 비어 있지 않으면 requestTime에 요청 시작 시간을 기록한다.
                            }
                            // With an empty place key the response is corrected in memory and
                            // returned directly; nothing is stored, and neither the force listener
                            // nor the broadcast is notified.
                            if (TextUtils.isEmpty(placeKey)) { // 장소 키가 없으면 DB에 기록하지 않고 값을 보정만 해서 반환한다.
                                val curTemp = weatherData!!.curTemp
                                val minTemp = weatherData!!.minTemp
                                val maxTemp = weatherData!!.maxTemp
                                // Values of -100 or below are skipped by these checks. For
                                // example, current 5 with minimum 7 lowers the minimum to 5, and
                                // current -120 changes nothing.
                                if (curTemp > -100) {
                                    if (minTemp > -100 && curTemp < minTemp) weatherData!!.minTemp =  curTemp
                                    if (maxTemp > -100 && curTemp > maxTemp) weatherData!!.maxTemp = curTemp
                                }
                                // A missing apparent temperature is computed from the current
                                // temperature and wind speed.
                                if ( weatherData!!.sensibleTemperature <= -100) {
                                    weatherData!!.sensibleTemperature = locationHelper!!.getSensibleTemperature(weatherData!!.curTemp, weatherData!!.curWindSpeed)
                                }
                                if (weatherDataListener != null) {
                                    weatherDataListener!!.onResponse(true, weatherData)
                                }
                            } else {
                                // The response is stored and then read back, so the listener sees
                                // the same corrected values the database holds.
                                insertDBWeatherData(weatherData, placeKey)
                                if (weatherDataListener != null) {
                                    weatherDataListener!!.onResponse(true, getDetailWeatherData())
                                }
                                if (forceWeatherListener != null) forceWeatherListener?.onResponse(true) else notiManager?.sendLocalBroadcast(context)
                            }
                        } else {
                            Log.e(TAG, "Error Result Message : " + weatherData!!.resultMsg)
                            updateFailureDetailData()
                        }
                    } else {
                        updateFailureDetailData()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                    updateFailureDetailData()
                }
            }

            // A network failure delivers the cached detail data with success false to both
            // listeners.
            override fun onFailure(call: Call<WeatherData2?>, t: Throwable) {
                updateFailureDetailData()
                LogUtil.printStackTrace(t)
            }
        })
    }

    /**
     * Corrects a response and writes it under placeKey. placeKey must not be null, because both
     * the state-code lookup and the insert use a non-null assertion.
     */
    fun insertDBWeatherData(weatherData: WeatherData?, placeKey: String?) {
        if (weatherData != null) {
            // A state code of 0 or below is replaced by the one already stored for the place.
            if (weatherData.weatherStateCode <= 0) weatherData.weatherStateCode = weatherRepository.getWeatherStateCode(placeKey!!)
            val curTemp = weatherData.curTemp
            val minTemp = weatherData.minTemp
            val maxTemp = weatherData.maxTemp
            // 현재 기온이 최저/최고 기온을 벗어나면 보정한다.
            if (curTemp > -100) {
                if (minTemp > -100 && curTemp < minTemp) weatherData.minTemp = curTemp
                if (maxTemp > -100 && curTemp > maxTemp) weatherData.maxTemp = curTemp
            }
            if (weatherData.sensibleTemperature <= -100) {
                weatherData.sensibleTemperature = locationHelper!!.getSensibleTemperature(weatherData.curTemp, weatherData.curWindSpeed)
            }
            // The screen row is always written, with the current grid and time zone, even in
            // detail mode.
            weatherRepository.insertScreenWeatherData(placeKey!!, weatherData, dfsX, dfsY, timeZone)
            if (isDetailMode == true) {
                // In detail mode the object must be a WeatherData2; a plain WeatherData would
                // throw ClassCastException here.
                weatherRepository.insertDetailWeatherData(weatherData as WeatherData2, placeKey, dfsX, dfsY)
            }
        }
    }

    private fun updateFailureScreenData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateFailureScreenData")
        val weatherData = getWeatherDataForScreen()
        if (weatherDataListener != null) {
            weatherDataListener!!.onResponse(false, weatherData)
        }
    }

    /**
     * Both listeners are told of the failure; the force listener gets only the false flag.
     */
    private fun updateFailureDetailData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateFailureDetailData")
        val weatherData = getDetailWeatherData()
        if (weatherDataListener != null) {
            weatherDataListener!!.onResponse(false, weatherData)
        }
        if (forceWeatherListener != null) {
            forceWeatherListener!!.onResponse(false)
        }
    }

    /**
     * Reads the stored detail row and applies the current addressText before returning it.
     */
    private fun getDetailWeatherData(): WeatherData2 {
        val weatherData = weatherRepository.getDetailWeatherData(placeKey)
        weatherData.setAddressText(addressText)
        return weatherData
    }

    fun getWeatherDataForScreen(): WeatherData? {
        // May return null when no screen row exists for the key, in which case no address is
        // applied.
        var weatherData = weatherRepository.getScreenWeatherData(placeKey)
        if (weatherData != null) {
            weatherData!!.setAddressText(addressText)
        }
        return weatherData
    }

    /**
     * 미세먼지 정보를 수신받는다
     */
    fun getFineDustData(lat: Double, lng: Double, radius: Double, listener: ItemsCallback?, isCountry: Boolean, currentPlace: Boolean) {
        // The country-wide list is cached in the database; the radius query below is sent every
        // time and never cached.
        if (isCountry) {
            val list = WeatherDBManager.getInstance(context).getFineDustData()
            val updateTime = weatherRepository.getFineDustUpdateTime()
            // A refresh happens when the last getWeatherData call was forced, when the database
            // says a refresh is due, or when nothing is cached.
            if (forceUpdate || updateTime || list == null) {
                val request = ServiceClient.getInstance().service.fineDustCountry
                request.enqueue(object : Callback<FineDustResponse?> {
                    override fun onResponse(call: Call<FineDustResponse?>, response: Response<FineDustResponse?>) {
                        try {
                            if (response.isSuccessful && response.body() != null) {
                                val fineDustResponse = response.body()
                                val items = fineDustResponse?.stations
                                if (items != null) {
                                    // The raw stations JSON text is stored first, then parsed into
                                    // DustData objects for the listener.
                                    WeatherDBManager.getInstance(context).insertDustData(items.toString())
                                    val list = Gson().fromJson<ArrayList<DustData>>(items.toString(), object : TypeToken<List<DustData?>?>() {}.type)
                                    if (listener != null && list != null) {
                                        // When asked, a synthetic entry built from the current
                                        // place row, with distance 0, is put at index 0 ahead of
                                        // the stations.
                                        if (currentPlace) {
                                            val curPlaceData = WeatherDBManager.getInstance(context).getPlaceData(placeKey)
                                            if (curPlaceData != null) {
                                                val data = DustData()
                                                data.setDistance(0.0)
                                                data.setLat(curPlaceData.latitude)
                                                data.setLng(curPlaceData.longitude)
                                                data.setStationName(curPlaceData.address)
                                                data.setPm10Value(curPlaceData.pm10Value)
                                                data.setPm10Grade(curPlaceData.pm10Grade)
                                                data.setPm25Value(curPlaceData.pm25Value)
                                                data.setPm25Grade(curPlaceData.pm25Grade)
                                                data.setTemperature(curPlaceData.curTemp)
                                                data.setSkyCode(curPlaceData.weatherStateCode)
                                                list.add(0, data)
                                            }
                                        }
                                        listener.onSuccess(list)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }

                    // Failures are only logged; the listener is not called, so callers must not
                    // wait on a reply.
                    override fun onFailure(call: Call<FineDustResponse?>, t: Throwable) {
                        LogUtil.printStackTrace(t)
                    }
                })
            } else {
                // Cached data is handed over as stored; no current-place entry is added in this
                // branch.
                listener?.onSuccess(list)
            }
        } else {
            // Sends the given coordinates and radius and builds the list the same way as the
            // country branch, but nothing is written to the database.
            val requestObj = JsonObject()
            requestObj.addProperty("lat", lat)
            requestObj.addProperty("lng", lng)
            requestObj.addProperty("radius", radius)
            val request = ServiceClient.getInstance().service.getFineDust(requestObj)
            request.enqueue(object : Callback<FineDustResponse?> {
                override fun onResponse(call: Call<FineDustResponse?>, response: Response<FineDustResponse?>) {
                    try {
                        if (response.isSuccessful && response.body() != null) {
                            val fineDustResponse = response.body()
                            val items = fineDustResponse!!.stations
                            if (items != null) {
                                val list = Gson().fromJson<ArrayList<DustData>>(items.toString(), object : TypeToken<List<DustData?>?>() {}.type)
                                if (listener != null && list != null) {
                                    if (currentPlace) {
                                        val curPlaceData = WeatherDBManager.getInstance(context).getPlaceData(placeKey)
                                        if (curPlaceData != null) {
                                            val data = DustData()
                                            data.setDistance(0.0)
                                            data.setLat(curPlaceData.latitude)
                                            data.setLng(curPlaceData.longitude)
                                            data.setStationName(curPlaceData.address)
                                            data.setPm10Value(curPlaceData.pm10Value)
                                            data.setPm10Grade(curPlaceData.pm10Grade)
                                            data.setPm25Value(curPlaceData.pm25Value)
                                            data.setPm25Grade(curPlaceData.pm25Grade)
                                            data.setTemperature(curPlaceData.curTemp)
                                            data.setSkyCode(curPlaceData.weatherStateCode)
                                            list.add(0, data)
                                        }
                                    }
                                    listener.onSuccess(list)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }

                override fun onFailure(call: Call<FineDustResponse?>, t: Throwable) {
                    LogUtil.printStackTrace(t)
                }
            })
        }
    }

    /**
     * Airflow 데이터를 요청한다
     * @param listener
     */
    fun getAirflowData(listener: JsonCallback?) {
        // Passes the response JSON through unchanged; a non-success response, an empty body or an
        // exception reach the listener as onFailure.
        val request = ServiceClient.getInstance().service.airflow
        request.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (listener != null) {
                    try {
                        if (response.isSuccessful && response.body() != null) {
                            listener.onSuccess(response.body()!!)
                        } else {
                            listener.onFailure()
                        }
                    } catch (e: Exception) {
                        listener.onFailure()
                        LogUtil.printStackTrace(e)
                    }
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                listener?.onFailure()
                t.printStackTrace()
            }
        })
    }

    /**
     * 지오코딩 작업이 끝나지 않으면 제한 시간 후 작업을 취소한다.
     */
    class GeocodeTimeoutTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs only if the timer was not cancelled by a tick, which means the geocode job still
         * had not finished after the full period.
         */
        override fun onFinish() {
            try {
                GeocodeHelper.cancelJob()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        /**
         * Checked once per tick; any one of the three conditions stops the timer, so onFinish
         * never cancels a job that has already ended.
         */
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (!GeocodeHelper.isActive()) {
                    cancel()
                }
                if (GeocodeHelper.isCanceled()) {
                    cancel()
                }
                if (GeocodeHelper.isCompleted()) {
                    cancel()
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * The key is compared ignoring case in initPlace and getWeatherData, and is used as the
     * database row key for the device's current location.
     */
    companion object {
        // 현재 위치 KEY
        private const val COORDINATED_DATA = "curPlaceKey"
    }
}
