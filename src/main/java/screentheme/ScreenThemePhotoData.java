/*
 * Holds a theme's edit values as plain fields that Gson can write and read. Android Matrix objects
 * are not stored directly: the setters flatten them to nine floats and the getters rebuild them.
 * toString serialises the whole object to JSON.
 */
package screentheme;

import android.graphics.Matrix;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;

/**
 * Edit values of a photo/GIF theme. Matrices are kept as their 9 values so the data goes through
 * Gson; toString is the JSON form (the editor compares it to detect changes).
 */
public class ScreenThemePhotoData {
    private int blur;
    private float delay = 1f;
    private float[] matrix;
    private float[] suppMatrix;
    private int opacity;
    private int[] originalSize;
    private int[] imageSize;
    private int repeatCount = -1;
    private GPUImageFilterTools.FilterData filterData;
    private int filterValue = -1;
    private FineFont fineFont;

    public int getBlur() { return blur; }

    public void setBlur(int blur) { this.blur = blur; }

    public float getDelay() { return delay; }

    public void setDelay(float delay) { this.delay = delay; }

    /**
     * Each call returns a new Matrix, so changing the returned object leaves the stored values as
     * they are; call setMatrix to keep a change.
     */
    public Matrix getMatrix() { return toMatrix(matrix); }

    public void setMatrix(Matrix matrix) { this.matrix = toValues(matrix); }

    public Matrix getSuppMatrix() { return toMatrix(suppMatrix); }

    public void setSuppMatrix(Matrix suppMatrix) { this.suppMatrix = toValues(suppMatrix); }

    public int getOpacity() { return opacity; }

    public void setOpacity(int opacity) { this.opacity = opacity; }

    public int[] getOriginalSize() { return originalSize; }

    public void setOriginalSize(int[] originalSize) { this.originalSize = originalSize; }

    public int[] getImageSize() { return imageSize; }

    public void setImageSize(int[] imageSize) { this.imageSize = imageSize; }

    public int getRepeatCount() { return repeatCount; }

    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }

    public GPUImageFilterTools.FilterData getFilterData() { return filterData; }

    public void setFilterData(GPUImageFilterTools.FilterData filterData) { this.filterData = filterData; }

    public int getFilterValue() { return filterValue; }

    public void setFilterValue(int filterValue) { this.filterValue = filterValue; }

    public FineFont getFineFont() { return fineFont; }

    public void setFineFont(FineFont fineFont) { this.fineFont = fineFont; }

    /**
     * Copies a Matrix into a new 9-element array, row by row as Matrix.getValues fills it. A null
     * matrix stays null, so an unset matrix is kept as absent.
     */
    private static float[] toValues(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Never returns null. With no stored values the result is a new identity matrix, so a theme
     * without framing data is drawn with no scaling or translation.
     */
    private static Matrix toMatrix(float[] values) {
        Matrix matrix = new Matrix();
        if (values != null) {
            matrix.setValues(values);
        }
        return matrix;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and covers every field, so two objects with the same
        // values give the same text, which is what lets the editor compare them.
        return new Gson().toJson(this);
    }
}
