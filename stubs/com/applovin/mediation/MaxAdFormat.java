/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation;

public final class MaxAdFormat { public static final MaxAdFormat BANNER = new MaxAdFormat(50), MREC = new MaxAdFormat(250); public final int height; private MaxAdFormat(int h) { height = h; } }
