/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdNetworkError {
    public final String adNetworkKey;
    public final int errorCode;
    public AdNetworkError(String adNetworkKey, int errorCode) { this.adNetworkKey = adNetworkKey; this.errorCode = errorCode; }
}
