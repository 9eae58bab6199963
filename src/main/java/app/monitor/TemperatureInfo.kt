/*
 * Maps a temperature to a state label loaded through ResourceLoader and gets a matching color from
 * BatteryStatusManager.
 */
package app.monitor

import android.content.Context
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.fineadscreensdk.util.ResourceLoader

class TemperatureInfo(val context: Context){

    private val tag = TemperatureInfo::class.simpleName
    private val resourceLoader = ResourceLoader.createInstance(context)

    /**
     * The thresholds are strict. Above 45 is danger, above 40 up to and including 45 is warning,
     * and 40 or lower is normal, so 45.0 counts as warning.
     */
    fun getTemperatureState(temperature: Float): String =
        if (temperature > 45f) {
            // Danger
            resourceLoader.getString("fassdk_optimizer_temperature_danger")
        }else if (temperature > 40f){
            // Warning
            resourceLoader.getString("fassdk_optimizer_temperature_warning")
        }else{
            resourceLoader.getString("fassdk_optimizer_temperature_normal")
        }

    fun getTemperatureStateColor(temperature: Float) =
        BatteryStatusManager.getInstance(context).getTemperatureProgressColor(temperature, 0)


    companion object :
        BatteryStatusManagerCompanion<TemperatureInfo, Context>(::TemperatureInfo)

}
