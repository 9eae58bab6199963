// Stands in for com.lantatix.analytics.ABTestManager (the maker's remote-config A/B wrapper, not served):
// there is no remote-config service here, so no experiment value exists and every caller keeps its default.
package com.lantatix.analytics;

public class ABTestManager {
    private static final ABTestManager INSTANCE = new ABTestManager();

    public static ABTestManager getInstance() {
        return INSTANCE;
    }

    /** Fetching remote values fails: nothing to fetch from. */
    public void loadRemoteConfig(ConfigOnCompleteListener listener) {
        if (listener != null) listener.onComplete(false);
    }

    /** The remote value of a key; null (no value) for every key. */
    public String getRemoteConfig(String key) {
        return null;
    }
}
