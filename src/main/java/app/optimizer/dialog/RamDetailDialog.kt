package app.optimizer.dialog

import android.content.Context
import app.monitor.MemoryStats
import com.lantatix.fineadscreensdk.R
import dialog.MessageCardDialog

/** RAM in use: the percent shown on the bar, and used / total / available memory. */
class RamDetailDialog(context: Context, percent: Int) : MessageCardDialog(
    context, context.getString(R.string.fassdk_optimizer_ram),
    MemoryStats(context).let {
        context.getString(R.string.fassdk_optimizer_ram_detail, percent, it.getUsingMemoryToString(), it.getTotalMemoryToString(), it.getAvailableMemoryToString())
    })
