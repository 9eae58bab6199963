package b4;

import org.json.JSONObject;

/**
 * One weather news article (WeatherNewsLayout).
 */
public class WeatherNewsItem extends NewsItem {
    public WeatherNewsItem(JSONObject json) {
        super(json);
    }
}
