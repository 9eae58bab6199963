/*
 * Looks up an app's icon URL and name on a background thread, then reports the result on the main
 * thread. The server base comes from manifest meta-data, and the package name is URL-encoded into
 * the query. Any failure, whether missing meta-data, a network error, a non-200 status or bad
 * JSON, is logged and reported as isSuccess false with null data.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Store information (icon, name) of an app that is not installed, from the content server named by
 * the manifest meta-data com.lantatix.screen.sdk.contents.server (GET appinfo/?id=package, JSON
 * {icon_url, app_name}).
 */
public class AppInfoLoader {

    public static class AppInfoData {
        public String icon_url;
        public String app_name;
    }

    public interface AppInfoLoaderListener {
        /** Called on the main thread. */
        void onAppInfoReceived(boolean isSuccess, AppInfoData data);
    }

    private final Context context;

    public AppInfoLoader(Context context) {
        // Keeps the application context, because the worker thread may run on after the caller's
        // activity is gone.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call starts its own thread; the listener must not be null, since it is called on every
     * outcome.
     */
    public void doGetAppInfoByPlayStore(final String packageName, final AppInfoLoaderListener listener) {
        new Thread() {
            @Override
            public void run() {
                AppInfoData data = null;
                try {
                    // The meta-data value is joined to "appinfo/" as it stands, so it must end
                    // with "/"; a missing value throws and is reported as a failure.
                    String url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getString("com.lantatix.screen.sdk.contents.server") + "appinfo/?id=" + URLEncoder.encode(packageName, "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 leaves data null, which is reported as a failure.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            // Reads until read returns -1, collecting the whole body before
                            // parsing.
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                            JSONObject json = new JSONObject(out.toString("UTF-8"));
                            data = new AppInfoData();
                            // optString returns "" for a missing key, so a 200 response without
                            // these keys still counts as a success, with empty strings.
                            data.icon_url = json.optString("icon_url");
                            data.app_name = json.optString("app_name");
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                final AppInfoData result = data;
                // The listener is called exactly once on the main thread; success means only that
                // the JSON was parsed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAppInfoReceived(result != null, result);
                    }
                });
            }
        }.start();
    }
}
