/*
 * Screen with no layout that starts the in-app purchase of the first catalog item as soon as it is
 * created, then toasts the outcome and closes itself. A success or an already-owned item marks the
 * app as full version, and any other response shows the cancelled message. Both outcomes are
 * posted through the handler created in onCreate, so they run on the main thread.
 */
package com.ralvarel.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lantatix.fineadscreensdk.api.PAPI;
import com.lantatix.finebillingsdk.BillingManager;
import com.lantatix.util.RManager;

import billing.InappProductCatalog;

public class InappPurchaseActivity extends Activity {
    private Context context;
    private Handler handler;
    /**
     * Every non-success purchase result ends here, and the activity finishes right after the
     * toast.
     */
    private void showCancelledMessage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, RManager.getStringID(context, "fassdk_str_cancled_inapp"), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    /**
     * A non-Activity context has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * launch from it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InappPurchaseActivity.class);
        if(!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;


        // Must exist before the purchase starts, because the billing callback posts to it.
        handler = new Handler();
        // Always buys item index 0 of the catalog.
        BillingManager.getInstance(this).purchase(this, new InappProductCatalog(context).getItem(0), new BillingManager.BillingListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable Purchase list) {
                final int responseCode = billingResult.getResponseCode();

                // An item that is already owned counts as a successful purchase
                if (responseCode != BillingClient.BillingResponseCode.OK &&
                        responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                    showCancelledMessage();

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PAPI.getInstance(context).setFullVersion(true);
                            Toast.makeText(context, RManager.getStringID(context, "fassdk_str_thankyou_purhase"), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }

            }
        });


    }
}
