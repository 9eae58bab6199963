/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/** Rewarded video: nothing is ever prepared (no fill), so nothing is playable. */
public final class AdfurikunMovieReward {
    private static AdfurikunMovieRewardListener listener;
    private static long lastUpdate;

    public static void setVideoListener(AdfurikunMovieRewardListener l) { listener = l; }
    /** Whether the minimum interval since the last configuration update has passed (1 s). */
    public static boolean isInterval() { return System.currentTimeMillis() - lastUpdate >= 1000; }
    public static void updateConfiguration(Activity activity, String appId, Object options, boolean force) { lastUpdate = System.currentTimeMillis(); }
    public static boolean prepare(Activity activity, String appId) { return false; }
    public static boolean getCheckPlayable(String appId) { return false; }
    public static void play(Activity activity, String appId) { }
}
