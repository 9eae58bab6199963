package com.themesdk.feature.gif;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.List;

/**
 * Background task that turns the frames of a GIF drawable into the frames of a new GIF.
 * Subclasses render the frames; the editor keeps the task to cancel it on back or destroy.
 */
public abstract class ConvertGifDrawableToGif extends AsyncTask<Void, Double, List<Bitmap>> {
}
