/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

import android.app.Activity;

public class NendAdInterstitialVideo extends NendAdVideo {
    private NendAdVideoActionListener listener;
    private boolean muteStart;

    public NendAdInterstitialVideo(Activity activity, int spotId, String apiKey) { }
    public void setActionListener(NendAdVideoActionListener l) { listener = l; }
    public void setMuteStartPlaying(boolean mute) { muteStart = mute; }
    @Override protected NendAdVideoActionListener actionListener() { return listener; }
}
