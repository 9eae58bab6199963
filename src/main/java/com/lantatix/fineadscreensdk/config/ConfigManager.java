/*
 * Fetches a JSON config from the server named in the manifest meta-data and caches the raw text in
 * one preferences file with its fetch time. The getters parse that text again on each call and
 * fall back to defaults when it is missing or unreadable. Fetches run on a new background thread,
 * and a listener is called on that thread. The same preferences also hold app state such as
 * selected categories, app info, notification text, store info, volume and permission-check
 * results. Callers share one instance per application context.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.data.ContentsCategory;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.fineadscreensdk.util.AppInfoLoader;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Remote SDK config and the app's own SDK settings. The config (app key, contents-hub key, host app,
 * contents categories, lock-screen switches, ad grace period) comes from the config server that the
 * manifest meta-data {@link #META_SERVER} names, and is kept in preferences; it is fetched again when
 * it is older than {@link #UPDATE_INTERVAL_MS} or after clearConfigUpdateDate().
 */
public class ConfigManager {
    public static final String META_SERVER = "com.lantatix.screen.sdk.server";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, so a config is due again one day after its last
     * successful fetch.
     */
    public static final long UPDATE_INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static final String PREF_NAME = "fassdk_config";
    private static final String KEY_SERVER_CONFIG = "serverConfig";
    private static final String KEY_UPDATE_DATE = "configUpdateDate";
    private static final int TIMEOUT_MS = 10000;

    private static ConfigManager instance;
    private final Context context;
    private final SharedPreferences pref;

    private ConfigManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context avoids holding an Activity. A call with a different
        // application context replaces the shared instance.
        if (instance == null || instance.context != app) instance = new ConfigManager(app);
        return instance;
    }

    // ---- remote config ----

    /** The stored server config (JSON text), empty before the first successful fetch. */
    public String getServerConfig() {
        return pref.getString(KEY_SERVER_CONFIG, "");
    }

    /**
     * A missing or unparsable stored config becomes an empty object, so every getter returns its
     * default value.
     */
    private JSONObject getConfig() {
        try {
            String config = getServerConfig();
            return TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void clearConfigUpdateDate() {
        // Zero makes now − last at least a day, so the next isConfigUpdateDue returns true.
        pref.edit().putLong(KEY_UPDATE_DATE, 0).apply();
    }

    private boolean isConfigUpdateDue() {
        long last = pref.getLong(KEY_UPDATE_DATE, 0);
        // An empty stored config is always due. For example, a fetch at time T is due again from T
        // + 86,400,000.
        return TextUtils.isEmpty(getServerConfig()) || System.currentTimeMillis() - last >= UPDATE_INTERVAL_MS;
    }

    /**
     * Fetches the config when it is due, on a new thread, and reports on that thread. A failed fetch
     * reports true only while an earlier config is still stored; the listener may be null.
     */
    public void doCheckConfigAndUpdate(final OnRemoteConfigDataReceiveListener listener) {
        if (!isConfigUpdateDue()) {
            if (listener != null) listener.onRemoteConfigDataReceived(true);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    String body = request("config", null);
                    // Parsing first means a body that is not valid JSON throws before it is
                    // stored, so the earlier config survives.
                    new JSONObject(body);
                    // commit writes synchronously on this worker thread, so the config is stored
                    // before the listener runs.
                    pref.edit().putString(KEY_SERVER_CONFIG, body).putLong(KEY_UPDATE_DATE, System.currentTimeMillis()).commit();
                    ok = true;
                } catch (Exception e) {
                    LogUtil.e("ConfigManager", "config update failed: " + e);
                    // Reports success only while an earlier config is still stored for the getters
                    // to use.
                    ok = !TextUtils.isEmpty(getServerConfig());
                }
                if (listener != null) listener.onRemoteConfigDataReceived(ok);
            }
        }.start();
    }

    /** Asks the server for the app info matching params, stores it and reports it (null on failure). */
    public void doProcessAppInfoRequest(final JSONObject params, final OnAppInfoDataReceiveListener listener) {
        new Thread() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    String body = request("appinfo", params != null ? params.toString() : "{}");
                    // The body is stored as type-0 app info only after it parses, so the
                    // listener's success flag matches what was saved.
                    result = new JSONObject(body);
                    setAppInfoData(body, 0);
                } catch (Exception e) {
                    LogUtil.e("ConfigManager", "app info request failed: " + e);
                }
                if (listener != null) listener.onAppInfoDataReceived(result != null, result);
            }
        }.start();
    }

    public void onScreenOn() {
        // Starts a background refresh with no listener, and only when the config is due.
        if (isConfigUpdateDue()) doCheckConfigAndUpdate(null);
    }

    public void doPorcessNetworkWork() {
        // Same due-check and background refresh as onScreenOn.
        if (isConfigUpdateDue()) doCheckConfigAndUpdate(null);
    }

    /** GET (post == null) or POST to &lt;server&gt;/&lt;path&gt;?package=&lt;this package&gt;; the body of a 200 answer. */
    private String request(String path, String post) throws Exception {
        String server = getServerUrl();
        // Without the meta-data entry every fetch fails here, and the callers log the exception.
        if (TextUtils.isEmpty(server)) throw new IllegalStateException("no " + META_SERVER + " meta-data");
        // The query carries both the package name and the SDK version.
        Uri uri = Uri.parse(server).buildUpon().appendPath(path)
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("sdkVersion", LibraryConfig.SDK_VERSION).build();
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (post != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(post.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Any status other than 200 throws, so error pages are never stored as config.
            if (code != HttpURLConnection.HTTP_OK) throw new IllegalStateException("HTTP " + code);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs after a return or an exception, so the connection is released either way.
            conn.disconnect();
        }
    }

    private String getServerUrl() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data or lacks the key, and request treats
            // both as not configured.
            return info.metaData != null ? info.metaData.getString(META_SERVER) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- values of the config ----

    public String getAppKey() { return getConfig().optString("appKey", ""); }
    public String getContentsHubAppKey() { return getConfig().optString("contentsHubAppKey", ""); }
    public String getHostAppPackageName() { return getConfig().optString("hostAppPackageName", ""); }
    public boolean getScreenActivation() { return getConfig().optBoolean("screenActivation", true); }
    public JSONObject getScreenInactiveInduction() { return getConfig().optJSONObject("screenInactiveInduction"); }
    public JSONObject getInitialSetup() { return getConfig().optJSONObject("initialSetup"); }
    public boolean getConfigAskToLock() { return getConfig().optBoolean("askToLock", false); }
    public boolean isPreloadAD() { return getConfig().optBoolean("preloadAD", false); }
    public boolean disableHomeButton() { return getConfig().optBoolean("disableHomeButton", false); }

    /** No ads during the first "ignoreADHours" hours after install. */
    public boolean isIgnoreADForRecentInstall() {
        // Zero, negative or absent means no install grace period.
        int hours = getConfig().optInt("ignoreADHours", 0);
        if (hours <= 0) return false;
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // 60L makes the product a long. For example, 6 hours gives 21,600,000 ms, so an app
            // installed 2 hours ago still returns true.
            return System.currentTimeMillis() - installed < hours * 60L * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** The categories the config offers. */
    public ArrayList<ContentsCategory> getContentsCategory() {
        ArrayList<ContentsCategory> list = new ArrayList<>();
        JSONArray array = getConfig().optJSONArray("contentsCategory");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry becomes a category by its string value, and an absent array gives an
            // empty list.
            list.add(new ContentsCategory(array.optString(i)));
        }
        return list;
    }

    /** A new list each call: the user's choice, else the config's default, else "english". */
    public ArrayList<String> getSelectedContentsCategory() {
        ArrayList<String> list = new ArrayList<>();
        try {
            String saved = pref.getString("selectedContentsCategory", null);
            // A saved choice wins even when its array is empty, and the config's default is used
            // only when nothing was ever saved.
            JSONArray array = saved != null ? new JSONArray(saved) : getConfig().optJSONArray("defaultContentsCategory");
            for (int i = 0; array != null && i < array.length(); i++) list.add(array.getString(i));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Entries read before a parse failure are kept, and "english" is added only when nothing
        // was read.
        if (list.isEmpty()) list.add("english");
        return list;
    }

    public void setSelectedContentsCategory(ArrayList<String> categories) {
        pref.edit().putString("selectedContentsCategory", new JSONArray(categories).toString()).apply();
    }

    // ---- app state kept with the config ----

    public boolean isFirstLaunchedApp() { return pref.getBoolean("firstLaunchedApp", true); }
    public void setFirstLaunchedApp() { pref.edit().putBoolean("firstLaunchedApp", false).apply(); }
    public void setLaunchScreenActivityDate() { pref.edit().putLong("launchScreenActivityDate", System.currentTimeMillis()).apply(); }

    /** App info by source (ScreenSyncManager.TYPE_SERVER 0 / TYPE_LINKER 1), JSON text or null. */
    public String getAppInfoData(int type) { return pref.getString("appInfoData_" + type, null); }
    public void setAppInfoData(String data, int type) { pref.edit().putString("appInfoData_" + type, data).apply(); }

    /** The notification text the host app set (ScreenAPI.doSetNotificationData), null when none is kept. */
    public NotificationData getAppNotificationData() {
        try {
            // A missing key makes the JSONObject constructor throw, and the catch turns that into
            // null.
            JSONObject obj = new JSONObject(pref.getString("appNotificationData", null));
            return new NotificationData(obj.optString("title", null), obj.optString("message", null));
        } catch (Exception e) {
            return null;
        }
    }

    public void setAppNotificationData(NotificationData data) {
        // Putting null removes the key, so a later get returns null.
        pref.edit().putString("appNotificationData", data != null ? data.toJson() : null).apply();
    }

    /** Cached store info (icon, name) of a package, null when none is kept. */
    public AppInfoLoader.AppInfoData getAppPlaystoreInfo(String pkg) {
        try {
            JSONObject obj = new JSONObject(pref.getString("playstoreInfo_" + pkg, null));
            AppInfoLoader.AppInfoData data = new AppInfoLoader.AppInfoData();
            data.icon_url = obj.optString("icon_url");
            data.app_name = obj.optString("app_name");
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public void setAppPlaystoreInfo(String pkg, AppInfoLoader.AppInfoData data) {
        try {
            // A null data throws here and is only logged, so nothing is stored.
            pref.edit().putString("playstoreInfo_" + pkg, new JSONObject().put("icon_url", data.icon_url).put("app_name", data.app_name).toString()).apply();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public String getContentsConfig(String key) { return pref.getString("contents_" + key, ""); }
    public void setContentsConfig(String key, String value) { pref.edit().putString("contents_" + key, value).apply(); }

    public int getEnglishVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Until a volume is saved, this follows the device's current music-stream volume.
        return pref.getInt("englishVolume", audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0);
    }

    public void setEnglishVolume(int volume) { pref.edit().putInt("englishVolume", volume).apply(); }

    /** 1 = granted at the last check, 2 = denied; def when the group was never checked. */
    public int getCheckedPermissionGroupStatus(String group, int def) { return pref.getInt("permStatus_" + group, def); }
    public int getCheckedCountPermissionGroup(String group) { return pref.getInt("permCount_" + group, 0); }

    public void setCheckedPermissionGroup(String group, boolean granted) {
        // Each check overwrites the status and raises the count by one. For example, a first
        // denial stores status 2 and count 1.
        pref.edit().putInt("permStatus_" + group, granted ? 1 : 2)
                .putInt("permCount_" + group, getCheckedCountPermissionGroup(group) + 1).apply();
    }
}
