/*
 * Renders a two-frame GIF through EditBitmapFromGifDrawable against a green wallpaper, a 2x image
 * zoom and a screen overlay, then checks the progress reports and the second output frame's
 * pixels. The task reports on its listener, so the test polls the main looper until onFinished has
 * stored the frames.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.widget.ImageView;

import com.themesdk.feature.gif.glide.KbdGifDrawable;
import com.themesdk.feature.gif.listener.EditBitmapListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditBitmapFromGifDrawableTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void framesAreRenderedOverWallpaperWithZoomAndUnderScreen() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 40, 40);
        // MATRIX scale type makes the view draw with the image matrix set below, so each 10x10
        // frame covers pixels 0 to 19 of the 40x40 view.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        KbdGifDrawable gif = new KbdGifDrawable(Arrays.asList(solid(10, 10, Color.RED), solid(10, 10, Color.BLUE)), new int[]{100, 100});
        view.setImageDrawable(gif);
        Matrix zoom = new Matrix();
        zoom.setScale(2f, 2f);
        view.setImageMatrix(zoom);
        // The overlay is transparent except for one white pixel in the top-right corner, which
        // must stay on top of every layer.
        Bitmap screen = solid(40, 40, Color.TRANSPARENT);
        screen.setPixel(39, 0, Color.WHITE);

        final List<Double> progress = new ArrayList<>();
        final List<List<Bitmap>> result = new ArrayList<>();
        new EditBitmapFromGifDrawable(gif, view, screen, solid(20, 20, Color.GREEN), new EditBitmapListener() {
            @Override
            public void onUpdate(double p) {
                progress.add(p);
            }

            @Override
            public void onFinished(boolean success, List<Bitmap> frames) {
                assertTrue(success);
                result.add(frames);
            }
        }).execute();
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so the
        // task's callbacks are delivered.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Bitmap> frames = result.get(0);
        assertEquals(2, frames.size());
        // Two frames report 0.25 and 0.5, so each finished frame adds a quarter.
        assertEquals(Arrays.asList(0.25, 0.5), progress);
        Bitmap second = frames.get(1);
        assertEquals(40, second.getWidth());
        // (19,19) is the zoomed frame's last pixel and shows blue, while (21,21) lies just outside
        // it, where the green wallpaper shows.
        assertEquals(Color.BLUE, second.getPixel(19, 19));
        assertEquals(Color.GREEN, second.getPixel(21, 21));
        assertEquals(Color.WHITE, second.getPixel(39, 0));
    }
}
