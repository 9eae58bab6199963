package com.lantatix.finebillingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Without a store to connect to, a purchase request must still end: unpaid, with an error result. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void fullVersionPurchaseEndsUnpaidWithoutStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<BillingResult> result = new AtomicReference<>();
        BillingManager.getInstance(activity).purchaseFullVersion(activity, (billingResult, purchase) -> result.set(billingResult));
        long end = SystemClock.uptimeMillis() + 10_000;
        while (result.get() == null && end > SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        assertEquals(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, result.get().getResponseCode());
    }
}
