/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerLoadListener {
    void onBannerLoadError(AdfurikunMovieError error, String appId);
    void onBannerLoadFinish(AdfurikunBannerAdInfo adInfo, String appId);
}
