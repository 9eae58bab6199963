/*
 * Fetches CPI campaign ids for this app from a server named in the manifest meta-data and reports
 * them to a listener. The constructor starts a worker thread that runs fetch. fetch returns the
 * ids, or null on any failure. The result is posted to the main looper, where a null or empty
 * answer becomes onFailure and anything else becomes onSuccess. Each construction makes exactly
 * one request.
 */
package cpi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantatix.util.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the CPI campaign ids of this app's notification from the CPI server (manifest meta-data
 * com.lantatix.cpi.server): GET {server}/cpi?package=P answers {"campaignIds": "..."}.
 * Starts on construction; the listener is called on the main thread.
 */
public class GetNotificationCpiData {
    public static final String META_SERVER = "com.lantatix.cpi.server";

    public interface OnCpiDataListener {
        void onSuccess(String campaignIds);

        void onFailure();
    }

    public GetNotificationCpiData(Context context, final OnCpiDataListener listener) {
        // Only the application context is captured by the thread, so a short-lived context passed
        // in is not held while the request runs.
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            String ids = fetch(app);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (TextUtils.isEmpty(ids)) listener.onFailure();
                else listener.onSuccess(ids);
            });
        }).start();
    }

    private static String fetch(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle or no server entry, no request is made and the listener
            // gets onFailure.
            String server = info.metaData == null ? null : info.metaData.getString(META_SERVER);
            if (TextUtils.isEmpty(server)) return null;
            // appendPath adds a cpi segment after whatever path the server value already has, and
            // the package name is encoded as the package query parameter.
            String url = Uri.parse(server).buildUpon().appendPath("cpi")
                    .appendQueryParameter("package", context.getPackageName()).build().toString();
            // try-with-resources closes the response on every path, including the early returns
            // below.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return null;
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // A missing campaignIds field gives null, which the main-thread step turns into
                // onFailure.
                return json.has("campaignIds") ? json.get("campaignIds").getAsString() : null;
            }
        } catch (Exception e) {
            // Any failure (package lookup, network, non-object JSON) is logged and becomes a null
            // result instead of being thrown.
            LogUtil.printStackTrace(e);
            return null;
        }
    }
}
