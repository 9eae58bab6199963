/*
 * Holds a title and a message and turns them into a JSON object with the keys "title" and
 * "message".
 */
package com.lantatix.fineadscreensdk.sync.data;

import org.json.JSONObject;

/** Notification text the host app hands to the SDK (ScreenAPI.doSetNotificationData). */
public class NotificationData {
    public String title;
    public String message;

    public NotificationData(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            // With org.json, putting null removes the key, so a null title or message is left out
            // of the output.
            obj.put("title", title);
            obj.put("message", message);
        } catch (Exception ignored) {
        }
        return obj.toString();
    }
}
