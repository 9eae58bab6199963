package dialog

import android.app.Activity
import result.FinishedInfo

/** The result of an optimizer run. */
class OptimizerDialog(activity: Activity, info: FinishedInfo) : MessageCardDialog(activity, info.title, info.expalin)
