/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

import android.app.Activity;

public class NendAdRewardedVideo extends NendAdVideo {
    private NendAdRewardedActionListener listener;

    public NendAdRewardedVideo(Activity activity, int spotId, String apiKey) { }
    public void setActionListener(NendAdRewardedActionListener l) { listener = l; }
    @Override protected NendAdVideoActionListener actionListener() { return listener; }
}
