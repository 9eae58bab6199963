/*
 * Checks that the lock-screen background plays the current GIF theme. With no theme set,
 * showCurrentTheme returns false. Then a three-frame GIF is encoded to the files folder, wrapped
 * in an image theme with delay and repeat settings and made current, after which the background
 * gets a running KbdGifDrawable whose frame delay follows the theme's delay.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.themesdk.feature.gif.encoder.EncodingListener;
import com.themesdk.feature.gif.encoder.MeiGifEncoder;
import com.themesdk.feature.gif.glide.KbdGifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import screentheme.ScreenThemePhotoData;
import screentheme.ThemeDescriptManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilTest {

    @Test
    public void lockScreenPlaysTheCurrentGifThemeAtItsSpeedAndRepeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoView background = new PhotoView(context);
        background.layout(0, 0, 90, 160);
        // Before any theme is stored there is nothing to show, so the call reports false.
        assertFalse(ThemeUtil.getInstance(context).showCurrentTheme(background));

        File gif = new File(context.getFilesDir(), "org.gif");
        // 9x16 frames match the 90x160 view's aspect ratio.
        Bitmap red = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        final boolean[] done = {false};
        MeiGifEncoder encoder = new MeiGifEncoder();
        encoder.setDelay(100);
        encoder.encodeByBitmaps(Arrays.asList(red, red, red), gif.getPath(), new EncodingListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        // Encoding reports through onSuccess, so the loop idles the main looper until the flag is
        // set or about five seconds pass.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScreenThemePhotoData photoData = new ScreenThemePhotoData();
        photoData.setDelay(2f);
        photoData.setRepeatCount(3);
        ThemeUtil.getInstance(context).setCurrentThemeInfo(ThemeDescriptManager.getInstace(context).getEmptyImageThemeDescript(1002, 0, Uri.fromFile(gif), photoData));

        assertTrue(ThemeUtil.getInstance(context).showCurrentTheme(background));
        // The drawable is swapped in later, so the loop waits until a KbdGifDrawable appears.
        for (int i = 0; i < 500 && !(background.getDrawable() instanceof KbdGifDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KbdGifDrawable shown = (KbdGifDrawable) background.getDrawable();
        // Encoded at 100 and played with the theme's delay of 2: 100 / 2 = 50, so a larger delay
        // value here plays faster.
        assertEquals(50, shown.getFrameDelay());
        assertTrue(shown.isRunning());
    }
}
