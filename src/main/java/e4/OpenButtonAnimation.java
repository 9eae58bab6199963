package e4;

import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The hub's open button swinging on its rope: three small swings about the top centre.
 */
public class OpenButtonAnimation extends RotateAnimation {
    private OpenButtonAnimation() {
        super(0f, 8f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0f);
        setDuration(1200);
        setInterpolator(new CycleInterpolator(3));
    }

    public static OpenButtonAnimation createInstance() {
        return new OpenButtonAnimation();
    }
}
