/*
 * Exercises the filter catalogue on a one-colour photo: the first entry is NORMAL with no filter,
 * GRAYSCALE turns pixels to their luma grey without touching the source, its adjuster blends
 * between photo and grey, and INVERT flips each colour channel while keeping alpha.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lantatix.fineadscreensdk.view.gpuimage.GPUImage;
import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {

    @Test
    public void filterFromCatalogueChangesPhotoAndStrengthAdjusts() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 100, 50));

        List<GPUImageFilterTools.FilterData> filters = GPUImageFilterTools.getFilterList(context);
        assertEquals(GPUImageFilterTools.FilterType.NORMAL, filters.get(0).getFilterType());
        // NORMAL yields no filter object at all.
        assertNull(GPUImageFilterTools.createFilterForType(context, filters.get(0).getFilterType()));

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(photo);
        GPUImageFilter mono = GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.GRAYSCALE);
        gpuImage.setFilter(mono);
        int grey = gpuImage.getBitmapWithFilterApplied().getPixel(1, 1);
        // Luma weights: 0.299*200 + 0.587*100 + 0.114*50 = 59.8 + 58.7 + 5.7 = 124.2, which rounds
        // to 124.
        int expected = Math.round(0.299f * 200 + 0.587f * 100 + 0.114f * 50);
        assertEquals(Color.rgb(expected, expected, expected), grey);
        // Applying the filter leaves the source photo's pixels unchanged.
        assertEquals(Color.rgb(200, 100, 50), photo.getPixel(1, 1));

        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gpuImage.getFilter());
        assertTrue(adjuster.canAdjust());
        // Strength 0 gives back the photo's own colour.
        adjuster.adjust(0);
        assertEquals(Color.rgb(200, 100, 50), gpuImage.getBitmapWithFilterApplied().getPixel(0, 0));
        // Each channel ends at the mean of itself and 124.2: red (200+124.2)/2 = 162.1, green
        // 112.1, blue 87.1, which round to 162, 112, 87.
        adjuster.adjust(50);
        // half strength: halfway between the photo and its grey (124.2)
        assertEquals(Color.rgb(162, 112, 87), gpuImage.getBitmapWithFilterApplied().getPixel(0, 0));
    }

    @Test
    public void invertClampsAndKeepsAlpha() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.argb(255, 0, 128, 255));
        GPUImageFilter invert = GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.INVERT);
        Bitmap out = invert.apply(photo);
        // Inverting 0, 128, 255 gives 255 - c, that is 255, 127, 0, with alpha still 255.
        assertEquals(Color.argb(255, 255, 127, 0), out.getPixel(0, 0));
        assertFalse(new GPUImageFilterTools.FilterAdjuster(new GPUImageFilter()).canAdjust());
    }
}
