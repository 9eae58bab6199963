/*
 * Provides one shared, lazily created instance that builds a cubic-bezier interpolator from four
 * fixed control values.
 */
package app.util

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

class AnimationInterpolator {

    private val easeValues = floatArrayOf(0.64f, 0.04f, 0.35f, 1f)

    fun getDefaultInterpolator(): Interpolator {
        // Each call returns a new interpolator; the array supplies x1, y1, x2, y2 of the curve's
        // two control points, in that order.
        return PathInterpolatorCompat.create(easeValues[0], easeValues[1], easeValues[2], easeValues[3])
    }

    companion object {
        @Volatile
        private var instance: AnimationInterpolator? = null

        @JvmStatic
        fun getInstance(): AnimationInterpolator {
            return instance ?: synchronized(this) {
                instance ?: AnimationInterpolator().also {
                    instance = it
                }
            }
        }
    }

}
