/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Interstitial video: a prepare reports onPrepareFailure (no fill). */
public final class AdfurikunMovieInter {
    private static AdfurikunInterListener listener;

    public static void setInterListener(AdfurikunInterListener l) { listener = l; }

    public static void prepare(Activity activity, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPrepareFailure(new AdfurikunMovieError(AdfurikunMovieError.NO_AD));
        });
    }

    public static boolean getCheckPlayable(String appId) { return false; }

    public static void play(Activity activity, String appId) { }
}
