/*
 * Callback receiving a HorizontalScrollView with its new and previous scroll offsets.
 */
package app.ui.callback

import android.widget.HorizontalScrollView

interface HorizontalScrollListener {
    fun onScrollChanged(scrollView: HorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
}
