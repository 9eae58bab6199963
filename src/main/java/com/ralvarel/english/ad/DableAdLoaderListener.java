package com.ralvarel.english.ad;

/** Result of AdViewLoader.loadDableWideBanner: whether an ad came, and the ad as JSON (DableAD). */
public interface DableAdLoaderListener {
    void onLoad(boolean success, String json);
}
