/*
 * Maps a temperature to a label and a color: at 90 or above it returns the danger string and a
 * fixed color; below that (for example 89) it returns the normal string and the apps_theme_color
 * resource. The companion is built from BatteryStatusManagerCompanion with the constructor
 * reference.
 */
package app.monitor

import android.content.Context
import com.lantatix.fineadscreensdk.util.ResourceLoader

class RamStateHelper(val context: Context) {

    private val tag = RamStateHelper::class.simpleName

    private val resourceLoader = ResourceLoader.createInstance(context)

    companion object : BatteryStatusManagerCompanion<RamStateHelper, Context>(::RamStateHelper)

    fun getRamState(temperature: Int): String{

        return if (temperature >= 90){
            resourceLoader.getString("fassdk_optimizer_temperature_danger")
        }else{
            resourceLoader.getString("fassdk_optimizer_temperature_normal")
        }
    }

    fun getRamStateColor(temperature: Int): Int {
        return if (temperature >= 90){
            0xfff0433d.toInt()
        }else{
            resourceLoader.getColor("apps_theme_color")
        }
    }
}
