package app.contentshub;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import app.contentshub.listener.ContentsHubInitListener;

import d4.NewsRequester;

import e4.Logger2;

import org.json.JSONObject;

import y3.ContentsHubConfig;

/**
 * Starts the contents hub (news curtain, one-line and weather news): keeps the app's state for the
 * hub views (full version: no hub banner; lock enabled; typeface) and reads the hub config
 * (rope-button icons) from the hub server. The listener hears onLoaded when the server answered,
 * else onFailed, on the main thread.
 */
public class ContentsHubInitializer {
    private static boolean fullVersion;
    private static boolean lockEnable;
    private static Typeface typeface;

    public static void initialize(Context context, boolean isFullVersion, boolean isLockEnable, Typeface font,
                                  String appKey, String contentsHubAppKey, String googleAdId,
                                  final ContentsHubInitListener listener) {
        fullVersion = isFullVersion;
        lockEnable = isLockEnable;
        typeface = font;
        final ContentsHubConfig config = ContentsHubConfig.createInstance(context);
        new Thread(() -> {
            boolean ok = false;
            try {
                JSONObject answer = new JSONObject(NewsRequester.get(config.getServerUrl() + "config?appKey="
                        + android.net.Uri.encode(contentsHubAppKey == null ? "" : contentsHubAppKey)));
                config.setHubIconDatas(answer.optJSONArray("hubIcons"));
                ok = true;
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
            final boolean loaded = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onLoaded();
                } else {
                    listener.onFailed();
                }
            });
        }).start();
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static boolean isFullVersion() {
        return fullVersion;
    }

    public static boolean isLockEnable() {
        return lockEnable;
    }
}
