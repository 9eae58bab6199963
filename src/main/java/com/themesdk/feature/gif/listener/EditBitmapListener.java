package com.themesdk.feature.gif.listener;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Progress (0..1) and result of re-rendering the frames of a GIF.
 */
public interface EditBitmapListener {
    void onUpdate(double progress);

    void onFinished(boolean success, List<Bitmap> frames);
}
