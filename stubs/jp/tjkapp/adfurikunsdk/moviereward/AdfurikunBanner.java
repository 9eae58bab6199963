/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdfurikunBanner {
    private final String appId;
    private final AdfurikunBannerLoadListener listener;
    private View bannerView;

    public AdfurikunBanner(Context context, String appId, AdfurikunBannerLoadListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBannerLoadError(new AdfurikunMovieError(AdfurikunMovieError.NO_AD), appId));
    }

    public void play() { }

    public View getBannerView() { return bannerView; }
}
