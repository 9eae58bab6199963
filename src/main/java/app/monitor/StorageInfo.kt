package app.monitor

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.provider.Settings
import android.text.format.Formatter

/**
 * Internal storage use (StatFs of the data partition) and the usage-access permission that the
 * optimizer asks for.
 */
class StorageInfo(private val context: Context) {

    private val statFs = StatFs(Environment.getDataDirectory().path)

    private fun totalBytes(): Long = statFs.totalBytes

    private fun freeBytes(): Long = statFs.availableBytes

    /** Used space in percent, truncated; 0 when the total is unknown. */
    fun getUsingSpacePercentToInt(): Int =
        if (totalBytes() == 0L) 0 else ((totalBytes() - freeBytes()) * 100 / totalBytes()).toInt()

    /** Used space as a number in the unit of the total, e.g. "12.3" of "64 GB". */
    fun getUsingSpaceToStringWithoutUnit(): String =
        Formatter.formatShortFileSize(context, totalBytes() - freeBytes()).replace(Regex("[^0-9.,]"), "")

    fun getTotalSpaceToString(): String = Formatter.formatShortFileSize(context, totalBytes())

    fun getFreeSpaceToString(): String = Formatter.formatShortFileSize(context, freeBytes())

    /** Whether the user granted usage access (PACKAGE_USAGE_STATS) to this app. */
    fun isAccessGranted(): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    /** Opens the system's usage-access settings, where the user grants it. */
    fun grantPermission() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
