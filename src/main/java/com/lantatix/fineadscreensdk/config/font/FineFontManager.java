/*
 * Fetches the font list on a new thread, puts the built-in font first and keeps the result in
 * memory. It downloads a font's bytes over HTTP into a fonts folder under the app's files
 * directory and turns that file into a Typeface. Both network calls report back through a Handler
 * on the main looper, so listeners run on the UI thread. Preferences hold the current font as its
 * FineFont JSON text and a set of clicked font ids. setFontClickAll marks only the fonts of the
 * most recent doLoadFontList, so before a list has loaded it does nothing.
 */
package com.lantatix.fineadscreensdk.config.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Lock-screen fonts: the built-in font plus the list of the content server's fonts (GET
 * font/list?category=..., JSON {"fonts":[...]}), downloaded into
 * files/fonts. The chosen font and the fonts already clicked (no more "new" badge) are kept in
 * preferences.
 */
public class FineFontManager {

    /**
     * Runs on the main thread. On failure the list still holds the built-in font.
     */
    public interface FontListReceiveListener {
        void onReceive(boolean isSuccess, ArrayList<FineFont> fontList);
    }

    /**
     * Runs on the main thread after the download thread ends; the result is 1 when the fetch or
     * the file write threw.
     */
    public interface FontDownloadReceiveListener {
        /** 0 = downloaded. */
        void onReceive(int result);
    }

    /**
     * Preference key of the current font, stored as FineFont.toString(), which is its JSON.
     */
    private static final String KEY_CURRENT = "current_font";
    /**
     * Preference key of the string set of clicked font ids, written by setFontClick and read by
     * isNew.
     */
    private static final String KEY_CLICKED = "clicked_fonts";
    private static FineFontManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last loaded list, written by the load thread and read by setFontClickAll; both lock on the
     * list itself.
     */
    private final ArrayList<FineFont> fonts = new ArrayList<>();

    public static synchronized FineFontManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (tests) gets a new manager
        if (instance == null || instance.context != app) instance = new FineFontManager(app);
        return instance;
    }

    private FineFontManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("fine_font", Context.MODE_PRIVATE);
    }

    /**
     * The id stays -1 and the file name stays empty, so isExistFontFile is false and getTypeface
     * falls back to Typeface.DEFAULT.
     */
    private FineFont getDefaultFont() {
        FineFont font = new FineFont();
        font.name = ResourceLoader.createInstance(context).getString("fassdk_font_default");
        return font;
    }

    /** The font part of the content server (manifest meta-data com.lantatix.screen.sdk.contents.server). */
    private String getServerUrl() throws Exception {
        // "font/" is appended directly, so the meta-data value needs its own trailing slash: a
        // value ending in "/api/" gives ".../api/font/".
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.lantatix.screen.sdk.contents.server") + "font/";
    }

    /** The built-in font first, then the server's; isSuccess is false when the server gave no list. */
    public void doLoadFontList(final String category, final FontListReceiveListener listener) {
        new Thread() {
            @Override
            public void run() {
                // The built-in font is added before the request, so even a failed load returns a
                // one-element list.
                final ArrayList<FineFont> list = new ArrayList<>();
                list.add(getDefaultFont());
                boolean ok = false;
                try {
                    // A null category is sent as an empty parameter; encoding keeps spaces and
                    // symbols from breaking the query string.
                    String url = getServerUrl() + "list?category=" + URLEncoder.encode(category == null ? "" : category, "UTF-8");
                    // A non-200 status, malformed JSON or a missing "fonts" array throws and
                    // leaves ok false. Fonts parsed before a failing element stay in the list.
                    JSONArray array = new JSONObject(new String(fetch(url), "UTF-8")).getJSONArray("fonts");
                    for (int i = 0; i < array.length(); i++) list.add(new FineFont(array.getJSONObject(i)));
                    ok = true;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                // The cache is replaced on success and on failure alike, so after a failed load it
                // holds only the built-in font.
                synchronized (fonts) {
                    fonts.clear();
                    fonts.addAll(list);
                }
                final boolean isSuccess = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onReceive(isSuccess, list);
                    }
                });
            }
        }.start();
    }

    public void downloadFont(final FineFont font, final FontDownloadReceiveListener listener) {
        new Thread() {
            @Override
            public void run() {
                // Stays 1 unless every step below succeeds.
                int result = 1;
                try {
                    // An http or https URL is used as is; anything else is read as a path under
                    // the server's font/ folder.
                    String url = font.fontUrl.startsWith("http") ? font.fontUrl : getServerUrl() + font.fontUrl;
                    byte[] data = fetch(url);
                    // The file is named from the font's fileName, not from its URL.
                    File file = getFontFile(font);
                    // Creates files/fonts on the first download. When the folder already exists,
                    // mkdirs returns false and that result is ignored.
                    file.getParentFile().mkdirs();
                    // All bytes are in memory before the file is opened, so a failed fetch creates
                    // no file.
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    result = 0;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                final int res = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onReceive(res);
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the whole body into memory. It throws on the 10 s connect or 20 s read timeout and on
     * any status other than 200, and disconnects in every case.
     */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    private File getFontFile(FineFont font) {
        // Only getName() of the stored name is kept, so "a/b.ttf" lands as fonts/b.ttf.
        return new File(new File(context.getFilesDir(), "fonts"), new File(font.getFontFileName()).getName());
    }

    public boolean isExistFontFile(FineFont font) {
        // An empty file name, as for the built-in font or a server entry without fileName, counts
        // as not downloaded.
        return font != null && !TextUtils.isEmpty(font.getFontFileName()) && getFontFile(font).isFile();
    }

    /** Path of the downloaded file, or null for the built-in font or a font not downloaded. */
    public String getFontFilePath(FineFont font) {
        return isExistFontFile(font) ? getFontFile(font).getAbsolutePath() : null;
    }

    /** Deleting the current font makes the built-in font current. */
    public boolean deleteFont(FineFont font) {
        // Returns false for the built-in font and for fonts without a file, and leaves the current
        // font as it is.
        if (!isExistFontFile(font)) return false;
        // Fonts are matched by id. The current font is switched first, so a reader gets the
        // built-in font and not a file about to be deleted.
        if (getCurrentFont().id == font.id) setCurrentFont(getDefaultFont());
        return getFontFile(font).delete();
    }

    public FineFont getCurrentFont() {
        try {
            String json = prefs.getString(KEY_CURRENT, null);
            // A stored value that fails to parse falls through to the built-in font.
            if (json != null) return new FineFont(new JSONObject(json));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return getDefaultFont();
    }

    public void setCurrentFont(FineFont font) {
        // Null is ignored. apply saves in the background, but the in-memory preferences change at
        // once, so getCurrentFont sees the new font immediately.
        if (font != null) prefs.edit().putString(KEY_CURRENT, font.toString()).apply();
    }

    /** The built-in typeface for the built-in font or a font whose file is gone. */
    public Typeface getTypeface(FineFont font) {
        try {
            String path = getFontFilePath(font);
            // createFromFile can throw on an unreadable file; that case also ends in
            // Typeface.DEFAULT.
            if (path != null) return Typeface.createFromFile(path);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return Typeface.DEFAULT;
    }

    public Typeface getCurrentTypface() {
        return getTypeface(getCurrentFont());
    }

    public boolean isHot(FineFont font) {
        return font.isHot;
    }

    /** A new font stops being new once it has been clicked. */
    public boolean isNew(FineFont font) {
        // Ids are kept as strings because preferences store only string sets.
        return font.isNew && !prefs.getStringSet(KEY_CLICKED, new HashSet<String>()).contains(String.valueOf(font.id));
    }

    public void setFontClick(FineFont font) {
        // Copied because the set returned by getStringSet must not be modified in place; a new set
        // is what gets saved.
        Set<String> clicked = new HashSet<>(prefs.getStringSet(KEY_CLICKED, new HashSet<String>()));
        clicked.add(String.valueOf(font.id));
        prefs.edit().putStringSet(KEY_CLICKED, clicked).apply();
    }

    /** Every font of the last loaded list counts as clicked. */
    public void setFontClickAll() {
        synchronized (fonts) {
            // Each call does its own read, add and apply, so n fonts cause n preference writes.
            for (FineFont font : fonts) setFontClick(font);
        }
    }
}
