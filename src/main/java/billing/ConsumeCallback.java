package billing;

import com.android.billingclient.api.ConsumeResponseListener;

/** Result of consuming a purchase (BillingManager.consumeAsync). */
public interface ConsumeCallback extends ConsumeResponseListener {
}
