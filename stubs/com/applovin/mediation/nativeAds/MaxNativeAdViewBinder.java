/* Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): only the members the project calls; no network. */
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutId, titleId;

    private MaxNativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;

        public Builder(int layoutId) { this.layoutId = layoutId; }
        public Builder setTitleTextViewId(int id) { titleId = id; return this; }
        /**
         * This stub ignores these ids and fills only the title; the MAX SDK binds each of these
         * views.
         */
        public Builder setBodyTextViewId(int id) { return this; }
        public Builder setAdvertiserTextViewId(int id) { return this; }
        public Builder setIconImageViewId(int id) { return this; }
        public Builder setMediaContentViewGroupId(int id) { return this; }
        public Builder setCallToActionButtonId(int id) { return this; }
        public Builder setOptionsContentViewGroupId(int id) { return this; }
        public MaxNativeAdViewBinder build() { return new MaxNativeAdViewBinder(this); }
    }
}
