/*
 * Requests news from the hub server and reports whether it arrived. Each public request method
 * builds its parameters and calls request. request fetches JSON on a new thread through get,
 * stores the items array in NewsRepository under a key, and then posts onSuccess or onFailure to
 * the main thread. The result goes to whatever listener is set when it arrives. With no listener
 * the answer is still stored, but nobody is told.
 */
package d4;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import chub.ResultCallback;

import e4.Logger2;
import e4.NewsRepository;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import y3.ContentsHubConfig;

/**
 * Asks the hub server for news on a worker thread, stores the answer in the NewsRepository and
 * reports on the main thread. Line news follow the categories the user chose in the news-category
 * setting (preference "enabled" of file news_category); none chosen means all.
 */
public class NewsRequester {
    private final Context context;
    /**
     * Read on the main thread only when a reply arrives, so a listener set after a request was
     * started still receives that request's result.
     */
    private ResultCallback listener;

    public NewsRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnCHubResponseListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void requestLineNews(String tag) {
        // A set that was never saved is null and sends no category parameter; otherwise the chosen
        // categories are joined with commas, for example two choices become one comma-separated
        // value.
        Set<String> chosen = context.getSharedPreferences("news_category", Context.MODE_PRIVATE).getStringSet("enabled", null);
        request("line", chosen == null ? null : android.text.TextUtils.join(",", chosen), 10, "line");
    }

    public void requestWeatherNews(String tag) {
        request("weather", null, 10, "weather");
    }

    /** The news list of a category (null: every category) for the news screen and the hub pages. */
    public void requestNewsList(String category) {
        // The key from NewsRepository.listKey keeps each category's list, and the null
        // every-category list, apart in the repository.
        request("list", category, 20, NewsRepository.listKey(category));
    }

    private void request(String type, String category, int count, String key) {
        // Every request carries the device language and an item count; for example,
        // requestNewsList with a category asks news/list for 20 items of that category.
        Uri.Builder uri = Uri.parse(ContentsHubConfig.createInstance(context).getServerUrl() + "news/" + type).buildUpon()
                .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                .appendQueryParameter("count", String.valueOf(count));
        if (category != null) {
            uri.appendQueryParameter("category", category);
        }
        new Thread(() -> {
            // Stays false unless parsing and storing both complete; an answer without an items
            // array throws and counts as a failure.
            boolean ok = false;
            try {
                JSONObject answer = new JSONObject(get(uri.build().toString()));
                NewsRepository.createInstance(context).store(key, answer.getJSONArray("items"));
                ok = true;
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
            // Copied into a final local so the main-thread lambda can read it.
            final boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }
            });
        }).start();
    }

    /**
     * Blocking GET with 5-second connect and read timeouts that returns the body decoded as UTF-8.
     * It must run off the main thread, as request does.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        try (InputStream in = con.getInputStream()) {
            // Any status other than 200 is rejected, including other 2xx codes whose stream opens
            // without error.
            if (con.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + con.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the loop stops at any count that is not
            // positive.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs after the stream is closed, on success and on failure alike.
            con.disconnect();
        }
    }
}
