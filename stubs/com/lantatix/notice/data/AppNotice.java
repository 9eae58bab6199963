// Stand-in for com.lantatix.notice.data.AppNotice of the maker's notice library (not served by any
// registry): one notice of the app config, {"id","type" (0 popup, 1 image),"values":{"title",
// "message","imgUrl","action"}}.
package com.lantatix.notice.data;

import org.json.JSONObject;

public class AppNotice {
    public String id;
    public int type;
    public final Values values = new Values();

    public static class Values {
        public String title;
        public String message;
        public String imgUrl;
        String action;

        /** A URL to open, "update" for the store page of the app, or empty. */
        public String getAction() {
            return action;
        }
    }

    public AppNotice(JSONObject json) {
        id = json.optString("id");
        type = json.optInt("type");
        JSONObject v = json.optJSONObject("values");
        if (v != null) {
            values.title = v.optString("title");
            values.message = v.optString("message");
            values.imgUrl = v.optString("imgUrl");
            values.action = v.optString("action");
        }
    }
}
