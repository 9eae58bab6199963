/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.viewable;

import android.graphics.Rect;
import android.view.View;

public final class ViewableInspector {
    /** Share of the view's area that is on screen (0 when not shown or faded beyond overlayMaxAlpha). */
    public static float getViewableRatio(View view, float overlayMaxAlpha) {
        int area = view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.isShown() || view.getAlpha() < 1f - overlayMaxAlpha || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return Math.min(1f, (float) (visible.width() * visible.height()) / area);
    }
}
