/*
 * Forwards each horizontal scroll change, with the new and old offsets, to one optional listener
 * after the base class has handled it.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import app.ui.callback.HorizontalScrollListener

/** HorizontalScrollView that reports scrolling to a listener. */
class ObservableHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private var scrollListener: HorizontalScrollListener? = null

    fun setOnScrollViewListener(listener: HorizontalScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Nothing is reported while no listener is set.
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
