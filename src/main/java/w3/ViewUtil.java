/*
 * Reads a dimension as a float pixel value and a color int from the given context's resources, the
 * color through ContextCompat.
 */
package w3;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource values for the pattern lock view.
 */
public class ViewUtil {
    public static float getDimensionInPx(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
