/*
 * Reads device memory figures from the system activity service and returns them as raw byte
 * counts, short formatted size strings, or whole-number percentages. Each getter refreshes one
 * shared MemoryInfo object before reading it. optimizeMemory compares available memory before and
 * after asking the system to kill background processes. The companion passes this class's
 * constructor to BatteryStatusManagerCompanion.
 */
package app.monitor

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.format.Formatter
import com.lantatix.fineadscreensdk.util.ResourceLoader

class MemoryStats(val context: Context){

    private val tag = MemoryStats::class.simpleName
    private val kilobyte : Long = 1024

    private val resourceLoader = ResourceLoader.createInstance(context)
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    /**
     * A single MemoryInfo is reused and overwritten by every getter, so it holds whatever the most
     * recent getMemoryInfo call wrote.
     */
    private val memoryInfo = ActivityManager.MemoryInfo()

    private fun formatFileSize(fileSize : Long): String =
        Formatter.formatShortFileSize(context, fileSize)

    fun getAvailableMemory() : Long{
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    fun getAvailableMemoryToString() : String =
        formatFileSize(getAvailableMemory())


    fun getUsingMemory() : Long{
        activityManager.getMemoryInfo(memoryInfo)
        // Used memory is total minus available. For example, 4096 MB total with 1024 MB available
        // gives 3072 MB.
        return memoryInfo.totalMem - memoryInfo.availMem
    }

    fun getAvailableMemoryToPercent() : Int {
        // The multiplication comes before the division so integer division keeps precision: 1024 ×
        // 100 / 4096 = 25. The two getters each refresh memoryInfo separately.
        return ((getAvailableMemory() * 100) / getTotalMemory()).toInt()
    }

    fun getUsingMemoryToString() : String =
        formatFileSize(getUsingMemory())

    fun getTotalMemory() : Long{
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    fun getTotalMemoryToString() : String =
        formatFileSize(getTotalMemory())

    fun getPercentageMemory() : Int {
        activityManager.getMemoryInfo(memoryInfo)
        // This gives the same ratio as getAvailableMemoryToPercent, but both values come from one
        // snapshot.
        return ((memoryInfo.availMem * 100) / memoryInfo.totalMem).toInt()
    }

    /**
     * Kills the background processes of the other installed apps that are not system apps and
     * returns how many bytes of memory became available.
     */
    fun optimizeMemory(): Long {
        val before = getAvailableMemory()
        for (app in context.packageManager.getInstalledApplications(0)) {
            // A package is skipped if its FLAG_SYSTEM bit is set or if it is this app's own
            // package.
            if (app.flags and ApplicationInfo.FLAG_SYSTEM == 0 && app.packageName != context.packageName) {
                activityManager.killBackgroundProcesses(app.packageName)
            }
        }
        // The result can be zero or negative if available memory fell while the loop ran.
        return getAvailableMemory() - before
    }

    /** The process names of the apps running now. */
    fun scanRunningApps(): List<String> =
        activityManager.runningAppProcesses.orEmpty().map { it.processName }

    companion object :
        BatteryStatusManagerCompanion<MemoryStats, Context>(::MemoryStats)

}
