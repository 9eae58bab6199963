/*
 * Shows the weather detail page for one place: setWeatherLayout fetches data through
 * WeatherLibraryManager and fills WeatherDetailContentView, and swipe-to-refresh calls
 * refreshWeather, which runs a permission check first for the current-location place. The
 * refreshing flag is set when a swipe starts, passed to the fetch, and cleared when data arrives
 * or the refresh is stopped. Pause, resume and destroy are forwarded to the content view.
 * newInstance stores the page position, which the response handler reads.
 */
package app.clothing

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import weather.view.binding.DetailPagerItemBinding
import app.ui.callback.ResponseCallback
import com.lantatix.util.LogUtil
import com.ralvarel.english.util.ScreenPreference
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity
import com.valdavia.weatherlibrary.view.WeatherDetailContentView
import app.model.PlaceData
import app.model.WeatherData
import app.firstscreen.PermissionCallback
import app.firstscreen.PermissionChecker
import app.util.WeatherUtil
import quaveren.weather.WeatherLibraryManager

class WeatherDetailFragment : Fragment() {

    private var _binding: DetailPagerItemBinding? = null
    /**
     * Throws outside the view's lifetime, since _binding is null then.
     */
    val binding: DetailPagerItemBinding get() = _binding!!

    /**
     * Goes through binding, so it can only be used while the view exists; onDestroyView uses it
     * before clearing _binding.
     */
    val weatherContentView: WeatherDetailContentView
        get() = binding.weatherDetailContent

    /**
     * Stored by setWeatherLayout so a swipe refresh reloads the same place.
     */
    private var currentPlace: PlaceData? = null
    /**
     * True only while a swipe refresh is pending; it decides whether the spinner is stopped and is
     * passed to getWeatherData.
     */
    private var refreshing: Boolean = false

    @SuppressLint("JavascriptInterface")
    private fun initView() {
        binding.swipeWeatherActivity.setOnRefreshListener { refreshWeather() }
    }

    private fun stopRefreshing() {
        if (refreshing) {
            // Uses _binding with safe calls, so it can run when no view exists.
            _binding?.swipeWeatherActivity?.isRefreshing = false
            refreshing = false
        }
    }

    private fun refreshWeather() {
        refreshing = true

        try {
            val key = currentPlace?.key
            // A missing key or the current-location key needs location permission, so it goes
            // through the permission check; other places reload directly.
            if (key.isNullOrEmpty() || "curPlaceKey" == key) {
                val permissionChecker = PermissionChecker(context)
                val isDeniedPermanently = ScreenPreference.getInstance(context)
                    .isDeniedPermissionPermanent(
                        permissionChecker.getGroupPermissions("GROUP_WEATHER_PERMISSION")
                    )

                // Both branches reload on grant; when permission was denied permanently before, a
                // denial also calls showRequestPermDialog.
                if (isDeniedPermanently) {
                    permissionChecker.doCheck(
                        "GROUP_WEATHER_PERMISSION",
                        object : PermissionCallback {
                            override fun onPermissionGranted() {
                                try {
                                    setWeatherLayout(currentPlace)
                                } catch (e: Exception) {
                                    LogUtil.printStackTrace(e)
                                }
                            }

                            override fun onPermissionDenied(isPermanentlyDenied: Boolean) {
                                try {
                                    WeatherUtil.getInstance().showRequestPermDialog(requireContext())
                                    binding.swipeWeatherActivity.isRefreshing = false
                                } catch (e: Exception) {
                                    LogUtil.printStackTrace(e)
                                }
                            }
                        }
                    )
                } else {
                    permissionChecker.doCheck(
                        "GROUP_WEATHER_PERMISSION",
                        object : PermissionCallback {
                            override fun onPermissionGranted() {
                                try {
                                    setWeatherLayout(currentPlace)
                                } catch (e: Exception) {
                                    LogUtil.printStackTrace(e)
                                }
                            }

                            override fun onPermissionDenied(isPermanentlyDenied: Boolean) {
                                try {
                                    binding.swipeWeatherActivity.isRefreshing = false
                                } catch (e: Exception) {
                                    LogUtil.printStackTrace(e)
                                }
                            }
                        }
                    )
                }
            } else {
                setWeatherLayout(currentPlace)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > onCreateView")

        // Inflated here and released in onDestroyView, bounding the binding's lifetime.
        _binding = DetailPagerItemBinding.inflate(layoutInflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > onDestroyView")
        // Destroyed before _binding is cleared because weatherContentView reads through binding.
        weatherContentView.destroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > onPause")
        weatherContentView.pauseView()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > onResume")
        weatherContentView.resumeView()
    }

    fun setWeatherLayout(place: PlaceData?) {
        // A null place or an empty key stops any refresh and returns without fetching;
        // currentPlace is updated even when the key is empty.
        if (place == null) {
            stopRefreshing()
            return
        }

        currentPlace = place
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > setWeatherLayout > placeKey : ${place.key}, " +
                    "Address : ${place.address}, " +
                    "Latitude : ${place.latitude}, " +
                    "Longitude : ${place.longitude}"
        )

        val placeKey = place.key
        if (placeKey == null || TextUtils.isEmpty(placeKey)) {
            stopRefreshing()
            return
        }

        // 콘텐츠 로딩 시작
        weatherContentView.setContentsLoading(true)

        // 캘린더 날짜 초기화
        weatherContentView.clearCalendarDate()

        // A new manager and listener are created for each load.
        val weatherManager = WeatherLibraryManager(requireContext(), true, placeKey)
        weatherManager.setOnWeatherDataListener(object : ResponseCallback {
            override fun onResponse(isUseRadarLayer: Boolean, weatherData: WeatherData?) {
                try {
                    if (weatherData != null) {
                        // The spinner is stopped only for a swipe refresh; an initial load leaves
                        // it alone.
                        if (refreshing) {
                            binding.swipeWeatherActivity.isRefreshing = false
                            refreshing = false
                        }

                        // Falls back to 0 when the arguments are missing (requireArguments throws)
                        // or have no position.
                        val position: Int = try {
                            requireArguments().getInt("position", 0)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                            0
                        }

                        weatherContentView.setWeatherDetail(
                            place,
                            weatherData,
                            position,
                            binding.swipeWeatherActivity,
                            isUseRadarLayer
                        )

                        weatherContentView.showWideAd(this@WeatherDetailFragment)
                        binding.swipeWeatherActivity.visibility = View.VISIBLE

                        try {
                            // Splash and progress are hidden only when the host is
                            // WeatherContentsActivity; any other host's cast failure is caught and
                            // logged.
                            val act = activity as WeatherContentsActivity
                            if (act.mIsSplashShow) {
                                act.hideSplashView()
                            } else {
                                act.hideProgress()
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    } else {
                        // Null data hides the swipe container and asks the activity to show its
                        // error state.
                        binding.swipeWeatherActivity.visibility = View.GONE
                        (activity as WeatherContentsActivity).showError()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        })

        // Passes whether this load came from a swipe refresh.
        weatherManager.getWeatherData(refreshing)
    }

    companion object {
        /**
         * Both values go into the arguments so a re-created fragment keeps them; the response
         * handler reads position.
         */
        fun newInstance(position: Int, isDarkMode: Boolean): WeatherDetailFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putBoolean("isDarkMode", isDarkMode)
            val fragment = WeatherDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
