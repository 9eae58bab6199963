/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads ads from nothing: a zone id fills with a placeholder, an empty one fails as INVALID_ZONE (-7). */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void setMediationProvider(String provider) { mediationProvider = provider; }
    public AppLovinSdkSettings getSettings() { return settings; }
    public void setUserIdentifier(String id) { userIdentifier = id; }

    public AppLovinAdService getAdService() {
        return (zoneId, listener) -> load(zoneId, listener);
    }

    /** Shared by the stand-in ad classes: answers on the main thread. */
    public static void load(String zoneId, AppLovinAdLoadListener listener) {
        post(() -> {
            if (zoneId == null || zoneId.isEmpty()) listener.failedToReceiveAd(-7);
            else listener.adReceived(new AppLovinAd() { });
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
