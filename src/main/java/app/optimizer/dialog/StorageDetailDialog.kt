/*
 * Message dialog titled with the storage string. Its text is filled from a StorageInfo that is
 * read once, when the dialog is built.
 */
package app.optimizer.dialog

import android.content.Context
import app.monitor.StorageInfo
import com.lantatix.fineadscreensdk.R
import dialog.MessageCardDialog

/** Internal storage: the percent used, total and free space. */
class StorageDetailDialog(context: Context) : MessageCardDialog(
    context, context.getString(R.string.fassdk_optimizer_storage_space),
    StorageInfo(context).let {
        /**
         * Arguments follow the format's order: an Int percent, then the total and free sizes as
         * formatted strings. The percent is 0 when the total is unknown.
         */
        context.getString(R.string.fassdk_optimizer_storage_detail, it.getUsingSpacePercentToInt(), it.getTotalSpaceToString(), it.getFreeSpaceToString())
    })
