/*
 * Draws up to five rows of formatter text around the selected position and moves that position by
 * whole rows as the finger drags. Touch updates position and dragOffset, and onDraw reads them.
 * setValue is the path through which the picker changes position and fires the value-change
 * listener. setAdapter probes the formatter for maxValue only when maxValue has not been assigned,
 * so an explicit value holds whether it is set before or after the adapter.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.ui.callback.WheelPickerListeners
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Vertical wheel of values from a PickerValueFormatter: drag to move between values, a tap on the
 * middle row calls the mid-click listener. Positions run 0..maxValue (taken from the formatter when
 * not set).
 */
class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val listeners = WheelPickerListeners()
    private var adapter: PickerValueFormatter? = null
    private var position = 0
    private var dragOffset = 0f
    private var downY = 0f
    private var maxSet = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics)
    }
    /**
     * One row is 1.8 times the 20 sp text size.
     */
    private val rowHeight get() = paint.textSize * 1.8f

    var maxValue: Int = 0
        set(value) {
            field = value
            maxSet = true
            position = position.coerceIn(0, value)
            invalidate()
        }

    val currentItem: String get() = getValue(position)

    fun setAdapter(formatter: PickerValueFormatter) {
        adapter = formatter
        if (!maxSet) {
            var last = 0
            // Probes until getValue returns empty, capped at 1000. HourValueFormatter gives "" at
            // 24, so maxValue becomes 23.
            while (last < 1000 && formatter.getValue(last + 1).isNotEmpty()) last++
            maxValue = last
            // The setter has just set the flag, so it is reset here; a probed maximum must not
            // stop a later adapter from being probed.
            maxSet = false
        }
        requestLayout()
        invalidate()
    }

    fun getValue(position: Int): String = adapter?.getValue(position) ?: ""

    fun setValue(value: String) {
        val a = adapter ?: return
        val old = currentItem
        position = a.getPosition(value).coerceIn(0, maxValue)
        // The listener fires only when the shown text changes, not when the value maps to the
        // current position.
        if (old != currentItem) listeners.mOnValueChangeListener?.onValueChange(this, old, currentItem)
        invalidate()
    }

    fun setOnMidClickListener(listener: () -> Unit) = listeners.setOnMidClickListener(listener)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = paint.measureText(adapter?.getTextWithMaximumLength() ?: "00") * 2.2f
        // The width allows room beyond the longest text, and the height fits three rows.
        setMeasuredDimension(resolveSize(w.roundToInt(), widthMeasureSpec), resolveSize((rowHeight * 3).roundToInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f - (paint.descent() + paint.ascent()) / 2f
        for (i in -2..2) {
            val text = getValue(position + i)
            if (text.isEmpty()) continue
            paint.color = if (i == 0) Color.DKGRAY else Color.LTGRAY
            canvas.drawText(text, width / 2f, cy + i * rowHeight + dragOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                dragOffset = event.y - downY
                // Counts whole rows dragged, truncated toward zero. With 100 px rows, dragging up
                // 250 px gives 2 steps forward. downY then moves 200 px, so the 50 px remainder
                // stays as the offset.
                val steps = (-dragOffset / rowHeight).toInt()
                if (steps != 0) {
                    setValue(getValue((position + steps).coerceIn(0, maxValue)))
                    downY -= steps * rowHeight
                    dragOffset = event.y - downY
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // A tap needs the finger to have moved less than a quarter row since downY and to
                // lift within half a row of the centre.
                if (abs(event.y - downY) < rowHeight / 4 && abs(event.y - height / 2f) < rowHeight / 2) {
                    listeners.mOnMidClickListener?.onClick()
                    performClick()
                }
                dragOffset = 0f
                invalidate()
            }
        }
        // Every event is claimed so that move and up events keep arriving.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
