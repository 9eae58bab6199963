/*
 * Drives a DrawingView with synthetic touch events and checks two things: which listener callbacks
 * fire and in what order, and how many strokes the view keeps until it is cleared.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * with no meta keys set.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void strokesTellTheHostAndClearWipesThem() {
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
        final ArrayList<String> calls = new ArrayList<>();
        view.setOnTouchListener(new DrawingView.DrawingListener() {
            @Override
            public void onDrawLine() {
                calls.add("line");
            }

            @Override
            public void onActionUp() {
                calls.add("up");
            }

            @Override
            public void onActionMove() {
                calls.add("move");
            }
        });
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        // The first stroke (down, move, up) yields move, line and up. The second stroke is a down
        // and up with no move between, and it adds only up. So a down alone reports nothing, yet
        // the tap still counts as a stroke, which gives a count of 2.
        assertEquals("[move, line, up, up]", calls.toString());
        assertEquals(2, view.getStrokeCount());
        view.clearDrawing();
        assertEquals(0, view.getStrokeCount());
    }
}
