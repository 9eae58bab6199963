/*
 * Draws the onboarding hole at a scale from 0 to 1. Each shape carries the duration and
 * interpolator used to grow it, by default 500 ms with a decelerating curve.
 */
package shape

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator

/** The hole that an onboarding target cuts into the dark overlay, drawn at a growing scale (0..1). */
interface Shape {
    val duration: Long
    val interpolator: TimeInterpolator
    fun draw(canvas: Canvas, point: PointF, value: Float, paint: Paint)
}

class CircleShape(
    private val radius: Float,
    override val duration: Long = 500L,
    override val interpolator: TimeInterpolator = DecelerateInterpolator(2f)
) : Shape {
    override fun draw(canvas: Canvas, point: PointF, value: Float, paint: Paint) {
        // The radius grows linearly with value; for example, radius 40 at value 0.5 draws a circle
        // of radius 20.
        canvas.drawCircle(point.x, point.y, value * radius, paint)
    }
}

class RoundRectShape(
    private val height: Float,
    private val width: Float,
    private val radius: Float,
    override val duration: Long = 500L,
    override val interpolator: TimeInterpolator = DecelerateInterpolator(2f)
) : Shape {
    override fun draw(canvas: Canvas, point: PointF, value: Float, paint: Paint) {
        // Width and height scale with value around the point, but the corner radius does not. For
        // example, width 200 at value 0.5 spans point.x ± 50.
        val halfWidth = width / 2f * value
        val halfHeight = height / 2f * value
        canvas.drawRoundRect(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight, radius, radius, paint)
    }
}
