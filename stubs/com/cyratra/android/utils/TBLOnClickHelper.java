/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.utils;

import android.content.Context;

public final class TBLOnClickHelper {
    /** Whether the Custom Tabs library is in the app (androidx.browser). */
    public static boolean areChromeCustomTabsSupported(Context context) {
        try {
            Class.forName("androidx.browser.customtabs.CustomTabsClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
