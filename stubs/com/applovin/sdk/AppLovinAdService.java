/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener);
}
