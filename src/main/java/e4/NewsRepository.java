/*
 * Caches news arrays received from the hub server in the chub_news preferences file, stored as
 * JSON text under a key. Each store call also records the current time under key + "_time". The
 * check…UpdateTime methods report whether the key is missing or older than 30 minutes. The get…
 * methods parse the stored text back into item objects, and unreadable text yields an empty list.
 */
package e4;

import android.content.Context;
import android.content.SharedPreferences;

import b4.LineNews;
import b4.NewsItem;
import b4.WeatherNewsItem;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Last news lists the hub server gave (line news, weather news, news lists per category), kept in
 * preferences with the time they came; a list older than 30 minutes is due for a refresh.
 */
public class NewsRepository {
    static final String LINE = "line";
    static final String WEATHER = "weather";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long UPDATE_INTERVAL_MS = 30 * 60 * 1000L;
    private final SharedPreferences pref;

    private NewsRepository(Context context) {
        pref = context.getApplicationContext().getSharedPreferences("chub_news", Context.MODE_PRIVATE);
    }

    public static NewsRepository createInstance(Context context) {
        return new NewsRepository(context);
    }

    /** Key of a news list: "list" for all categories, else "list_" + category. */
    public static String listKey(String category) {
        // A null category maps to "list", and "sports" maps to "list_sports". The same key is used
        // for both storing and checking freshness.
        return category == null ? "list" : "list_" + category;
    }

    public void store(String key, JSONArray items) {
        // The text and its timestamp go into one editor, so apply writes them together.
        pref.edit().putString(key, items.toString()).putLong(key + "_time", System.currentTimeMillis()).apply();
    }

    boolean isDue(String key) {
        // Due when the key is absent, or when at least 1,800,000 ms have passed since the stored
        // time. A list stored 29 minutes ago is not due; one stored exactly 30 minutes ago is. If
        // the time entry is missing while the key exists, the default of 0 makes the list due.
        return !pref.contains(key) || System.currentTimeMillis() - pref.getLong(key + "_time", 0) >= UPDATE_INTERVAL_MS;
    }

    JSONArray load(String key) {
        try {
            // An absent key reads as "[]", an empty list. Text that does not parse is logged and
            // also becomes an empty list.
            return new JSONArray(pref.getString(key, "[]"));
        } catch (Exception e) {
            Logger2.printStackTrace(e);
            return new JSONArray();
        }
    }

    public boolean checkLineNewsUpdateTime() {
        return isDue(LINE);
    }

    public boolean checkWeatherNewsUpdateTime() {
        return isDue(WEATHER);
    }

    public boolean checkNewsListUpdateTime(String category) {
        return isDue(listKey(category));
    }

    public ArrayList<NewsItem> getLineNewsList() {
        ArrayList<NewsItem> list = new ArrayList<>();
        JSONArray items = load(LINE);
        for (int i = 0; i < items.length(); i++) {
            // optJSONObject gives null for an element that is not a JSON object, and that null is
            // passed to the constructor as it is.
            list.add(new LineNews(items.optJSONObject(i)));
        }
        return list;
    }

    public ArrayList<WeatherNewsItem> getWeatherNewsList() {
        ArrayList<WeatherNewsItem> list = new ArrayList<>();
        JSONArray items = load(WEATHER);
        for (int i = 0; i < items.length(); i++) {
            list.add(new WeatherNewsItem(items.optJSONObject(i)));
        }
        return list;
    }

    public ArrayList<NewsItem> getNewsList(String category) {
        ArrayList<NewsItem> list = new ArrayList<>();
        JSONArray items = load(listKey(category));
        for (int i = 0; i < items.length(); i++) {
            list.add(new NewsItem(items.optJSONObject(i)));
        }
        return list;
    }
}
