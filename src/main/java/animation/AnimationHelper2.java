/*
 * Pulses a container's alpha between 1 and 0.4 without end, using one process-wide instance that
 * holds the current container and animator. Setting a new container, or starting again, first
 * stops the old animation and restores full alpha, so this instance runs at most one pulse at a
 * time.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * How-to animation of the overlay-permission popup: the container's views pulse until stopped.
 */
public class AnimationHelper2 {
    private static AnimationHelper2 instance;
    private LinearLayout container;
    private ObjectAnimator animator;

    public static synchronized AnimationHelper2 getInstance(Context context) {
        // The context is not used; the single instance is created on the first call.
        if (instance == null) instance = new AnimationHelper2();
        return instance;
    }

    public void setContainerView(LinearLayout container) {
        stopAnimation();
        this.container = container;
    }

    public void startAnimation() {
        if (container == null) return;
        stopAnimation();
        // Each cycle fades from 1 to 0.4 over 700ms and then reverses, so one full pulse takes
        // 1.4s.
        animator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0.4f);
        animator.setDuration(700);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancelling leaves alpha wherever the fade had reached, so it is reset to 1.
        if (container != null) container.setAlpha(1f);
    }
}
