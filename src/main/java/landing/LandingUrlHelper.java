package landing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantatix.util.LogUtil;

/**
 * Opens a landing URL outside the app; Play Store web links go to the store app.
 */
public class LandingUrlHelper {
    private static final String STORE_WEB = "https://play.google.com/store/apps/";

    public static Intent getLandingURLIntent(Context context, String url) {
        if (url != null && url.startsWith(STORE_WEB)) {
            url = "market://" + url.substring(STORE_WEB.length());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void goLandingURL(Context context, String url) {
        try {
            context.startActivity(getLandingURLIntent(context, url));
        } catch (Exception e) {
            // no store app: the web page
            LogUtil.printStackTrace(e);
            // The fallback uses the caller's url, which the rewrite inside getLandingURLIntent
            // left unchanged.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
        }
    }
}
