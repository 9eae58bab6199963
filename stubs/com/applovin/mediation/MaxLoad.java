/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdk;

/** Shared by the MAX stand-ins: an ad unit id fills with a placeholder ad, an empty one fails (-5603, invalid ad unit). */
public final class MaxLoad {
    public interface Result { void done(MaxAd ad, MaxError error); }

    public static void load(String adUnitId, Result result) {
        AppLovinSdk.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                result.done(null, new MaxError() {
                    @Override public int getCode() { return -5603; }
                    @Override public String getMessage() { return "invalid ad unit id"; }
                });
            } else {
                result.done(new MaxAd() { }, null);
            }
        });
    }
}
