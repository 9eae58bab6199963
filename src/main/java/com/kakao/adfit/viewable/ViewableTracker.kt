/*
 * Polls on the main looper how much of targetView is visible and pushes that ratio to subscribers.
 * observeViewableRatio wraps a callback in a ViewableDisposable. While enabled, the first
 * subscriber starts a loop that measures, notifies and reschedules itself every checkInterval
 * milliseconds. Turning enabled off, or disposing the last subscriber, sends 0 to the remaining
 * ones and removes every pending callback. The ratio is 0 when the window lacks focus or the
 * screen is both off and locked; otherwise ViewableInspector computes it with overlayMaxAlpha.
 */
package com.kakao.adfit.viewable

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

internal class ViewableTracker(
    private val name: String,
    private val targetView: View,
    private val minRatio: Float = 0.5f,
    private val overlayMaxAlpha: Float = ViewableCheck.getOverlayLayerMaxAlpha(targetView.context),
    private val checkInterval: Long = 500L // 1000 => 1sec
) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * forEach walks a snapshot, so a callback that disposes itself or subscribes another observer
     * during a tick cannot break the iteration.
     */
    private val observers = CopyOnWriteArrayList<ViewableDisposable>()
    /**
     * Holds the last logged ratio; -1 makes the first measurement after a restart differ from it
     * and be logged.
     */
    private var viewableRatio = -1f

    var enabled: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // With no observers nothing is scheduled, so the toggle only flips the flag and
                // addObserver starts the loop later.
                if (observers.isNotEmpty()) {
                    if (value) {
                        updateViewable()
                    } else {
                        cancelUpdate()
                    }
                }
            }
        }

    fun observeViewableRatio(onNext: (Float) -> Unit): Disposable {
        return ViewableDisposable(this, onNext).apply {
            addObserver(this)
        }
    }

    private fun addObserver(observer: ViewableDisposable) {
        // Checked before add, so only the first observer while enabled starts a loop and later
        // ones join it. The post defers the first tick until after the add below, and the recheck
        // skips it if the tracker was disabled or emptied meanwhile.
        if (enabled && observers.isEmpty()) {
            viewableRatio = -1f
            handler.post {
                if (enabled && observers.isNotEmpty()) {
                    updateViewable()
                }
            }
        }
        observers.add(observer)
    }

    private fun removeObserver(observer: ViewableDisposable) {
        if (observers.isEmpty()) {
            return
        }
        observers.remove(observer)
        // Disabled with observers left also cancels, which sends them 0.
        if (!enabled || observers.isEmpty()) {
            cancelUpdate()
        }
    }

    private fun updateViewable() {
        val ratio = getViewableRatio()
        if (viewableRatio != ratio) {
            viewableRatio = ratio
            if (ratio > 0) {
                AdLog.verbose("$name is exposed: ratio = ${"%.2f%%".format(100 * ratio)}")
            } else {
                AdLog.verbose("$name is not exposed")
            }
        }
        observers.forEach {
            it.onNext(ratio)
        }
        if (enabled && observers.isNotEmpty()) {
            // Each call passes a new function reference, so the pending tick can be removed only
            // by the remove-all in cancelUpdate.
            handler.postDelayed(::updateViewable, checkInterval)
        }
    }

    private fun cancelUpdate() {
        observers.forEach {
            // Observers get 0 before polling stops, so a stopped tracker always ends on "not
            // visible".
            it.onNext(0f)
        }
        // A null token removes every pending callback and message on this handler, including the
        // first tick posted by addObserver.
        handler.removeCallbacksAndMessages(null)
    }

    private fun getViewableRatio(): Float {
        // 화면이 off 상태이고 잠금 상태이면 노출되지 않음으로 판단
        if (!DeviceUtils.isScreenOn(targetView.context)) {
            if (DeviceUtils.isLocked(targetView.context)) {
                return 0f
            }
        }
        // focus 가 없다면 노출되지 않은 것으로 판단
        if (!targetView.hasWindowFocus()) {
            return 0f
        }
        return ViewableInspector.getViewableRatio(targetView, overlayMaxAlpha)
    }

    private class ViewableDisposable(
        private val parent: ViewableTracker,
        private val downStream: (Float) -> Unit
    ) : Disposable {
        var isDisposed: Boolean = false
            private set

        override fun dispose() {
            // Makes dispose idempotent, so removeObserver runs once per observer.
            if (isDisposed) {
                return
            }
            isDisposed = true
            parent.removeObserver(this)
        }

        fun onNext(ratio: Float) {
            // A tick already iterating a snapshot that still holds this observer would otherwise
            // deliver one more value after dispose.
            if (isDisposed) {
                return
            }
            downStream.invoke(ratio)
        }
    }
}
