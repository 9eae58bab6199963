/*
 * Callback receiving an ObservableScrollView with its new and previous scroll offsets.
 */
package app.ui.callback

import com.valdavia.weatherlibrary.view.ObservableScrollView

interface ObservableScrollListener {
    fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
}
