// Stand-in for com.lantatix.push.FineFCMManager of the maker's push library (Firebase Cloud Messaging;
// not served by any registry): keeps the topics the app subscribes to on this device. No push server.
package com.lantatix.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class FineFCMManager {
    private static FineFCMManager instance;
    private final SharedPreferences prefs;

    private FineFCMManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("fine_fcm", Context.MODE_PRIVATE);
    }

    public static synchronized FineFCMManager getInstance(Context context) {
        if (instance == null) {
            instance = new FineFCMManager(context);
        }
        return instance;
    }

    /** Adds the topic to the device's subscriptions. */
    public void subscribeTopic(String topic) {
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).apply();
    }
}
