package ui.effect

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator

/** Timing that effects use unless they are given their own. */
object EffectDefaults {
    const val DEFAULT_DURATION: Long = 1000L
    @JvmField
    val DEFAULT_INTERPOLATOR: TimeInterpolator = DecelerateInterpolator(1f)
}
