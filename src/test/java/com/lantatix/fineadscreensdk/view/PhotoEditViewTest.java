/*
 * Drives PhotoEditView's controls the way a user would, records each reported change except font
 * as a string, and checks the whole ordered list at the end. Seek bars are moved through
 * onProgressChanged with fromUser true. Programmatic setters are checked only through the bars'
 * indexes. An effect is picked by clicking a bound list item, and layout() runs between steps so
 * posted work finishes first.
 */
package com.lantatix.fineadscreensdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.view.IndicatorSeekBar;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditViewTest {

    /**
     * Measures and lays the view out at exactly 1080x800 and idles the main looper, so list items
     * are bound and pending spinner selections are delivered.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editControlsReportThemeValues() {
        // spinners select as on a device (Robolectric's own spinner reports every setSelection at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wrapping the activity in Theme_AppCompat gives the view an AppCompat theme, whatever the
        // plain Activity's theme is.
        PhotoEditView view = new PhotoEditView(new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat));
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        view.setPhotoEditListener(new PhotoEditView.PhotoEditListener() {
            @Override
            public void onEffectsChanged(GPUImageFilterTools.FilterData filterData, boolean showName) {
                events.add("effect " + filterData.getFilterType());
            }

            @Override
            public void onEffectsValueChanged(int effectValue) {
                events.add("effectValue " + effectValue);
            }

            @Override
            public void onFontChanged(FineFont fineFont) {
            }

            @Override
            public void onRepeatCountChanged(int repeatCount) {
                events.add("repeat " + repeatCount);
            }

            @Override
            public void onSpeedChanged(float speed) {
                events.add("speed " + speed);
            }

            @Override
            public void onThemeOpacityChanged(int opacity) {
                events.add("opacity " + opacity);
            }

            @Override
            public void onBlurChanged(int blur) {
                events.add("blur " + blur);
            }
        });
        layout(view);

        // the user drags the bars (the opacity bar is inverted, blur is reported / 4)
        IndicatorSeekBar opacity = view.findViewById(R.id.isb_photo_edit_opacity);
        // Progress 30 is reported as opacity 100 - 30 = 70.
        opacity.onProgressChanged(opacity, 30, true);
        IndicatorSeekBar blur = view.findViewById(R.id.isb_photo_edit_blur);
        // Progress 50 is reported as 50 / 4 = 12.5, cut to 12.
        blur.onProgressChanged(blur, 50, true);
        IndicatorSeekBar speed = view.findViewById(R.id.isb_photo_edit_gif_speed);
        speed.setProgress(4);
        // Index 4 on the speed bar is reported as speed 0.5.
        speed.onProgressChanged(speed, 4, true);
        // Opacity 80 maps back to index 100 - 80 = 20; like the delay setters below, it adds no
        // event to the list.
        view.setSeekbarValueForThemeOpacity(80);
        assertEquals(20, opacity.getCurrentIdx());
        // A delay of 5 lands on DELAY_MAX, and one of 0.05 lands on index 1.
        view.setSeekBarValueForDelay(5f);
        assertEquals(PhotoEditView.DELAY_MAX, speed.getCurrentIdx());
        view.setSeekBarValueForDelay(0.05f);
        assertEquals(1, speed.getCurrentIdx());

        // a repeat count picked before the GIF is ready is dropped
        view.setMode(1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_photo_edit_gif).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_photo_edit_blur).getVisibility());
        Spinner repeat = view.findViewById(R.id.sp_photo_edit_gif_repeat);
        // layout() idles the looper so this selection is really delivered, which makes its absence
        // from the events meaningful.
        repeat.setSelection(1);
        layout(view);
        view.isReadyForGif(true);
        // Once the view is ready, position 3 is reported as repeat -1.
        repeat.setSelection(3);
        layout(view);

        // the user picks the mono filter in the effect list
        view.setMode(0);
        RecyclerView effects = view.findViewById(R.id.rv_photo_edit_effects);
        // Lays out after switching mode so the effect list binds its holders;
        // findViewHolderForAdapterPosition returns null for unbound positions.
        layout(view);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();

        List<String> expected = new ArrayList<>();
        expected.add("opacity 70");
        expected.add("blur 12");
        expected.add("speed 0.5");
        expected.add("repeat -1");
        expected.add("effect GRAYSCALE");
        assertEquals(expected, events);
        // Cleared so later tests get Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
