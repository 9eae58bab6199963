/*
 * Starts a settings purchase with no store able to answer, and checks that it ends as cancelled.
 * The check is made through the toast it shows and the full-version flag, which stays off in
 * ScreenPreference.
 */
package com.lantatix.fineadscreensdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.ralvarel.english.R;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The configurator's start-up licence check and the settings purchase, with no store to answer. */
@RunWith(RobolectricTestRunner.class)
public class FineScreenConfiguratorTest {

    /**
     * Under Robolectric, SystemClock follows the looper's clock, so each idleFor(50 ms) moves the
     * 10 000 ms deadline closer: about 200 rounds at most. It does not assert, so callers check
     * the condition themselves afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!done.getAsBoolean() && end > SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void settingsPurchaseEndsUnpaidAndFlagStaysOff() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty anonymous subclass is all the test needs to call purchase() on a real instance.
        FineScreenConfigurator configurator = new FineScreenConfigurator(a) { };
        configurator.purchase();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The only outcome is the cancelled-purchase message; the full-version flag stays false.
        assertEquals(a.getString(R.string.fassdk_str_cancled_inapp), ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenPreference.getInstance(a).getFullVersion());
    }
}
