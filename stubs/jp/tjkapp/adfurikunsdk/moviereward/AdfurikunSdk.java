/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public final class AdfurikunSdk {
    public enum Gender { MALE, FEMALE, OTHER }
    public enum Sound { ENABLE, DISABLE, DEFAULT }
}
