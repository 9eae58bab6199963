/*
 * Fills its bounds with a single colour, rounding the shorter sides into semicircles, so a square
 * draws as a circle and a wide rectangle as a pill.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A solid colour drawn as a pill / circle that fills its bounds (the lock screen's "new" badge).
 */
public class RoundedColorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedColorDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Half the shorter side, e.g. 100×40 bounds give radius 20 and fully round ends.
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Redraws so the new alpha shows at once.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave parts of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
