/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdVideoListener {
    void onNativeAdViewClicked(String appId);
    void onNativeAdViewPlayFail(String appId, AdfurikunMovieError error);
    void onNativeAdViewPlayFinish(String appId, boolean completed);
    void onNativeAdViewPlayStart(String appId);
}
