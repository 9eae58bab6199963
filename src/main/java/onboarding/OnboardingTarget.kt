package onboarding

import android.graphics.PointF
import android.view.View
import shape.CircleShape
import shape.Shape
import ui.effect.AnimationEffect

/** One step of an onboarding tour: where to cut the hole, its shape, the effect around it and the view shown with it. */
class OnboardingTarget(val anchor: PointF, val shape: Shape, val effect: AnimationEffect?, val overlay: View?) {

    class OnboardingTargetBuilder {
        private var anchor = PointF(0f, 0f)
        private var shape: Shape = CircleShape(100f)
        private var effect: AnimationEffect? = null
        private var overlay: View? = null

        /** The centre of the view on screen. */
        fun setAnchor(view: View): OnboardingTargetBuilder {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            anchor = PointF(location[0] + view.width / 2f, location[1] + view.height / 2f)
            return this
        }

        fun setShape(shape: Shape): OnboardingTargetBuilder = apply { this.shape = shape }

        fun setEffect(effect: AnimationEffect): OnboardingTargetBuilder = apply { this.effect = effect }

        fun setOverlay(overlay: View): OnboardingTargetBuilder = apply { this.overlay = overlay }

        fun build(): OnboardingTarget = OnboardingTarget(anchor, shape, effect, overlay)
    }
}
