/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.Log;

public final class LogUtil {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void detail(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void debug_e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void debug_e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
