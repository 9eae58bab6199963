/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

/** Options the app set for every network (user age / gender, sound). */
public final class AdfurikunMovieOptions {
    public static int commonUserAge = 0;
    public static AdfurikunSdk.Gender commonUserGender = AdfurikunSdk.Gender.OTHER;
    public static AdfurikunSdk.Sound soundStatus = AdfurikunSdk.Sound.DEFAULT;
}
