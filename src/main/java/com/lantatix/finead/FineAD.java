package com.lantatix.finead;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.config.ConfigManager;

/**
 * Entry of the ad layer. The ad settings are the "ad" object of the SDK's remote config
 * (ConfigManager.getServerConfig()): placement name -> {network, provider, zone_id, type, size}.
 */
public class FineAD {
    private static boolean logEnabled;

    public static void initialize(Context context, ConfigDataReceiveListener listener) {
        updateConfig(context, listener);
    }

    /** Reads the ad settings from the remote config again; the listener gets whether any are known. */
    public static void updateConfig(Context context, final ConfigDataReceiveListener listener) {
        boolean ok = false;
        try {
            String serverConfig = ConfigManager.getInstance(context).getServerConfig();
            if (!TextUtils.isEmpty(serverConfig)) {
                JsonElement ad = JsonParser.parseString(serverConfig).getAsJsonObject().get("ad");
                if (ad != null && ad.isJsonObject()) {
                    FineADConfig.getInstance(context).setADSetting(ad.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the settings of the last config that had them stay in use
        ok = FineADConfig.getInstance(context).hasSetting();
        if (listener != null) {
            final boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> listener.onReceive(success));
        }
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isDebugMode() {
        return logEnabled;
    }

    /** Manifest meta-data com.lantatix.finead.ad_tester=true marks a project that tests ad integration. */
    public static boolean isADTesterProject(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean("com.lantatix.finead.ad_tester", false);
        } catch (Exception e) {
            return false;
        }
    }
}
