/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener { void onUserRewarded(MaxAd ad, MaxReward reward); void onRewardedVideoStarted(MaxAd ad); void onRewardedVideoCompleted(MaxAd ad); }
