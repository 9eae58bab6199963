package b4;

import org.json.JSONObject;

/**
 * One line news for the notification (NewsNotiManager).
 */
public class LineNews extends NewsItem {
    public LineNews(JSONObject json) {
        super(json);
    }
}
