/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData {
    private final String adfurikunAppId;
    public MovieRewardData(String appId) { adfurikunAppId = appId; }
    public String getAdfurikunAppId() { return adfurikunAppId; }
}
