/*
 * Inflates the lock-screen layout without showing it and fills the bottom bar from a minimal
 * loader. It then passes one weather record to setWeather twice, first valid and then with an
 * error code, checking the return value and the weather block's visibility each time.
 */
package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.view.SlideLock;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lock screen's chrome: the loader's bottom bar becomes the slide bar with its targets' words; weather shows only with valid data. */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewManagerTest {
    @Test
    public void bottomBarAndWeather() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fassdk_activity_screen, null);
        // The loader reports prepared at once and draws nothing, so whatever fills the bar comes
        // from setBottomView itself.
        ScreenContentsLoader loader = new ScreenContentsLoader(activity) {
            @Override public void prepareContents(OnPreparedListener l) { l.onPrepared(1); }
            @Override public void setView(LinearLayout parentsView) { }
            @Override public void setPreview(ThemePreviewData viewData) { }
        };
        ScreenViewManager.setBottomView(activity, loader, root);
        ViewGroup bottom = root.findViewById(R.id.ll_screen_bottom);
        // Two children: the SlideLock and a row of labels for its targets.
        assertEquals(2, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof SlideLock);
        ViewGroup labels = (ViewGroup) bottom.getChildAt(1);   // the targets' words under them
        assertEquals("App", ((TextView) labels.getChildAt(0)).getText().toString());
        // The test reads the labels at positions 0 and 2; position 1 is left unchecked.
        assertEquals("Open", ((TextView) labels.getChildAt(2)).getText().toString());

        WeatherNotiData data = new WeatherNotiData();
        data.setCurTemp(21);
        data.setTempChangeStr("3\u00B0 warmer than yesterday");
        // With no error code set, the record counts as valid: setWeather returns true and shows
        // the block.
        assertTrue(ScreenViewManager.setWeather(activity, root, data, null));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_weather).getVisibility());
        // The temperature is shown as the number followed by a degree sign.
        assertEquals("21\u00B0", ((TextView) root.findViewById(R.id.tv_degree)).getText().toString());

        data.setErrorCode(1200);   // 1000-1999: no weather (e.g. no location)
        // Same record, now with an error code: setWeather returns false and hides the block even
        // though the temperature is still set.
        assertFalse(ScreenViewManager.setWeather(activity, root, data, null));
        assertEquals(View.GONE, root.findViewById(R.id.ll_weather).getVisibility());
    }
}
