package app.optimizer.dialog

import android.content.Context
import app.monitor.TemperatureInfo
import com.lantatix.fineadscreensdk.R
import dialog.MessageCardDialog

/** The battery temperature and what state it means. */
class TemperatureDialog(context: Context, temperature: Float) : MessageCardDialog(
    context, context.getString(R.string.fassdk_optimizer_menu_cpu),
    context.getString(R.string.fassdk_optimizer_temperature_detail, temperature, TemperatureInfo.getInstance(context).getTemperatureState(temperature)))
