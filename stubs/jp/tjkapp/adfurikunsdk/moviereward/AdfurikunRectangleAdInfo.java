/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunRectangleAdInfo {
    private final String adNetworkKey;
    public AdfurikunRectangleAdInfo(String key) { adNetworkKey = key; }
    public String getAdNetworkKey() { return adNetworkKey; }
}
