/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean muted, verbose;
    public void setMuted(boolean muted) { this.muted = muted; }
    public void setVerboseLogging(boolean verbose) { this.verbose = verbose; }
}
