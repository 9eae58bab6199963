/*
 * Registers two ratio observers on one enabled ViewableTracker; the first disposes the second
 * while it is being notified. Idling the main looper then delivers one update. The expected record
 * holds only "first", so disposal must take effect between observers within a single delivery.
 */
package com.kakao.adfit.viewable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** An observer disposed while an update is being delivered gets nothing more. */
@RunWith(RobolectricTestRunner.class)
public class ViewableTrackerTest {

    @Test
    public void disposedObserverGetsNoMoreRatios() {
        ViewableTracker tracker = new ViewableTracker("ad", new View(RuntimeEnvironment.getApplication()), 0.5f, 0.8f, 500L);
        tracker.setEnabled(true);
        List<String> received = new ArrayList<>();
        // A one-element array lets the first lambda reach the Disposable returned later. It is
        // filled before the looper runs, so second[0] is set when the first observer fires.
        Disposable[] second = new Disposable[1];
        tracker.observeViewableRatio(ratio -> {
            received.add("first");
            second[0].dispose();
            return Unit.INSTANCE;
        });
        second[0] = tracker.observeViewableRatio(ratio -> {
            received.add("second");
            return Unit.INSTANCE;
        });
        // Updates are delivered only when the main looper runs, which is after both observers are
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("first"), received);
    }
}
