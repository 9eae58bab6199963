package com.lantatix.finead.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/** The ad layer's own store: install id and the ad settings FineAD.initialize took from the remote config. */
public class FineADConfig {
    private static FineADConfig instance;
    private final Context app;
    private final SharedPreferences prefs;
    private JsonObject adSetting;

    private FineADConfig(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("finead_config", Context.MODE_PRIVATE);
    }

    /** One per application object. */
    public static synchronized FineADConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FineADConfig(app);
        return instance;
    }

    public String getUUID() {
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** No advertising-id provider is built in: empty until one is stored. */
    public String getGoogleADID() {
        return prefs.getString("google_ad_id", "");
    }

    /** Keeps the "ad" object of the remote config (placement name -> network settings). */
    public synchronized void setADSetting(String json) {
        prefs.edit().putString("ad_setting", json).apply();
        adSetting = null;
    }

    public synchronized boolean hasSetting() {
        getPlacement(null);
        return adSetting.size() > 0;
    }

    /** Settings of one placement ("banner", "wide", "wide_sub", "interstitial", ...), or null. */
    public synchronized JsonObject getPlacement(String placement) {
        if (adSetting == null) {
            try {
                adSetting = JsonParser.parseString(prefs.getString("ad_setting", "{}")).getAsJsonObject();
            } catch (Exception e) {
                adSetting = new JsonObject();
            }
        }
        return placement != null && adSetting.has(placement) && adSetting.get(placement).isJsonObject()
                ? adSetting.getAsJsonObject(placement) : null;
    }
}
