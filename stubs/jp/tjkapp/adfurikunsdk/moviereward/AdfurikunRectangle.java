/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunRectangle {
    private final String appId;
    private final List<AdfurikunRectangleLoadListener> loadListeners = new ArrayList<>();

    public AdfurikunRectangle(String appId) { this.appId = appId; }

    public void addLoadListener(List<? extends AdfurikunRectangleLoadListener> listeners) { loadListeners.addAll(listeners); }
    public void removeLoadListener() { loadListeners.clear(); }
    public void removeEventListener() { }
    public void play() { }
    public View getRectangleView() { return null; }
    public AdfurikunRectangleAdInfo getRectangleAdInfo() { return null; }

    public void getAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdfurikunRectangleLoadListener l : new ArrayList<>(loadListeners)) {
                l.onRectangleLoadError(new AdfurikunMovieError(AdfurikunMovieError.NO_AD), appId);
            }
        });
    }
}
