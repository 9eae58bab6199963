/*
 * Draws a segmented progress bar as a row of rounded rectangles: the first step segments use the
 * done colour and the rest, up to max, use the undone colour. Each public property setter stores
 * its value and calls refresh, which copies the colours into the two paints, removes any child
 * views and asks for a new layout and draw. The segments are painted in dispatchDraw after the
 * children, so they sit on top of them.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.lantatix.util.GraphicsUtil

class StepProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object

    var max: Int = 10
        set(value) {
            field = value
            refresh(width, height)
        }

    var step: Int = 0
        set(value) {
            field = value
            refresh(width, height)
        }
    var stepDoneColor = android.graphics.Color.BLUE
        set(value) {
            field = value
            refresh(width, height)
        }
    var stepUndoneColor = android.graphics.Color.LTGRAY
        set(value) {
            field = value
            refresh(width, height)
        }
    var stepRadius: Float = 0F
        set(value) {
            field = value;
            refresh(width, height)
        }
    private val defaultMargin = GraphicsUtil.dpToPixel(context, 2.0)
    var stepMargin = GraphicsUtil.dpToPixel(context, 2.0)
        set(value) {
            field = value; refresh(width, height)
        }

    /**
     * Kept as fields so a colour change only has to update them; drawStep picks one of them per
     * segment.
     */
    val stepDonePaint = Paint().apply { color = stepDoneColor }
    val stepUnDonePaint = Paint().apply { color = stepUndoneColor }

    private var enabled = true


    init {
        orientation = HORIZONTAL
    }

    private fun drawStep(
        canvas: Canvas?,
        width: Int,
        height: Int,
        position: Int,
        isDone: Boolean
    ) {
        val rect = RectF()
        // position is the segment's left edge in pixels, and each segment fills the full view
        // height.
        rect.set(position.toFloat(), 0F, position + width.toFloat(), height.toFloat())
        canvas?.drawRoundRect(
            rect, stepRadius, stepRadius,
            if (isDone) stepDonePaint else stepUnDonePaint
        )
    }

    /**
     * The paints start with the default colours; every property setter routes through this method
     * to copy changed colours to them.
     */
    private fun refresh(width: Int, height: Int) {

        stepDonePaint.color = stepDoneColor
        stepUnDonePaint.color = stepUndoneColor

        removeAllViewsInLayout()
        postInvalidate()
        requestLayout()

    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // The view width minus max-1 gaps is split evenly with integer division: width 300, max 10
        // and margin 2 give (300-18)/10 = 28 px, so step i starts at i*30.
        val width = (width - stepMargin * (max - 1)) / max
        var donePosition = 0
        var undonePosition = 0


        var stepListDoneCount = step
        var stepListUndoneCount = max - step

        // Done segments take slots 0 to step-1; when step is 0 the range is empty.
        for (i in 0..(stepListDoneCount - 1)) {
            donePosition = i * (width + stepMargin)
            drawStep(canvas, width, height, donePosition, true)
        }

        // Undone segments carry on from slot step; if step is larger than max the count is
        // negative and no undone segment is drawn.
        for (i in 0..(stepListUndoneCount - 1)) {
            undonePosition = ((step + i) * (width + stepMargin)).toInt()
            drawStep(canvas, width, height, undonePosition, false)
        }

    }

    @CallSuper
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
