/*
 * Drives a 200x100 px HandWriteView with synthetic touch strokes and records its listener
 * callbacks as strings, in order. Two strokes close together must give one change event each and a
 * single data callback after the pause. The stroke list must keep each point and the pad size.
 * Undoing both strokes must report a change event and an empty result, after which there is
 * nothing left to remove.
 */
package com.ralvarel.english.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvarel.english.lib.handwriting.HWStrokeList;

import handwrite.HandWriteListener;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandWriteViewTest {
    /**
     * Holds "data", "result" plus the list, or "changed" plus the event code, so comparing one
     * string checks both the kind and the order of callbacks.
     */
    private final ArrayList<String> events = new ArrayList<>();

    /**
     * Sends down, move and up at t, t+20 and t+40 ms, with x going x0, the midpoint, x1 and y
     * going 10, 20, 30. Each stroke therefore has three points; stroke(view, 10, 50) gives xs 10,
     * 30, 50.
     */
    private void stroke(HandWriteView view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, 30, 0));
    }

    @Test
    public void strokesAskForRecognitionOnceThePenRestsAndUndoEmptiesThePad() throws Exception {
        HandWriteView view = new HandWriteView(RuntimeEnvironment.getApplication(), null);
        // Measure and layout give the view its 200x100 size, which the stroke list reports as the
        // writing guide size.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        view.setOnViewResultListener(new HandWriteListener() {
            public void onDataChanged() { events.add("data"); }
            public void onViewResult(ArrayList<String> results) { events.add("result" + results); }
            public void onViewChanged(int event) { events.add("changed" + event); }
        });

        stroke(view, 10, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(view, 60, 90);   // a second stroke within 400 ms: one request for both
        // 500 ms passes the pause after the second stroke, so the single data callback has fired,
        // after one changed0 for each stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[changed0, changed0, data]", events.toString());

        HWStrokeList ink = view.getStrokes();
        assertEquals(2, ink.size());
        assertEquals(3, ink.get(0).size());
        assertEquals(200, ink.getWritingGuideWidth());
        assertEquals(100, ink.getWritingGuideHeight());
        // The first 24 characters cover exactly the first stroke: its x list 10,30,50 and its y
        // list 10,20,30.
        assertEquals("[[[10,30,50],[10,20,30],", ink.asJsonArray().toString().substring(0, 24).replace(".0", ""));

        events.clear();
        // One removal for each of the two strokes; each returns true because a stroke was still
        // there.
        assertTrue(view.removeLastStroke());
        assertTrue(view.removeLastStroke());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Emptying the pad gives changed1 and an empty result list, and no data request.
        assertEquals("[changed1, result[]]", events.toString());
        // An empty pad has nothing to remove, so the call returns false.
        assertFalse(view.removeLastStroke());
    }
}
