/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.viewable;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;

public final class ViewableCheck {
    /** The system's highest opacity of an overlay that still lets touches through (0.8 before API 31). */
    public static float getOverlayLayerMaxAlpha(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            InputManager im = context.getSystemService(InputManager.class);
            if (im != null) return im.getMaximumObscuringOpacityForTouch();
        }
        return 0.8f;
    }
}
