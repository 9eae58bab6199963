/*
 * An AnimationEffect whose draw is called with a progress value. At each call it draws a circle
 * whose radius grows in proportion to progress, reaching radius at progress 1, while its alpha
 * fades from the colour's own alpha toward zero. By default the effect restarts from the beginning
 * each cycle.
 */
package effect

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import androidx.annotation.ColorInt
import ui.effect.AnimationEffect
import ui.effect.EffectDefaults

/** A ring that grows to the radius and fades out, again and again. */
class RippleEffect(
    private val radius: Float,
    @ColorInt private val color: Int,
    override val duration: Long = EffectDefaults.DEFAULT_DURATION,
    override val interpolator: TimeInterpolator? = EffectDefaults.DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = ValueAnimator.RESTART
) : AnimationEffect {

    override fun draw(canvas: Canvas, center: PointF, progress: Float, paint: Paint) {
        paint.color = color
        // Alpha is scaled from the colour's own alpha and not from 255. At progress 0.5 with alpha
        // 200 it becomes 100, and at progress 1 the ring is fully transparent.
        paint.alpha = ((1f - progress) * android.graphics.Color.alpha(color)).toInt()
        canvas.drawCircle(center.x, center.y, radius * progress, paint)
    }
}
