/*
 * Draws an animation effect around a center point at a given progress, with interpolator, duration
 * and repeat settings.
 */
package ui.effect

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface AnimationEffect {
    fun draw(canvas: Canvas, center: PointF, progress: Float, paint: Paint)
    val interpolator: TimeInterpolator?
    val duration: Long
    val repeatMode: Int
}
