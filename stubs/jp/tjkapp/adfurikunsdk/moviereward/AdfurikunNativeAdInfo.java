/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunNativeAdInfo {
    private final String title, description;
    public AdfurikunNativeAdInfo(String title, String description) { this.title = title; this.description = description; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
