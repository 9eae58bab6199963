/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    public static final int NO_AD = 204;
    private final int errorCode;
    public AdfurikunMovieError(int errorCode) { this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
}
