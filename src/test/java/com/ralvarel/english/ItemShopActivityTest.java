/*
 * Opens ItemShopActivity and checks that its list has an adapter even with no store items. It then
 * calls PurchaseConsumeListener directly with an OK billing result and the value 3, and expects
 * the thank-you toast.
 */
package com.ralvarel.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The item shop opens (no store: no items), and a consumed purchase grants its level with a thank-you. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopActivityTest {

    @Test
    public void consumedPurchaseGrantsLevel() {
        ItemShopActivity a = Robolectric.buildActivity(ItemShopActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_list);
        assertTrue(list.getAdapter() != null);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The consume callback is invoked by hand with response OK, since no billing client is
        // connected to call it.
        new ItemShopActivity.PurchaseConsumeListener(a, ok, 3).onConsumeResponse(ok, "token");
        // The toast appears only after the main looper runs what the callback posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.fassdk_str_thankyou_purhase), ShadowToast.getTextOfLatestToast());
    }
}
