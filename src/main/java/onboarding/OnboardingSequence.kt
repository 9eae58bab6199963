package onboarding

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

/**
 * A tour over an activity: a dark layer on its window with a hole at the current target, the
 * target's effect around the hole and the target's own view on top. next() goes to the following
 * target and finishes after the last.
 */
class OnboardingSequence private constructor(
    private val activity: Activity,
    private val targets: List<OnboardingTarget>,
    private val backgroundColor: Int,
    private val duration: Long,
    private val interpolator: TimeInterpolator
) {
    /**
     * Non-null only while the tour is on screen; start(), next() and finish() read it to tell
     * whether a tour is running.
     */
    private var layer: Layer? = null
    /**
     * Index into targets of the step shown, -1 before the first next().
     */
    private var index = -1

    /**
     * Runs a step-by-step spotlight tour over an activity's window. start() adds one full-window
     * Layer to the decor view, fades it in and shows the first target. Each next() moves the index
     * on and has the Layer show that target; going past the last one calls finish(), which stops
     * the animations and removes the Layer. The Layer paints the dim color, then the target's
     * effect, then clears the target's shape out of both, and places the target's overlay view on
     * top.
     */
    fun start() {
        // A second start() while running, or a tour with no targets, does nothing; after finish()
        // a new start() begins again from the first target.
        if (layer != null || targets.isEmpty()) return
        index = -1
        val created = Layer(activity, backgroundColor)
        (activity.window.decorView as ViewGroup).addView(created, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        created.alpha = 0f
        // The builder's duration and interpolator apply only to this fade-in; each step's hole and
        // effect carry their own timing.
        created.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
        layer = created
        next()
    }

    fun next() {
        val current = layer ?: return
        // Example: with three targets, the fourth next() makes index 3, which equals the size, so
        // the tour ends.
        index++
        if (index >= targets.size) {
            finish()
        } else {
            current.show(targets[index])
        }
    }

    fun finish() {
        val current = layer ?: return
        // Cleared before removal, so a later next() or finish() returns at once.
        layer = null
        current.stop()
        (current.parent as? ViewGroup)?.removeView(current)
    }

    @SuppressLint("ViewConstructor")
    private class Layer(context: Context, private val color: Int) : FrameLayout(context) {
        /**
         * CLEAR makes every pixel the shape draws fully transparent, which cuts the hole through
         * the dim color and the effect.
         */
        private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        private val effectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var target: OnboardingTarget? = null
        private var shapeValue = 0f
        private var effectValue = 0f
        private val animators = ArrayList<ValueAnimator>()

        init {
            setWillNotDraw(false)
            // A software layer gives the view its own buffer, so CLEAR erases only this view's
            // pixels and the activity shows through the hole.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // Clickable, so touches anywhere on the layer, the hole included, are consumed and do
            // not reach the activity beneath.
            isClickable = true
        }

        fun show(next: OnboardingTarget) {
            // Cancels the previous step's animators, so they stop changing the shared values and
            // invalidating.
            stop()
            // Drops the previous step's overlay before the new one is added.
            removeAllViews()
            target = next
            next.overlay?.let { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
            // The shape grows once from 0 to 1, then holds at 1 until the next step.
            animators += ValueAnimator.ofFloat(0f, 1f).apply {
                duration = next.shape.duration
                interpolator = next.shape.interpolator
                addUpdateListener { shapeValue = it.animatedValue as Float; invalidate() }
                start()
            }
            next.effect?.let { effect ->
                animators += ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = effect.duration
                    interpolator = effect.interpolator ?: DecelerateInterpolator()
                    // The effect loops until stop(), in the target's own repeat mode.
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = effect.repeatMode
                    addUpdateListener { effectValue = it.animatedValue as Float; invalidate() }
                    start()
                }
            }
        }

        fun stop() {
            animators.forEach { it.cancel() }
            animators.clear()
        }

        override fun onDetachedFromWindow() {
            // Stops the loops once the layer leaves the window, whether through finish() or the
            // window going away.
            stop()
            super.onDetachedFromWindow()
        }

        override fun onDraw(canvas: Canvas) {
            // The order matters: dim color first, the effect over it, then the hole last, so
            // inside the shape it clears the effect too.
            canvas.drawColor(color)
            val current = target ?: return
            current.effect?.draw(canvas, current.anchor, effectValue, effectPaint)
            current.shape.draw(canvas, current.anchor, shapeValue, holePaint)
        }
    }

    class OnboardingSequenceBuilder(private val activity: Activity) {
        private var targets: List<OnboardingTarget> = emptyList()
        /**
         * Default dim color is black with alpha 0xCC of 0xFF, about 80% opaque.
         */
        private var backgroundColor = 0xCC000000.toInt()
        private var duration = 1000L
        private var interpolator: TimeInterpolator = DecelerateInterpolator(2f)

        fun setTargets(targets: List<OnboardingTarget>) = apply { this.targets = targets }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun setAnimation(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }

        fun build() = OnboardingSequence(activity, targets, backgroundColor, duration, interpolator)
    }
}
