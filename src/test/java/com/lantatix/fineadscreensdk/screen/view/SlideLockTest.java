package com.lantatix.fineadscreensdk.screen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lock screen's bottom bar: sliding the handle onto a side button runs that button's action. */
@RunWith(RobolectricTestRunner.class)
public class SlideLockTest {
    /** Lays the bar out 1050 px wide on the activity's screen. */
    private static void layOut(Activity activity, SlideLock slide) {
        if (slide.getParent() == null) {
            FrameLayout parent = new FrameLayout(activity);
            parent.addView(slide);
            activity.setContentView(parent);
        }
        slide.measure(View.MeasureSpec.makeMeasureSpec(1050, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        slide.layout(0, 0, 1050, slide.getMeasuredHeight());
    }

    /** Puts a finger on the handle in the middle; returns the height it took. */
    private static int touchHandle(SlideLock slide, long t) {
        int y = -1;
        for (int probe = 0; probe < slide.getMeasuredHeight() && y < 0; probe += 4) {
            if (slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 525, probe, 0))) y = probe;
        }
        return y;
    }

    @Test
    public void handleReleasedOverASideButtonRunsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideLock slide = new SlideLock(activity);
        List<String> actions = new ArrayList<>();
        slide.setLeftButton(android.R.drawable.ic_menu_info_details, v -> actions.add("left"));
        slide.setRightButton(android.R.drawable.ic_lock_lock, v -> actions.add("right"));
        layOut(activity, slide);

        long t = SystemClock.uptimeMillis();
        int y = touchHandle(slide, t);
        // the handle starts in the middle; drag it to the right button (6/7 of the width) and let go
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 900, y, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 900, y, 0));
        // a short drag that ends near the middle runs nothing
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 525, y, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 560, y, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 560, y, 0));
        // and to the left button (1/7)
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 525, y, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, y, 0));
        assertEquals(List.of("right", "left"), actions);
    }

    @Test
    public void middleWordSetAfterMeasuringShowsWhileDraggingAndACancelledDragGoesBackToRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideLock slide = new SlideLock(activity);
        List<String> actions = new ArrayList<>();
        slide.setRightButton(android.R.drawable.ic_lock_lock, v -> actions.add("right"));
        layOut(activity, slide);
        slide.setMiddleButton("Open", v -> actions.add("middle"));
        layOut(activity, slide); // the next layout pass

        long t = SystemClock.uptimeMillis();
        int y = touchHandle(slide, t);
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 900, y, 0));
        Canvas dragging = new Canvas(Bitmap.createBitmap(1050, slide.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        slide.draw(dragging);
        assertEquals("Open", shadowOf(dragging).getDrawnTextEvent(0).text);

        // the system takes the gesture away: no button runs and the handle is drawn at rest again
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 900, y, 0));
        Canvas after = new Canvas(Bitmap.createBitmap(1050, slide.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        slide.draw(after);
        assertEquals(0, shadowOf(after).getTextHistoryCount());
        assertEquals(Paint.Style.STROKE, shadowOf(after).getDrawnCircle(shadowOf(after).getCirclePaintHistoryCount() - 1).paint.getStyle());
        assertEquals(List.of(), actions);
    }
}
