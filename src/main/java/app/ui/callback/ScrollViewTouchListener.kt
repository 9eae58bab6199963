/*
 * Listener receiving the touched View together with its raw MotionEvent.
 */
package app.ui.callback

import android.view.MotionEvent
import android.view.View

interface ScrollViewTouchListener {
    fun onScrollViewTouch(view: View, event: MotionEvent)
}
