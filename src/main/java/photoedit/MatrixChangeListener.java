package photoedit;

import android.graphics.RectF;

/**
 * Told where the image lies (view coordinates) after a PhotoView's matrix changed.
 */
public interface MatrixChangeListener {
    void onMatrixChanged(RectF rect);
}
