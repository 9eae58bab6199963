/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A video ad; a load ends in onFailedToLoad(204, no fill) and nothing is ever loaded. */
public abstract class NendAdVideo {
    private final NendAdVideoPlayingState playingState = new NendAdVideoPlayingState();
    private String mediationName;
    private NendAdUserFeature userFeature;

    protected abstract NendAdVideoActionListener actionListener();

    public void setMediationName(String name) { mediationName = name; }
    public void setUserFeature(NendAdUserFeature feature) { userFeature = feature; }
    public NendAdVideoType getType() { return NendAdVideoType.NORMAL; }
    public NendAdVideoPlayingState playingState() { return playingState; }
    public boolean isLoaded() { return false; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NendAdVideoActionListener l = actionListener();
            if (l != null) l.onFailedToLoad(this, 204);
        });
    }

    public void showAd(Activity activity) {
        NendAdVideoActionListener l = actionListener();
        if (l != null) l.onFailedToPlay(this);
    }

    public void releaseAd() { }
}
