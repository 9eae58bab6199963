/*
 * Names and icons for contents categories from app resources, and downloads of per-category
 * content databases. A category's download URL and version come from the stored server config, and
 * the downloaded version is kept in a separate preferences file. A database counts as current when
 * that stored version matches the server's and the file exists. Downloads run on a background
 * thread over the selected categories, and the listener gets RESULT_OK or RESULT_FAIL on that
 * thread.
 */
package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Contents categories: names and icons, and the contents databases that some categories download.
 * The remote config's "contentsDB" object maps a category to {"url", "version"}; a category's
 * database is stored as getDatabasePath("contents_&lt;category&gt;.db").
 */
public class ScreenContentsManager {
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 2;
    private static ScreenContentsManager instance;
    private final Context context;
    private final SharedPreferences pref;

    private ScreenContentsManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences("fassdk_contents_db", Context.MODE_PRIVATE);
    }

    public static synchronized ScreenContentsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new ScreenContentsManager(app);
        return instance;
    }

    public String getContentsCategoryName(String category) {
        try {
            // If the resource lookup throws, the raw category key is shown instead.
            return RManager.getText(context, "fassdk_screen_category_" + category);
        } catch (Exception e) {
            return category;
        }
    }

    public int getContentsCategoryIcon(String category) {
        String name = category;
        // Some categories reuse another icon name. For example, "album" looks up
        // "fassdk_quick_gallery", while other categories use their own name.
        if ("album".equalsIgnoreCase(category)) name = "gallery";
        else if ("domesticTrip".equalsIgnoreCase(category)) name = "travel";
        else if ("optimization".equalsIgnoreCase(category)) name = "boost";
        else if ("health".equalsIgnoreCase(category)) name = "idiom";
        return RManager.getDrawableID(context, "fassdk_quick_" + name);
    }

    private JSONObject getDBInfo(String category) {
        try {
            // Reads the stored config text directly, so a category without an entry, or no config
            // at all, gives null.
            JSONObject dbs = new JSONObject(ConfigManager.getInstance(context).getServerConfig()).optJSONObject("contentsDB");
            return dbs != null ? dbs.optJSONObject(category) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isCategoryDBOnServer(String category) {
        return getDBInfo(category) != null;
    }

    public void clearCategoryDBInfo(String category) {
        pref.edit().remove("version_" + category).apply();
    }

    private boolean isDBCurrent(String category) {
        JSONObject info = getDBInfo(category);
        // No server entry counts as current because there is nothing to download. A stored default
        // of −1 never equals the server's version of 0 or more, and a deleted file forces a
        // download even when the versions match.
        return info == null || (pref.getInt("version_" + category, -1) == info.optInt("version", 0)
                && context.getDatabasePath("contents_" + category + ".db").exists());
    }

    public boolean isNeedDownloadContents(ArrayList<String> categories) {
        for (String category : categories) {
            // Returns as soon as one category needs a download. An empty list needs none.
            if (!isDBCurrent(category)) return true;
        }
        return false;
    }

    /** Downloads the databases of the selected categories that are missing or outdated. */
    public void doCheckAndUpdateDB(ScreenCategoryDBListener listener) {
        update(false, listener);
    }

    /** Downloads the databases of every selected category again. */
    public void doUpdateDBForce(ScreenCategoryDBListener listener) {
        update(true, listener);
    }

    private void update(final boolean force, final ScreenCategoryDBListener listener) {
        // The selection is read on the calling thread, so changes made after this call do not
        // affect this run.
        final List<String> categories = ConfigManager.getInstance(context).getSelectedContentsCategory();
        new Thread() {
            @Override
            public void run() {
                int result = RESULT_OK;
                for (String category : categories) {
                    JSONObject info = getDBInfo(category);
                    // Skips categories the server does not offer and, unless forced, those already
                    // current.
                    if (info == null || (!force && isDBCurrent(category))) continue;
                    if (!download(info.optString("url"), context.getDatabasePath("contents_" + category + ".db"))) {
                        // One failure marks the whole run failed but does not stop the remaining
                        // categories.
                        result = RESULT_FAIL;
                        continue;
                    }
                    // The version is recorded only after the file is in place. commit makes it
                    // stored before the listener is called.
                    pref.edit().putInt("version_" + category, info.optInt("version", 0)).commit();
                }
                if (listener != null) listener.onLoad(result);
            }
        }.start();
    }

    private boolean download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        try {
            // The databases directory may not exist before the first database is created.
            target.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                // Writing to a separate .part file means an interrupted download never leaves a
                // partly written file under the database name.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // The new file takes the database name only after the whole body is written, and a
            // failed rename reports failure.
            return part.renameTo(target);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Removes the partial file after any exception, so the next attempt starts clean.
            part.delete();
            return false;
        }
    }
}
