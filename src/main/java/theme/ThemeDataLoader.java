/*
 * Fetches theme lists over HTTP on one shared background thread and keeps the latest results in
 * memory. Each reload builds a path and query. load() reads the server base, downloads the JSON
 * reply and parses it with Gson. It then posts back to the main thread, where a per-call handler
 * replaces the stored list and the listener learns whether the fetch succeeded. Requests share a
 * single-thread executor, so they run one at a time in the order they were made.
 */
package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Theme lists from the theme server: photo tab themes, recommended themes by option, the search
 * keyword ranking. The server address is the setting "theme_server_url" (preferences
 * "fassdk_theme"), by default the string resource fassdk_theme_server_url. Listeners are called on
 * the main thread.
 */
public class ThemeDataLoader {
    public static final String OPTION_SEARCH = "search";

    private static ThemeDataLoader instance;
    /**
     * Static, so every instance shares this one thread and requests never overlap.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Replaced, not changed, on each successful reload, so a list obtained earlier keeps its old
     * contents. It is written only on the main thread.
     */
    private List<String> keywordRankList = new ArrayList<>();
    private List<PhotoTheme> photoThemeList = new ArrayList<>();
    /**
     * Keyed by option, with a null option stored under the empty string.
     */
    private final Map<String, List<PhotoTheme>> recommendThemes = new HashMap<>();

    public interface ThemeLoadListener {
        void onSendToServerDone(boolean success);
    }

    public static class PhotoTheme {
        public int index;
        public String imageUrl;
        public String thumbUrl;
        public String fromUri;
    }

    /**
     * Gson fills these fields from the reply's JSON keys keywords and themes; a key that is
     * missing leaves its field null.
     */
    private static class Reply {
        List<String> keywords;
        List<PhotoTheme> themes;
    }

    private ThemeDataLoader(Context context) {
        app = context.getApplicationContext();
    }

    public static synchronized ThemeDataLoader getInstance(Context context) {
        // A call with a different application context replaces the instance, which drops the
        // loaded lists.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ThemeDataLoader(context);
        }
        return instance;
    }

    public List<String> getKeywordRankList() {
        return keywordRankList;
    }

    public List<PhotoTheme> getPhotoThemeList() {
        return photoThemeList;
    }

    /**
     * Themes of a recommend option (OPTION_SEARCH for the search screen); empty until loaded.
     */
    public List<PhotoTheme> getRecommendThemeList(String option) {
        List<PhotoTheme> list = recommendThemes.get(option);
        // On a miss a new empty list is returned, so changes to it are not kept.
        return list != null ? list : new ArrayList<PhotoTheme>();
    }

    public void reloadThemeKeywordRankList(final ThemeLoadListener listener) {
        load("keyword/rank", null, new ReplyHandler() {
            @Override
            public void onReply(Reply reply) {
                keywordRankList = reply.keywords != null ? reply.keywords : new ArrayList<String>();
            }
        }, listener);
    }

    public void reloadPhotoThemeInfo(ThemeLoadListener listener) {
        load("photo/info", null, new ReplyHandler() {
            @Override
            public void onReply(Reply reply) {
                photoThemeList = reply.themes != null ? reply.themes : new ArrayList<PhotoTheme>();
            }
        }, listener);
    }

    public void reloadRecommendTheme(final String option, int startIndex, int endIndex, ThemeLoadListener listener) {
        final String key = option != null ? option : "";
        // For the search screen the query is option=search&start=0&end=200.
        load("photo/recommend", "option=" + Uri.encode(key) + "&start=" + startIndex + "&end=" + endIndex, new ReplyHandler() {
            @Override
            public void onReply(Reply reply) {
                recommendThemes.put(key, reply.themes != null ? reply.themes : new ArrayList<PhotoTheme>());
            }
        }, listener);
    }

    /**
     * @param listener may be null
     */
    public void reloadRecommendThemeForSearch(ThemeLoadListener listener) {
        reloadRecommendTheme(OPTION_SEARCH, 0, 200, listener);
    }

    private interface ReplyHandler {
        void onReply(Reply reply);
    }

    private String getServerUrl() {
        SharedPreferences prefs = app.getSharedPreferences("fassdk_theme", Context.MODE_PRIVATE);
        return prefs.getString("theme_server_url", app.getString(R.string.fassdk_theme_server_url));
    }

    private void load(final String path, final String query, final ReplyHandler handler, final ThemeLoadListener listener) {
        // The base is read on the calling thread and joined to the path with no separator, so it
        // must end with one.
        final String base = getServerUrl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Reply reply = null;
                // With no server address configured, no request is made and the listener still
                // gets false.
                if (!TextUtils.isEmpty(base)) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(base + path + (query != null ? "?" + query : "")).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // Any status other than 200, and any exception while connecting, reading
                        // or parsing, leaves the reply null.
                        if (connection.getResponseCode() == 200) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            try (InputStream in = connection.getInputStream()) {
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    bytes.write(buffer, 0, n);
                                }
                            }
                            // Gson returns null for an empty body, which counts as a failure.
                            reply = new Gson().fromJson(bytes.toString("UTF-8"), Reply.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                final Reply result = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The handler runs only for a parsed reply, so a failed reload keeps the
                        // previous list. The listener, if any, is told the outcome either way.
                        if (result != null) {
                            handler.onReply(result);
                        }
                        if (listener != null) {
                            listener.onSendToServerDone(result != null);
                        }
                    }
                });
            }
        });
    }
}
