package com.lantatix.fineadscreensdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remote SDK config and app key (issue 3 writes this class). Only the member the ad layer reads is
 * here until that version lands.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("fassdk_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) instance = new ConfigManager(context);
        return instance;
    }

    /** The last remote config received, as JSON text ("" before the first). */
    public String getServerConfig() {
        return prefs.getString("server_config", "");
    }
}
