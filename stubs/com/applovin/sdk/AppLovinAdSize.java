/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.sdk;

public final class AppLovinAdSize { public static final AppLovinAdSize BANNER = new AppLovinAdSize(50), LEADER = new AppLovinAdSize(90); public final int height; private AppLovinAdSize(int h) { height = h; } }
