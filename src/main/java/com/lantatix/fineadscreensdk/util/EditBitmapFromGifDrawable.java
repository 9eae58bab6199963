/*
 * Runs as a background task that turns each GIF frame into one view-sized ARGB bitmap.
 * doInBackground builds the wallpaper layer once and inverts the view's image matrix. For every
 * frame it maps each output pixel back to a frame pixel, blends that pixel over the background
 * with over, then blends the screen overlay on top. Each frame's progress reaches the listener's
 * onUpdate. The finished list, or null after a cancel or any caught failure, goes to onFinished.
 */
package com.lantatix.fineadscreensdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.themesdk.feature.gif.ConvertGifDrawableToGif;
import com.themesdk.feature.gif.glide.KbdGifDrawable;
import com.themesdk.feature.gif.listener.EditBitmapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-renders every frame of a GIF as the editor shows it: the wallpaper, the frame placed by the
 * view's image matrix (zoom/pan), the lock-screen overlay on top; at the view's size. Progress runs
 * 0..0.5 (encoding the frames is the second half).
 */
public class EditBitmapFromGifDrawable extends ConvertGifDrawableToGif {
    private final KbdGifDrawable gifDrawable;
    private final int width;
    private final int height;
    private final Matrix imageMatrix;
    private final Bitmap screenBitmap;
    private final Bitmap wallpaperBitmap;
    private final EditBitmapListener listener;

    public EditBitmapFromGifDrawable(KbdGifDrawable gifDrawable, ImageView photoView, Bitmap screenBitmap, Bitmap wallpaperBitmap, EditBitmapListener listener) {
        this.gifDrawable = gifDrawable;
        Bitmap first = gifDrawable.getFrames().get(0);
        // Frame 0 supplies the size when the view is not laid out yet and reports a width or
        // height of 0.
        this.width = photoView.getWidth() > 0 ? photoView.getWidth() : first.getWidth();
        this.height = photoView.getHeight() > 0 ? photoView.getHeight() : first.getHeight();
        // Copies the matrix, so later zoom or pan in the view does not move frames that are
        // already being rendered.
        this.imageMatrix = new Matrix(photoView.getImageMatrix());
        this.screenBitmap = screenBitmap;
        this.wallpaperBitmap = wallpaperBitmap;
        this.listener = listener;
    }

    @Override
    protected List<Bitmap> doInBackground(Void... voids) {
        try {
            List<Bitmap> frames = gifDrawable.getFrames();
            // Background layer, fully transparent where there is no wallpaper; it is built once
            // and cloned for each frame.
            int[] background = new int[width * height];
            if (wallpaperBitmap != null) {
                drawScaled(background, wallpaperBitmap);
            }
            // The inverse maps view coordinates back into frame coordinates. Only values 0..5, the
            // two affine rows, are used below.
            float[] inverse = new float[9];
            Matrix invert = new Matrix();
            imageMatrix.invert(invert);
            invert.getValues(inverse);
            List<Bitmap> result = new ArrayList<>();
            for (int i = 0; i < frames.size() && !isCancelled(); i++) {
                Bitmap frame = frames.get(i);
                int fw = frame.getWidth(), fh = frame.getHeight();
                int[] source = new int[fw * fh];
                frame.getPixels(source, 0, fw, 0, 0, fw, fh);
                // Each frame starts from its own copy, so one frame's pixels never leak into the
                // next.
                int[] out = background.clone();
                // each view pixel takes the frame pixel the (affine) image matrix puts there
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Samples at pixel centres and floors them, which gives nearest-neighbour.
                        // At 2x zoom (inverse scale 0.5), view x 0 and 1 give 0.25 and 0.75, both
                        // frame x 0; view x 2 gives 1.25, which is frame x 1.
                        float cx = x + 0.5f, cy = y + 0.5f;
                        int sx = (int) Math.floor(inverse[0] * cx + inverse[1] * cy + inverse[2]);
                        int sy = (int) Math.floor(inverse[3] * cx + inverse[4] * cy + inverse[5]);
                        // View pixels that fall outside the frame keep the background.
                        if (sx >= 0 && sy >= 0 && sx < fw && sy < fh) {
                            out[y * width + x] = over(source[sy * fw + sx], out[y * width + x]);
                        }
                    }
                }
                // The overlay is drawn after the frame, so it stays on top of it.
                if (screenBitmap != null) {
                    drawScaled(out, screenBitmap);
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(out, 0, width, 0, 0, width, height);
                result.add(bitmap);
                // With 4 frames the reported values are 0.125, 0.25, 0.375 and 0.5.
                publishProgress((i + 1) / (double) frames.size() / 2);
            }
            // A cancelled run hands back null rather than a partial list.
            return isCancelled() ? null : result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws the bitmap stretched over the whole output (nearest pixel), alpha-blended. */
    private void drawScaled(int[] out, Bitmap bitmap) {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int[] source = new int[bw * bh];
        bitmap.getPixels(source, 0, bw, 0, 0, bw, bh);
        for (int y = 0; y < height; y++) {
            // Nearest-pixel scaling by integer division, done in long so the product cannot
            // overflow. A 1080-row bitmap drawn into 540 output rows reads source row 2y.
            int row = (int) ((long) y * bh / height) * bw;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = over(source[row + (int) ((long) x * bw / width)], out[y * width + x]);
            }
        }
    }

    /** src over dst (non-premultiplied ARGB). */
    private static int over(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        // Output alpha is sa + da·(1 − sa). For example, sa 128 over da 255 gives 128 +
        // 255·127/255 = 255.
        int oa = sa + da * (255 - sa) / 255;
        int color = oa << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int sc = (src >> shift) & 0xFF, dc = (dst >> shift) & 0xFF;
            // Each channel is the alpha-weighted sum divided by oa, which keeps the result
            // non-premultiplied. oa is at least 1 here because sa is between 1 and 254. Red 200 at
            // sa 128 over red 0 at da 255 gives 25600/255 = 100.
            color |= ((sc * sa + dc * da * (255 - sa) / 255) / oa) << shift;
        }
        return color;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        listener.onUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(List<Bitmap> frames) {
        // Success means only a non-null list, so a caught exception reaches the listener as false.
        listener.onFinished(frames != null, frames);
    }
}
