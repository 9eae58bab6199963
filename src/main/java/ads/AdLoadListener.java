package ads;

/** Result of AdManager.loadAd. */
public interface AdLoadListener {
    void onAdLoaded(boolean success);
}
