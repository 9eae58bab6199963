/*
 * Fetches one latitude/longitude pair through the fused location provider and reports it to a
 * single listener as onSuccess or onFailure. getLocation resets the retry counter, then either
 * reads the last known location or starts active updates. On its first attempt, the last-location
 * path falls back to active updates when it has no usable fix. Active updates first check the
 * device location settings and retry with a lower-power priority after a resolution-required
 * failure. The update callback removes itself after its first result. A reading of exactly 0,0
 * counts as a failure. All paths share retryCount and the listener.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ui.callback.LocationCallback2
import com.lantatix.util.LogUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient

class LocationService(private val context: Context) {

    private var fusedClient:FusedLocationProviderClient? = LocationServices.getFusedLocationProviderClient(context)
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)
    private var locationListener: LocationCallback2? = null
    /**
     * Counts settings-check failures. It selects the request priority in createLocationRequest and
     * decides whether requestLastLocation may fall back to updates; getLocation resets it to 0.
     */
    private var retryCount = 0


    private var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            LogUtil.e("WeatherLibrary", "WeatherlibLocationService > onLocationResult > LocationResult")
            // A result without a last location becomes an empty Location, whose 0,0 coordinates
            // fall into the failure branch.
            val location = locationResult.lastLocation ?: android.location.Location("")
            if(location.latitude == 0.0 && location.longitude == 0.0) {
                locationListener?.onFailure()
            }
            else {
                locationListener?.onSuccess(location.latitude, location.longitude)
            }
            // Updates stop after the first result, so this callback reports at most once per
            // request.
            stopLocationUpdates()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun createLocationRequest(): com.google.android.gms.location.LocationRequest {
        val mLocationRequestHighAccuracy = LocationRequest.create()
        mLocationRequestHighAccuracy.interval = 120000 // 2분
        mLocationRequestHighAccuracy.fastestInterval = 1000
        mLocationRequestHighAccuracy.maxWaitTime = 5000
        // retryCount 0 to 3 steps the priority down from high accuracy to no power; any larger
        // value keeps the priority that create() set.
        when(retryCount) {
            0 -> {
                mLocationRequestHighAccuracy.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            1 -> {
                mLocationRequestHighAccuracy.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }
            2 -> {
                mLocationRequestHighAccuracy.priority = LocationRequest.PRIORITY_LOW_POWER
            }
            3 -> {
                mLocationRequestHighAccuracy.priority = LocationRequest.PRIORITY_NO_POWER
            }
        }
        return mLocationRequestHighAccuracy
    }

    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        LogUtil.e("WeatherLibrary", "WeatherlibLocationService > getLastLocation")
        // Only the success of the availability task is checked, not its value, before lastLocation
        // is read.
        fusedClient?.locationAvailability?.addOnCompleteListener { availabilityTask ->
            LogUtil.e("WeatherLibrary", "WeatherlibLocationService > getLocationAvailability > OnComplete")
            if (availabilityTask.isSuccessful) {
                fusedClient?.lastLocation?.addOnCompleteListener { locationTask ->
                    LogUtil.e("WeatherLibrary", "WeatherlibLocationService > getLocation > getLastLocation > OnComplete")
                    try {
                        if (locationTask.isSuccessful) {
                            val location = locationTask.result
                            if (location == null) {
                                startLocationUpdates()
                            } else {
                                if(location.latitude == 0.0 && location.longitude == 0.0) {
                                    // A 0,0 fix is retried with active updates only while
                                    // retryCount is 0; otherwise it reports failure.
                                    if(retryCount == 0) {
                                        startLocationUpdates()
                                    }else{
                                        locationListener?.onFailure()
                                    }
                                }
                                else{
                                    locationListener?.onSuccess(location.latitude, location.longitude)
                                }
                            }
                        } else {
                            if(retryCount == 0) {
                                startLocationUpdates()
                            }else{
                                locationListener?.onFailure()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtil.printStackTrace(e)
                        locationListener?.onFailure()
                    }
                }
            } else {
                locationListener?.onFailure()
            }
        }

    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        LogUtil.e("WeatherLibrary", "WeatherlibLocationService > getLocation > startLocationUpdates")
        // Unless the context is an Activity that is not finishing, nothing runs and the listener
        // is never called, for example with an application context.
        if(context is Activity && !context.isFinishing){
            val locationRequest = createLocationRequest()
            val builder= LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
            val task = settingsClient.checkLocationSettings(builder.build())
            task.addOnCompleteListener { task ->
                LogUtil.e("WeatherLibrary", "WeatherlibLocationService > checkLocationSettings > addOnCompleteListener")
                // statusCode stays 0 on success; on failure it is read from the ApiException to
                // pick the branch below.
                var statusCode = 0
                if(task.exception != null){
                    statusCode = (task.exception as ApiException).statusCode
                    LogUtil.e("WeatherLibrary", "WeatherlibLocationService > checkLocationSettings > addOnCompleteListener > statusCode : " + statusCode)
                }
                try {
                    if (task.isSuccessful) {
                        fusedClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    } else {
                        // Incrementing before the branch makes the recursive call build its
                        // request with the next lower priority; the first failure moves
                        // HIGH_ACCURACY to BALANCED.
                        retryCount++
                        when (statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                // With the increment above, the third consecutive
                                // resolution-required failure (count 3) reports failure, and the
                                // first two retry.
                                if(retryCount > 2){
                                    locationListener?.onFailure()
                                    return@addOnCompleteListener
                                }
                                // Existing updates are removed before the settings are checked
                                // again with the lower-priority request.
                                stopLocationUpdates()
                                startLocationUpdates()
                            }

                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                locationListener?.onFailure()
                            }

                            else -> {
                                locationListener?.onFailure()
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Exceptions are only logged here, so the listener gets no callback in that
                    // case.
                    LogUtil.printStackTrace(e)
                }
            }
        }

    }

    @SuppressLint("MissingPermission")
    fun getLocation(isUpdate: Boolean) {
        LogUtil.e("WeatherLibrary", "WeatherlibLocationService > getLocation > isUpdate : " + isUpdate)
        try {
            if(fusedClient == null){
                fusedClient = LocationServices.getFusedLocationProviderClient(context)
            }
            // Each call starts again at high accuracy.
            retryCount = 0
            if(isUpdate) {
                startLocationUpdates()
            }
            else{
                requestLastLocation()
            }
        } catch (e: java.lang.Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun setOnLocationListener(listener: LocationCallback2?) {
        locationListener = listener
    }

    /**
     * Removes the shared callback; called after each result and before each settings retry.
     */
    fun stopLocationUpdates(){
        LogUtil.e("WeatherLibrary", "WeatherlibLocationService > stopLocationUpdates")
        fusedClient?.removeLocationUpdates(locationCallback)
    }

}
