/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunInterListener {
    void onPrepareSuccess(boolean flag);
    void onPrepareFailure(AdfurikunMovieError error);
    void onStartPlaying(InterData data);
    void onFinishedPlaying(InterData data);
    void onFailedPlaying(InterData data);
    void onAdClose(InterData data);
    void onClick(InterData data);
    void onStartShowing(InterData data);
}
