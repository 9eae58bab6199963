/*
 * Opens InappPurchaseActivity with no billing store present and waits for it to finish. It then
 * expects the cancelled-purchase toast, and ScreenPreference must still report no full version.
 */
package com.ralvarel.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The full-version purchase screen; with no store the purchase ends unpaid and the flag stays off. */
@RunWith(RobolectricTestRunner.class)
public class InappPurchaseActivityTest {

    @Test
    public void purchaseWithoutStoreEndsUnpaid() throws Exception {
        InappPurchaseActivity a = Robolectric.buildActivity(InappPurchaseActivity.class).setup().get();
        // The deadline is on Robolectric's clock, which idleFor advances, so the loop gives up
        // after at most 200 rounds of 50 ms. The 10 ms sleep lets other threads post their
        // answers.
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!a.isFinishing() && end > SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.fassdk_str_cancled_inapp), ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenPreference.getInstance(a).getFullVersion());
    }
}
