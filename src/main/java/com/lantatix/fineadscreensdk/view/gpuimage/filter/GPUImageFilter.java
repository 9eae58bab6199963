package com.lantatix.fineadscreensdk.view.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Colour filter computed on the CPU: a 4x5 colour matrix (android.graphics.ColorMatrix layout,
 * offsets in 0..255) applied to every pixel. The plain filter (no matrix) leaves pixels as they are.
 */
public class GPUImageFilter {
    private float[] colorMatrix;

    public void setColorMatrix(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /**
     * Returns a new bitmap; the source is not changed.
     */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = colorMatrix;
        if (m != null) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int a = p >>> 24, r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
                int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
                int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
                int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
                pixels[i] = na << 24 | nr << 16 | ng << 8 | nb;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
