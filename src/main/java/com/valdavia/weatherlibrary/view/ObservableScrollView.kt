package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import app.ui.callback.ObservableScrollListener

/**
 * ScrollView that reports scrolling to a listener and tells whether a child is on screen. While the
 * contents are loading it does not scroll by touch; scroll reports start once the data is complete.
 */
open class ObservableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var scrollListener: ObservableScrollListener? = null
    private var contentsLoading = false
    private var dataComplete = false

    fun setOnScrollViewListener(listener: ObservableScrollListener?) {
        scrollListener = listener
    }

    fun setContentsLoading(loading: Boolean) {
        contentsLoading = loading
    }

    fun setDataComplete(complete: Boolean) {
        dataComplete = complete
    }

    /** True until contents have been shown once, and while new contents load. */
    fun isLoading(): Boolean = contentsLoading || !dataComplete

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (dataComplete) scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !contentsLoading && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !contentsLoading && super.onTouchEvent(ev)

    /** True when any part of the view is inside this scroll view's visible area. */
    fun isViewVisible(view: View): Boolean {
        if (!view.isShown) return false
        val visible = Rect()
        getDrawingRect(visible)
        val top = offsetInContent(view)
        return top < visible.bottom && top + view.height > visible.top
    }

    /** True when the top edge of the view has scrolled into (or above) the visible area. */
    fun isViewVisibleTop(view: View): Boolean {
        if (!view.isShown) return false
        return offsetInContent(view) <= scrollY + height
    }

    /** Scrolls so that the view's top sits `offset` pixels below the top edge. */
    fun scrollToView(view: View, offset: Int) {
        post { smoothScrollTo(0, maxOf(0, offsetInContent(view) - offset)) }
    }

    private fun offsetInContent(view: View): Int {
        var top = 0
        var v: View? = view
        while (v != null && v !== this) {
            top += v.top
            v = v.parent as? View
        }
        return top
    }
}
