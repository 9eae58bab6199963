/*
 * Turns battery-changed broadcast extras into BatteryStatusData, estimates the time to full
 * charge, picks progress colors from level or temperature thresholds, reads the rated capacity and
 * kills the background processes of other apps. Between onResume and onPause an internal receiver
 * parses each broadcast with getBatteryData and posts it to LiveData for observe subscribers.
 * Other receivers also call getBatteryData directly. Instances come from the companion through the
 * private constructor.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.util

import android.app.ActivityManager
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.BatteryManager
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import app.monitor.BatteryStatusManagerCompanion
import app.monitor.OptimizerSettingsStore

import com.lantatix.finead.util.BaseLifeCycleOwner
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryStatusData
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.util.LogUtil

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BatteryStatusManager private constructor(val context: Context) :
    LifecycleObserver {

    /**
     * Zero means the capacity has not been read yet, so getCapacity retries the reflection on
     * every call until it yields a nonzero value.
     */
    private var cachedCapacity = 0

    private val tag = BatteryStatusManager::class.simpleName

    private val resourceLoader = ResourceLoader.createInstance(context)

    private val voltageThreshold: Int = 5000

    /**
     * Only batteryStatsReceiver fills this, so observers get updates only between onResume and
     * onPause.
     */
    private val batteryLiveData = MutableLiveData<BatteryStatusData>()

    private val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

    private val batteryStatsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                batteryLiveData.value = getBatteryData(intent)
            }
        }
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an Activity; a context
     * that is neither an Activity nor a wrapper ends the search with null.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> {
                context
            }
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    private fun estimateChargeTime(
        chargingType: Int,
        batteryVoltage: Int,
        batteryLevel: Int
    ): Long {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            var batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            return batteryManager.computeChargeTimeRemaining()
        }else{
            // Below Android P the time is derived from an assumed current. AC or wireless charging
            // gives 2.0 above 5000 mV and 1.0 otherwise; any other value, including -1 when
            // unplugged, gives 0.4.
            val batteryAmperage = when (chargingType) {
                BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_WIRELESS -> if (batteryVoltage > voltageThreshold) 2.0f else 1.0f  // AC or Wireless charging
                else -> 0.4f  // Other or no charging
            }
            // The voltage is integer-divided to whole volts first. Example: AC at 4200 mV and 50
            // percent gives 50 × 0.12 / (4 × 1.0) × 3600000 = 5,400,000 ms. A voltage under 1000
            // makes the divisor 0 and the float result infinite, which toLong turns into
            // Long.MAX_VALUE.
            return ((100 - batteryLevel) * 0.12f / ((batteryVoltage / 1000) * batteryAmperage) * 3600000).toLong()    // milliseconds
        }
    }

    private fun computeColor(
        colorBase1: Float,
        colorBase2: Float,
        comparisonValue: Float,
        inverseComparison: Boolean,
        progressShapeMode: Int
    ): Int {
        // baseNeg is checked before baseWarn because, with the callers' thresholds, the first
        // implies the second. For levels, at or below 5 also means at or below 15; for
        // temperatures, above 45 also means above 40. A level of 10 gives baseNeg false and
        // baseWarn true.
        val baseNeg = if (inverseComparison) comparisonValue > colorBase2 else comparisonValue <= colorBase2
        val baseWarn = if (inverseComparison) comparisonValue > colorBase1 else comparisonValue <= colorBase1

        // Mode 1 and the default mode take their middle color when baseWarn is false and the last
        // color when only baseWarn holds. Modes 2 and 3 take the middle color when baseWarn holds
        // and the last color otherwise.
        when (progressShapeMode) {
            1 -> {
                return when {
                    baseNeg -> -2079933
                    !baseWarn -> -7882174
                    else -> -864972
                }
            }
            2 -> {
                return when {
                    baseNeg -> -1820359
                    baseWarn -> -825754
                    else -> -25444
                }
            }
            3 -> {
                return when {
                    baseNeg -> -31139
                    baseWarn -> -542381
                    else -> -7075
                }
            }
            else -> {
                return when {
                    baseNeg -> -2079933
                    !baseWarn -> ContextCompat.getColor(context, R.color.apps_theme_color)
                    else -> -864972
                }
            }
        }
    }

    private fun unregisterLifecycleObserver() {
        LogUtil.e(tag, "removeObserver")
        // Only a context that unwraps to a ComponentActivity has a lifecycle to detach from;
        // otherwise nothing is removed.
        val activity = findActivity(context)
        if (activity is ComponentActivity) {
            activity.lifecycle.removeObserver(this)
        }
    }

    fun getBatteryData(intent: Intent): BatteryStatusData {
        val isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
        val chargingType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
        val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        // Only a charger voltage above 5000 mV counts as fast charging (the extra is in microvolts).
        val isFastCharging = intent.getIntExtra("max_charging_voltage", 0) / 1000 > voltageThreshold

        val voltageTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)

        // The level is scaled to 0–100, so level 45 of scale 50 gives 90. A missing battery, a
        // missing level or a non-positive scale gives 0.
        val batteryPercentage = if (isPresent && batteryLevel >= 0 && batteryScale > 0) {
            (batteryLevel * 100) / batteryScale
        } else {
            0
        }

        val data = BatteryStatusData()
        data.batteryLevel = batteryPercentage
        data.batteryStatus = batteryStatus

        data.fastCharging = isFastCharging
        data.batteryVoltage = batteryVoltage
        data.chargingTimeRemaining = estimateChargeTime(chargingType, batteryVoltage, batteryPercentage)
        data.temperature = voltageTemp
        data.chargingType = chargingType

        LogUtil.e(tag, "onReceive >>> data : $data")

        return data
    }

    fun getCapacity(): Int {
        if (cachedCapacity == 0) {
            try {
                // PowerProfile is a hidden platform class reached by reflection. Any failure in
                // the lookup, the construction or the call is caught and leaves 0.
                val powerProfileClass = Class.forName("com.android.internal.os.PowerProfile")
                val powerProfile = powerProfileClass
                    .getDeclaredConstructor(Context::class.java).newInstance(context)

                cachedCapacity = Math.round(
                    powerProfileClass.getMethod("getBatteryCapacity").invoke(powerProfile) as Double
                ).toInt()
            } catch (e: Exception) {
                e.printStackTrace()

                cachedCapacity = 0
            }
        }

        return cachedCapacity
    }

    fun getLevelProgressColor(comparisonValue: Int, progressShapeMode: Int = 0): Int {
        // Levels at or below 5 set baseNeg, and levels at or below 15 set baseWarn.
        return computeColor(15.0f, 5.0f, comparisonValue.toFloat(), inverseComparison = false, progressShapeMode = progressShapeMode)
    }

    fun getProgressColor(): Int {
        // With both thresholds at -1 and a value of 0, baseNeg and baseWarn are both false. This
        // always returns the color each mode uses for values outside both thresholds.
        return computeColor(-1f, -1f, 0.0f, inverseComparison = false, progressShapeMode = OptimizerSettingsStore.getInstance(context).progressShapeMode)
    }

    fun getTemperatureProgressColor(comparisonValue: Float): Int {
        // Temperatures compare inversely: above 45 sets baseNeg and above 40 sets baseWarn, and
        // the shape mode comes from the stored settings.
        return computeColor(40.0f, 45.0f, comparisonValue, inverseComparison = true, progressShapeMode = OptimizerSettingsStore.getInstance(context).progressShapeMode)
    }

    fun getTemperatureProgressColor(comparisonValue: Float, progressShapeMode: Int): Int {
        return computeColor(40.0f, 45.0f, comparisonValue, inverseComparison = true, progressShapeMode = progressShapeMode)
    }

    fun observe(observer: Observer<BatteryStatusData>) {
        batteryLiveData.observe(BaseLifeCycleOwner(), observer)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogUtil.e(tag, "onDestroy")

        unregisterLifecycleObserver()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

        LogUtil.e(tag, "onPause")

        try {
            // Unregistering a receiver that isn't registered throws, and the empty catch ignores
            // it, so a pause without a prior resume does nothing.
            context.unregisterReceiver(batteryStatsReceiver)
        } catch (ex: Exception) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        LogUtil.e(tag, "onResume")

        try {
            // Because BATTERY_CHANGED is sticky, registering delivers the current battery state to
            // the receiver right away.
            context.registerReceiver(batteryStatsReceiver, batteryFilter)
        } catch (ex: Exception) {

        }
    }

    suspend fun optimizer(): Long {
        // suspendCoroutine holds the caller until the launched IO block resumes it with the
        // elapsed milliseconds.
        return suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                val startTime = System.currentTimeMillis()

                val packageManager = context.packageManager
                val installedApps = packageManager.getInstalledApplications(0)

                val packageName = context.applicationContext.packageName

                val installedAppSize = installedApps.size

                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                // kill background processes of non-system apps other than this one
                for (applicationInfo in installedApps) {
                    // System apps and this app are skipped. Every other listed package gets
                    // killBackgroundProcesses, which requires the KILL_BACKGROUND_PROCESSES
                    // permission.
                    if ((applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                        || applicationInfo.packageName == packageName) {
                        continue
                    }
                    activityManager.killBackgroundProcesses(applicationInfo.packageName)
                }

                LogUtil.e(tag, "optimizer >>> installed app size : $installedAppSize")
                LogUtil.e(tag, "optimizer >>> running app size : ${activityManager.runningAppProcesses.size}")

                continuation.resume(System.currentTimeMillis() - startTime)
            }
        }
    }

    /**
     * Passes the private constructor to BatteryStatusManagerCompanion, through which callers such
     * as BatteryStatusManager.getInstance(context) get their instances.
     */
    companion object : BatteryStatusManagerCompanion<BatteryStatusManager, Context>(::BatteryStatusManager)
}
