package e4;

import android.util.Log;

/**
 * Click events of the contents hub (written to the system log).
 */
public class AnalyticsTracker {
    public static void trackContentsHubClick(String app, String area, String item) {
        Log.i("CHubAnalytics", app + "/" + area + "/" + item);
    }
}
