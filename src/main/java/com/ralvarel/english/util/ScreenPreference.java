/*
 * Wraps one private SharedPreferences file in typed getters and setters. Each getter supplies the
 * default that holds until the first write. Writes go through apply, so they are saved in the
 * background. Besides flags, it keeps counters checked against fixed limits, a permanent-denial
 * flag per permission name, and the logged-on player stored as Gson JSON. One instance is kept per
 * application context.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import app.firstscreen.PermissionChecker;

/**
 * App preferences of the lock-screen SDK: full version, screen use, first-run setup steps,
 * permission answers and promotion counters.
 */
public class ScreenPreference {
    private static final String PREF_NAME = "fassdk_screen_pref";
    /** How often the enable promotion may be shown. */
    private static final int SHOW_LIMIT_COUNT = 3;
    /** How often the weather permission may be asked along with others. */
    private static final int NOTIFY_WEATHER_LIMIT = 3;

    private static ScreenPreference instance;
    private final Context context;
    private final SharedPreferences pref;

    private ScreenPreference(Context context) {
        // getInstance passes the application context, so the static instance does not hold an
        // activity.
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ScreenPreference getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Contexts are compared by reference; a different application context replaces the
        // instance.
        if (instance == null || instance.context != app) instance = new ScreenPreference(app);
        return instance;
    }

    /**
     * Each put opens its own editor, so two puts are two separate background writes.
     */
    private void put(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getFullVersion() { return pref.getBoolean("fullVersion", false); }
    public void setFullVersion(boolean isFull) { put("fullVersion", isFull); }
    /**
     * Ads are shown unless the full version is set.
     */
    public boolean isShowAd() { return !getFullVersion(); }

    /** Whether the host app uses the lock screen; on until PAPI.setScreen(false). */
    public boolean isScreen() { return pref.getBoolean("screen", true); }
    public void setScreen(boolean isUse) { put("screen", isUse); }

    /** 1 = full screen contents. */
    public int getScreenMode() { return pref.getInt("screenMode", 0); }
    public int getScreenAdType() { return pref.getInt("screenAdType", 0); }
    public boolean isShowMeanAlert() { return pref.getBoolean("showMeanAlert", true); }
    public void setShowMeanAlert(boolean show) { put("showMeanAlert", show); }
    public void setShowWeather(boolean show) { put("showWeather", show); }

    // first-run setup
    public boolean getIsInitComplete() { return pref.getBoolean("initComplete", false); }
    public void setInitComplete(boolean complete) { put("initComplete", complete); }

    /** A user updating from an older version went through the setup already. */
    public boolean isInitComplete(boolean isUpdateUser) { return isUpdateUser || getIsInitComplete(); }

    /**
     * Only an updating user not yet marked complete is changed. That user gets setup done and the
     * content-choice and manual steps marked as seen, so first-run setup is skipped. Because
     * initComplete is then true, this runs once; a new user (false) is left alone.
     */
    public void setInitConfig(boolean isUpdateUser) {
        if (isUpdateUser && !getIsInitComplete()) {
            setInitComplete(true);
            setSelectScreenContents(true);
            setShowManualScreen(true);
        }
    }

    public boolean isSelectScreenContents() { return pref.getBoolean("selectScreenContents", false); }
    public void setSelectScreenContents(boolean selected) { put("selectScreenContents", selected); }
    public boolean isShowManualScreen() { return pref.getBoolean("showManualScreen", false); }
    public void setShowManualScreen(boolean shown) { put("showManualScreen", shown); }
    public boolean isCheckPermissionAll() { return pref.getBoolean("checkPermissionAll", false); }
    public void setCheckPermissionAll(boolean checked) { put("checkPermissionAll", checked); }
    /**
     * Permissions still need checking until checkPermissionAll has been set.
     */
    public boolean needToCheckPerm() { return !isCheckPermissionAll(); }

    /** The lock screen draws over other apps, which needs the overlay permission from Android 6. */
    public boolean needToSystemOverlay() {
        // Below Android 6 the overlay permission comes with installation, so this is false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    // permissions
    public boolean isAgreeLocation() { return pref.getBoolean("agreeLocation", false); }
    public void setAgreeLocation(boolean agree) { put("agreeLocation", agree); }
    /**
     * Each call raises the count by one. needNotifyWeather holds for counts 0, 1 and 2 and stops
     * after the third call.
     */
    public void addNotifyWeatherCnt() { put("notifyWeatherCnt", pref.getInt("notifyWeatherCnt", 0) + 1); }
    public boolean needNotifyWeather() { return pref.getInt("notifyWeatherCnt", 0) < NOTIFY_WEATHER_LIMIT; }
    /**
     * The key is "denied_" plus the permission name; this class never clears it.
     */
    public void setDeniedPermissionPermanent(String permission) { put("denied_" + permission, true); }

    /**
     * True as soon as any listed permission is marked denied; null or an empty array gives false.
     */
    public boolean isDeniedPermissionPermanent(String[] permissions) {
        if (permissions == null) return false;
        for (String permission : permissions) {
            if (pref.getBoolean("denied_" + permission, false)) return true;
        }
        return false;
    }

    public boolean isDeniedPermissionPermanentByGroup(String group) {
        // The group is turned into its permission names by PermissionChecker, then checked as a
        // list.
        return isDeniedPermissionPermanent(new PermissionChecker(context).getGroupPermissions(group));
    }

    // enable promotion: shown while the count is below the limit
    public int getShowLimitCount() { return SHOW_LIMIT_COUNT; }
    public int getShowCount() { return pref.getInt("showCount", 0); }
    /**
     * Callers compare this count with getShowLimitCount; counts 0 to 2 are below the limit of 3.
     */
    public void addShowLimitCount() { put("showCount", getShowCount() + 1); }

    // item shop and ranking
    public void addDoubleUpDate(int category) { pref.edit().putLong("doubleUpDate_" + category, System.currentTimeMillis()).apply(); }
    public void setWinnerWeekNo(int weekNo) { put("winnerWeekNo", weekNo); }
    public int getWinnerWeekNo() { return pref.getInt("winnerWeekNo", 0); }

    // game player (english)
    /** The logged-on game player, null when logged off. */
    public com.ralvarel.english.client.data.PlayerData getMyInfo() {
        // With nothing stored, Gson gets a null string and returns null, which is how a logged-off
        // state reads.
        return new com.google.gson.Gson().fromJson(pref.getString("myInfo", null), com.ralvarel.english.client.data.PlayerData.class);
    }
    public void setMyInfo(com.ralvarel.english.client.data.PlayerData player) {
        // Storing null removes the key, so setMyInfo(null) logs off.
        pref.edit().putString("myInfo", player == null ? null : new com.google.gson.Gson().toJson(player)).apply();
    }
    public boolean isLogon() {
        com.ralvarel.english.client.data.PlayerData me = getMyInfo();
        // A stored player without a player_id still counts as logged off.
        return me != null && me.player_id != null;
    }
    public boolean isMe(com.ralvarel.english.client.data.PlayerData player) {
        // Player ids are compared ignoring case. The stored JSON is parsed twice, once in isLogon
        // and once here.
        return player != null && isLogon() && getMyInfo().player_id.equalsIgnoreCase(player.player_id);
    }
    /** The handwriting / input language (default English). */
    public com.ralvarel.english.data.LangData getMyLang() {
        // Looks the language up by the stored code, "en" when none was ever saved.
        return com.ralvarel.english.data.LangManager.getInstance(context).getByLangCode(pref.getString("myLang", "en"));
    }
}
