/* Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.sdk;

public class AppLovinSdkUtils { public static int dpToPx(android.content.Context c, int dp) { return Math.round(dp * c.getResources().getDisplayMetrics().density); } }
