/* Stand-in for the Adfurikun SDK internals (jp.tjkapp.adfurikunsdk, not served): only the members the project calls. No ad server: loads end as no fill. */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.HashMap;
import java.util.Map;

/** Rectangles by app id (one per id). */
public final class AdfurikunAdManager {
    private static final Map<String, AdfurikunRectangle> rectangles = new HashMap<>();

    public static synchronized AdfurikunRectangle getRectangle(String appId) {
        if (appId == null || appId.isEmpty()) return null;
        AdfurikunRectangle r = rectangles.get(appId);
        if (r == null) rectangles.put(appId, r = new AdfurikunRectangle(appId));
        return r;
    }
}
