/*
 * Holds three optional listeners typed against WheelPicker: one for value changes, one for scroll
 * state and one for a middle click. The setters accept Kotlin lambdas and wrap each in a private
 * adapter that implements the matching interface, so callers need no object expressions.
 */
package app.ui.callback

import com.valdavia.weatherlibrary.view.WheelPicker

class WheelPickerListeners {
    /**
     * Stays null until a setter or a direct assignment fills it, so anything invoking it must
     * null-check first.
     */
    var mOnValueChangeListener: ValueChangeListener? = null
    var mOnScrollListener: ScrollStateListener? = null
    var mOnMidClickListener: ClickListener? = null

    interface ValueChangeListener {
        fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String)
    }


    interface ScrollStateListener {
        companion object {
            /**
             * Values meant for scrollState; these three constants are the only states defined
             * here.
             */
            const val SCROLL_STATE_IDLE = 0
            const val SCROLL_STATE_TOUCH_SCROLL = 1
            const val SCROLL_STATE_FLING = 2
        }
        fun onScrollStateChange(view: WheelPicker, scrollState: Int)
    }


    interface ClickListener {
        fun onClick()
    }

    /**
     * Wraps the lambda so it can be stored as a ValueChangeListener, replacing any listener held
     * before.
     */
    fun setOnValueChangedListener(listener: (WheelPicker, String, String) -> Unit) {
        this.mOnValueChangeListener = ValueChangeAdapter(listener)
    }
    fun setOnScrollListener(listener: (WheelPicker, Int) -> Unit) {
        this.mOnScrollListener = ScrollListenerAdapter(listener)
    }
    fun setOnMidClickListener(listener: () -> Unit) {
        this.mOnMidClickListener = MidClickAdapter(listener)
    }
}

/**
 * Forwards each interface call unchanged to the wrapped lambda.
 */
private class ValueChangeAdapter(
    private val listener: (WheelPicker, String, String) -> Unit
) : WheelPickerListeners.ValueChangeListener {
    override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
        listener.invoke(picker, oldVal, newVal)
    }
}

private class ScrollListenerAdapter(
    private val listener: (WheelPicker, Int) -> Unit
) : WheelPickerListeners.ScrollStateListener {
    override fun onScrollStateChange(view: WheelPicker, scrollState: Int) {
        listener.invoke(view, scrollState)
    }
}

private class MidClickAdapter(
    private val listener: () -> Unit
) : WheelPickerListeners.ClickListener {
    override fun onClick() {
        listener.invoke()
    }
}
