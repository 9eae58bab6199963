/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
    void onStartPlaying(MovieRewardData data);
    void onAdClose(MovieRewardData data);
    void onFailedPlaying(MovieRewardData data);
    void onFinishedPlaying(MovieRewardData data);
    void onPrepareSuccess(boolean ready);
    void onPrepareFailure(AdfurikunMovieError error);
}
