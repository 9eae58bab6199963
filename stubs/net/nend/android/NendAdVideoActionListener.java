/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

public interface NendAdVideoActionListener {
    void onLoaded(NendAdVideo video);
    void onFailedToLoad(NendAdVideo video, int errorCode);
    void onFailedToPlay(NendAdVideo video);
    void onShown(NendAdVideo video);
    void onClosed(NendAdVideo video);
    void onAdClicked(NendAdVideo video);
    void onInformationClicked(NendAdVideo video);
}
