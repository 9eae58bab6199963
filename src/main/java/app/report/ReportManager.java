/*
 * Process-wide sender that posts a report as JSON from a new background thread and tells the
 * listener the result on the main thread. getInstance rebuilds the manager when the application
 * context differs. Each sendImageReport call builds the body on its own thread and reads the
 * server base from manifest meta-data. Only HTTP 200 counts as success.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.util.LogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends user reports (JSON POST to report/image) to the content server named by the manifest
 * meta-data com.lantatix.screen.sdk.contents.server.
 */
public class ReportManager {

    public interface OnSendToServerListener {
        /** Called on the main thread. */
        void onSendToServerDone(boolean isSuccess);
    }

    private static ReportManager instance;
    private final Context context;

    public static synchronized ReportManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (tests) gets a new manager
        if (instance == null || instance.context != app) instance = new ReportManager(app);
        return instance;
    }

    private ReportManager(Context context) {
        this.context = context;
    }

    public void sendImageReport(final String key, final String type, final String subject, final String osVersion,
                                final String appVersion, final OnSendToServerListener listener) {
        new Thread() {
            @Override
            public void run() {
                // Stays false on any exception, whether from JSON, the meta-data lookup, the
                // connection or I/O, so the listener still hears a failure.
                boolean ok = false;
                try {
                    JSONObject body = new JSONObject().put("key", key).put("type", type).put("subject", subject)
                            .put("osVersion", osVersion).put("appVersion", appVersion).put("package", context.getPackageName());
                    String url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getString("com.lantatix.screen.sdk.contents.server") + "report/image";
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                    // Caps each of the connect and read waits at 10 seconds.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // With setDoOutput(true), writing this stream sends the body of the POST; the
                    // stream is closed before the response is read.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Any other status, including other 2xx codes, counts as failure.
                    ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    } finally {
                        // Releases the connection whether the response arrived or an exception was
                        // thrown.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final boolean result = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener means the result is dropped.
                        if (listener != null) listener.onSendToServerDone(result);
                    }
                });
            }
        }.start();
    }
}
