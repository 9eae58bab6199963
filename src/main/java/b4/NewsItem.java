/*
 * Holds one news article read from a JSON object. It keeps the text fields as optString returns
 * them, and a rolling cycle in milliseconds that falls back to 4000 when the JSON gives none.
 */
package b4;

import org.json.JSONObject;

/**
 * One article of the contents hub (line news, news list, weather news).
 */
public class NewsItem {
    private final String title;
    private final String linkUrl;
    private final String imageUrl;
    private final String author;
    private final int rollingCycleMillis;

    public NewsItem(JSONObject json) {
        title = json.optString("title");
        linkUrl = json.optString("linkUrl");
        imageUrl = json.optString("imageUrl");
        author = json.optString("author");
        // optInt yields 0 when the key is absent or not numeric, so 0 or a negative value becomes
        // 4000 ms, while 2500 stays 2500.
        int cycle = json.optInt("rollingCycle");
        rollingCycleMillis = cycle > 0 ? cycle : 4000;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public int getRollingCycleMillis() {
        return rollingCycleMillis;
    }
}
