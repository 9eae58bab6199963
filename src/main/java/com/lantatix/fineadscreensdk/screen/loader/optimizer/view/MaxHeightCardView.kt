/*
 * A CardView whose measured height is capped at 78.8% of the display height.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.view

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

class MaxHeightCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = context.resources.displayMetrics.heightPixels
        // The parent's height spec is dropped, so on a 2000 px tall display the card measures at
        // most 1576 px.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((maxHeight * 0.788).toInt(), MeasureSpec.AT_MOST)
        )
    }

}
