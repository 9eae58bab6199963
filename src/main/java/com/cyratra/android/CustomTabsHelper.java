package com.cyratra.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLOnClickHelper;

/**
 * Binds to the Chrome Custom Tabs service and warms up the client once connected.
 */
public class CustomTabsHelper {

    private static final String TAG = "b";

    // Chrome app
    private static final String CHROME_PACKAGE = "com.android.chrome";

    // Client received when the custom tabs service connects
    private CustomTabsClient customTabsClient = null;

    // Service connection persisted for un-binding from CCTab service
    private CustomTabsServiceConnection serviceConnection = null;

    // Whether a Chrome Custom Tab has already been launched
    private boolean chromeTabLaunched = false;

    // Whether Chrome Custom Tabs are supported by the app
    private boolean customTabsSupported;

    private Context context;

    // To determine context type
    private boolean isActivityContext = false;

    /**
     * When Custom Tabs are not available, context stays null and bind and unbind return early, so
     * the helper does nothing.
     */
    public CustomTabsHelper(Context context) {
        if (!TBLOnClickHelper.areChromeCustomTabsSupported(context)) {
            customTabsSupported = false;
            TBLLogger.d(TAG, "CCTabHelper cannot be activated without CCTab code compiled with app.");

        } else {
            customTabsSupported = true;
            this.context = context;
            // Recorded to warn when the helper is not created with an Activity context.
            isActivityContext = context instanceof Activity;
            if (!isActivityContext) {
                TBLLogger.w(TAG, "Widget should be created using Activity context if possible");
            }
        }
    }

    static String getTag() {
        return TAG;
    }

    public void bindCustomTabsService() {
        if (!customTabsSupported) {
            return;
        }

        try {
            // Kept in a field so unbindCustomTabsService can pass this same instance to
            // unbindService.
            serviceConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    customTabsClient = client;
                    if (customTabsClient != null) {
                        try {
                            // Warm-up errors are logged and swallowed, so the connected client is
                            // still kept.
                            customTabsClient.warmup(0);
                        } catch (Exception e) {
                            TBLLogger.e(getTag(), "CustomTabs warmup issue: " + e.getMessage());
                        }
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Cleared so a client from a lost service connection is not reused.
                    customTabsClient = null;
                }
            };
            // Binds to the Chrome package only; bind errors are logged instead of thrown to the
            // caller.
            CustomTabsClient.bindCustomTabsService(context, CHROME_PACKAGE, serviceConnection);
        } catch (Exception exception) {
            TBLLogger.e(TAG, "bindCustomTabsService :: failed bind custom tab service : " + exception.toString());
        }
    }

    public boolean isChromeTabLaunched() {
        return chromeTabLaunched;
    }

    public boolean isCustomTabsSupported() {
        return customTabsSupported;
    }

    /**
     * Marks whether a Chrome Custom Tab has been launched.
     *
     * @param chromeTabLaunched true if a tab was launched
     */
    public void setChromeTabLaunched(boolean chromeTabLaunched) {
        this.chromeTabLaunched = chromeTabLaunched;
    }

    public void unbindCustomTabsService() {
        if (!customTabsSupported) {
            return;
        }

        // Nothing to release when bind never ran or unbind already ran.
        if (serviceConnection == null) {
            return;
        }

        if (context != null) {
            try {
                // Unbind with the same context that was used to bind
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                TBLLogger.e(TAG, "unbindCustomTabsService :: failed to unbind custom tab service : " + e.toString());
            }
        }
        // Cleared even when unbindService failed, so a second call stops at the
        // null check above.
        serviceConnection = null;
        customTabsSession = null;
        customTabsClient = null;
    }

    private CustomTabsSession customTabsSession = null;

}
