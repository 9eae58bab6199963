/*
 * Pairs one bitmap with one filter and returns the filtered result on request; the Context is not
 * kept.
 */
package com.lantatix.fineadscreensdk.view.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;

/**
 * Holds an image and a filter and renders the filtered image (on the CPU).
 */
public class GPUImage {
    private Bitmap currentBitmap;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * If either part is missing, the stored bitmap itself is returned; otherwise whatever the
     * filter's apply() returns.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (currentBitmap == null || filter == null) {
            return currentBitmap;
        }
        return filter.apply(currentBitmap);
    }
}
