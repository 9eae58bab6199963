package dialog

import android.content.Context
import com.lantatix.fineadscreensdk.R

/** What the battery-usage chart shows. */
class UsageNoticeDialog(context: Context) :
    MessageCardDialog(context, context.getString(R.string.fassdk_optimizer_usage_notice_title), context.getString(R.string.fassdk_optimizer_usage_notice))
