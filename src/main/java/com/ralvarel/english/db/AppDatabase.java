/*
 * Keeps app settings as text rows in a single key/value SQLite table and offers typed getters and
 * setters over them. It also fronts a separate bundled word database for study features. A read
 * tries the stored row, then DEFAULTS, then an empty string. Booleans are stored as "1"/"0" and
 * ints as decimal text, and text that is not an int reads as 0. A write replaces any row for its
 * key. One instance is kept per application context, and the word database is opened lazily on
 * first use.
 */
package com.ralvarel.english.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.data.CategoryData;
import com.ralvarel.english.data.WordData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK settings store: one SQLite table of key/value rows (lock screen, lock code, notification
 * bar, dark theme, popups, first-run marks). SettingDbUpdater fills it with DEFAULTS on a fresh
 * install; a key without a row reads as its default.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * The word database uses its own file (english_word.db), so the two stores never share tables.
     */
    public static final String DB_NAME = "fassdk_setting.db";
    public static final String TABLE = "tb_setting";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade. onUpgrade only runs CREATE TABLE IF NOT
     * EXISTS again, so existing rows are kept.
     */
    private static final int DB_VERSION = 1;

    /**
     * Each constant is the literal key column value. Renaming one leaves its stored row unread,
     * and the setting falls back to its default.
     */
    static final String LOCK_SCREEN_ENABLED = "lockScreenEnabled";
    static final String NOTIFICATION_ENABLED = "notificationEnabled";
    static final String POPUP_MENU_ENABLED = "popupMenuEnabled";
    static final String QUICK_MENU_ENABLED = "quickMenuEnabled";
    static final String CURTAIN_NEWS_ENABLED = "curtainNewsEnabled";
    static final String ONE_NEWS_ENABLED = "oneNewsEnabled";
    static final String SCORE_TOAST_ENABLED = "scoreToastEnabled";
    static final String BACKKEY_ENABLED = "backkeyEnabled";
    static final String SLIDE_ENABLED = "slideEnabled";
    static final String HIDE_MEAN = "hideMean";
    static final String DARK_THEME = "darkTheme";
    static final String LOCK_ENABLE = "lockEnable";
    static final String LOCK_METHOD = "lockMethod";
    static final String LOCK_PASSWORD = "lockPassword";
    static final String LOCK_PATTERN_VIBE = "lockMethodPatternVibe";
    static final String LOCK_SCREEN_BTN_LEFT = "lockScreenBtnLeft";
    static final String PW_QUERY = "pwQuery";
    static final String PW_ANSWER = "pwAnswer";
    static final String SYSTEM_LOCK_FIRST = "systemLockFirst";
    static final String SMART_LOCK_MODE = "smartLockMode";
    static final String UPDATE_USER = "updateUser";
    static final String SHOW_LOCK_SCREEN_INFO = "showLockScreenInfo";
    static final String RUN_LOCK_SCREEN_INFO = "runLockScreenInfo";
    static final String RUN_SETTING = "runSetting";
    static final String SHOW_HOME_BUTTON_ALERT = "showHomeButtonAlert";
    static final String DENY_SYSTEM_OVERLAY_POPUP = "denyShowSystemOverlayPopup";
    static final String SERVICE_FOREGROUND_START = "serviceForegroundStart";
    static final String CONNECTED_MICROPHONE = "connectedMicrophone";
    static final String CLIP_WORD = "clipWord";
    static final String CLIP_TIME = "clipTime";
    static final String GLOBAL_MODE = "globalMode";
    static final String RECOMMEND_APP_NOTI = "recommendAppNoti";
    static final String NOTIBAR_THEME = "notibarTheme";
    static final String NOTIBAR_WEATHER_ICON = "notibarWeatherIcon";
    static final String LOCK_SCREEN_DISABLE_DATE = "lockScreenDisableDate";
    /**
     * Joined with a feature name (systemLock, font, theme, notibarIcon, notibarTheme) to form one
     * key per first-run mark. These keys have no DEFAULTS entry, so an unset mark reads as "" and
     * thus false.
     */
    static final String FIRST_RUN = "firstRun_";

    /** Values of a fresh install. */
    public static final Map<String, String> DEFAULTS = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps insertion order, so SettingDbUpdater writes the defaults in this
        // order. The smart lock mode, the lock-screen disable date, the first-run marks and
        // studyCategory have no entry here.
        DEFAULTS.put(LOCK_SCREEN_ENABLED, "1");
        DEFAULTS.put(NOTIFICATION_ENABLED, "1");
        DEFAULTS.put(POPUP_MENU_ENABLED, "1");
        DEFAULTS.put(QUICK_MENU_ENABLED, "1");
        DEFAULTS.put(CURTAIN_NEWS_ENABLED, "1");
        DEFAULTS.put(ONE_NEWS_ENABLED, "1");
        DEFAULTS.put(SCORE_TOAST_ENABLED, "1");
        DEFAULTS.put(BACKKEY_ENABLED, "1");
        DEFAULTS.put(SLIDE_ENABLED, "1");
        DEFAULTS.put(HIDE_MEAN, "0");
        DEFAULTS.put(DARK_THEME, "0");
        DEFAULTS.put(LOCK_ENABLE, "0");
        // -1 is the no-method value that isSetLockMethod tests for.
        DEFAULTS.put(LOCK_METHOD, "-1");
        DEFAULTS.put(LOCK_PASSWORD, "");
        DEFAULTS.put(LOCK_PATTERN_VIBE, "1");
        DEFAULTS.put(LOCK_SCREEN_BTN_LEFT, "0");
        DEFAULTS.put(PW_QUERY, "");
        DEFAULTS.put(PW_ANSWER, "");
        DEFAULTS.put(SYSTEM_LOCK_FIRST, "0");
        DEFAULTS.put(UPDATE_USER, "0");
        DEFAULTS.put(SHOW_LOCK_SCREEN_INFO, "0");
        DEFAULTS.put(RUN_LOCK_SCREEN_INFO, "0");
        DEFAULTS.put(RUN_SETTING, "0");
        DEFAULTS.put(SHOW_HOME_BUTTON_ALERT, "1");
        DEFAULTS.put(DENY_SYSTEM_OVERLAY_POPUP, "0");
        DEFAULTS.put(SERVICE_FOREGROUND_START, "0");
        DEFAULTS.put(CONNECTED_MICROPHONE, "0");
        DEFAULTS.put(CLIP_WORD, "");
        DEFAULTS.put(CLIP_TIME, "0");
        DEFAULTS.put(GLOBAL_MODE, "-1");
        DEFAULTS.put(RECOMMEND_APP_NOTI, "1");
        DEFAULTS.put(NOTIBAR_THEME, "0");
        DEFAULTS.put(NOTIBAR_WEATHER_ICON, "0");
    }

    /**
     * A cached instance, replaced in getDatabase when a different application context asks.
     */
    private static AppDatabase instance;
    /**
     * Only getDatabase calls the private constructor, and it passes the application context, so
     * this field never holds an Activity.
     */
    private final Context context;

    private AppDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** One store per application (a new Application, as in each test, gets its own). */
    public static synchronized AppDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        // The contexts are compared by identity, so a new Application object gets a fresh helper
        // instead of one bound to the previous context.
        if (instance == null || instance.context != app) instance = new AppDatabase(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this statement. key is the PRIMARY KEY, which lets
        // setValue's CONFLICT_REPLACE overwrite a row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The stored value, or null when the key has no row. */
    public String getValue(String key) {
        // The key is bound as an argument rather than joined into the SQL. try-with-resources
        // closes the cursor on both the return and the exception path.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM " + TABLE + " WHERE key = ?", new String[]{key})) {
            // A row whose value column is SQL NULL also yields null, so it is treated the same as
            // a missing key and get falls back to the default.
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            // Any database error is logged and reported as a missing key, so typed getters return
            // the default instead of throwing.
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // On a duplicate key, CONFLICT_REPLACE deletes the old row and inserts the new one, so
        // each key has at most one row. A null value is stored as SQL NULL, which getValue later
        // reports as missing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Example: LOCK_METHOD with no row gives "-1" from DEFAULTS. SMART_LOCK_MODE with no row has
     * no default either, so it gives "". The result is never null.
     */
    private String get(String key) {
        String value = getValue(key);
        if (value == null) value = DEFAULTS.get(key);
        return value == null ? "" : value;
    }

    private boolean getBool(String key) {
        // Only the exact text "1" is true. "0", "", "true" and any other text are false.
        return "1".equals(get(key));
    }

    private void setBool(String key, boolean value) {
        setValue(key, value ? "1" : "0");
    }

    private int getInt(String key) {
        try {
            // Text that is not a decimal int, including "", reads as 0 instead of throwing.
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Resolves a resource by name at run time, and a name that does not exist gives id 0 and
     * returns "". For type "array" the index picks an item, and an out-of-range index returns "".
     * Other types ignore the index. Example: getLockMethodName with method -1 returns "" because
     * -1 fails the range check.
     */
    private String getStringResource(String type, String name, int index) {
        try {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id == 0) return "";
            if ("array".equals(type)) {
                String[] items = context.getResources().getStringArray(id);
                return index >= 0 && index < items.length ? items[index] : "";
            }
            return context.getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    // lock screen, notification, menus
    public boolean isLockScreenEnabled() { return getBool(LOCK_SCREEN_ENABLED); }
    public void enableLockScreen(boolean enable) { setBool(LOCK_SCREEN_ENABLED, enable); }
    /**
     * Stores the current epoch milliseconds as decimal text. isLockScreenDisabledToday compares
     * only the calendar day of this value.
     */
    public void setLockScreenDisableDate() { setValue(LOCK_SCREEN_DISABLE_DATE, String.valueOf(System.currentTimeMillis())); }
    /** True on the day "not today" was chosen (setLockScreenDisableDate); false from the next day on. */
    public boolean isLockScreenDisabledToday() {
        try {
            // With no stored date, get returns "" and parseLong throws, which is caught below and
            // reads as false.
            long date = Long.parseLong(get(LOCK_SCREEN_DISABLE_DATE));
            // Both instants are formatted as yyyyMMdd in the device's time zone and compared as
            // text. The result therefore changes at local midnight, not 24 hours after the choice.
            return DateFormat.format("yyyyMMdd", date).toString().equals(DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString());
        } catch (NumberFormatException e) {
            return false;
        }
    }
    public boolean isNotificationEnabled() { return getBool(NOTIFICATION_ENABLED); }
    public void enableNotification(boolean enable) { setBool(NOTIFICATION_ENABLED, enable); }
    public boolean isPopupMenuEnabled() { return getBool(POPUP_MENU_ENABLED); }
    public void enablePopupMenu(boolean enable) { setBool(POPUP_MENU_ENABLED, enable); }
    public boolean isQuickMenuEnabled() { return getBool(QUICK_MENU_ENABLED); }
    public void enableQuickMenu(boolean enable) { setBool(QUICK_MENU_ENABLED, enable); }
    public boolean isCurtainNewsEnabled() { return getBool(CURTAIN_NEWS_ENABLED); }
    public boolean isOneNewsEnabled() { return getBool(ONE_NEWS_ENABLED); }
    public boolean isScoreToastEnabled() { return getBool(SCORE_TOAST_ENABLED); }
    public void enableCurtainNews(boolean enable) { setBool(CURTAIN_NEWS_ENABLED, enable); }
    public void enableOneNews(boolean enable) { setBool(ONE_NEWS_ENABLED, enable); }
    public void enableScoreToast(boolean enable) { setBool(SCORE_TOAST_ENABLED, enable); }
    public boolean isBackkeyEnabled() { return getBool(BACKKEY_ENABLED); }
    public void enableBackkey(boolean enable) { setBool(BACKKEY_ENABLED, enable); }
    public boolean isSlideEnabled() { return getBool(SLIDE_ENABLED); }
    public void enableSlide(boolean enable) { setBool(SLIDE_ENABLED, enable); }
    public boolean isHideMean() { return getBool(HIDE_MEAN); }
    public void enableHideMean(boolean enable) { setBool(HIDE_MEAN, enable); }
    public boolean isLockScreenBtnLeft() { return getBool(LOCK_SCREEN_BTN_LEFT); }
    public void setLockScreenBtnLeft(boolean left) { setBool(LOCK_SCREEN_BTN_LEFT, left); }
    public boolean isShowHomeButtonAlert() { return getBool(SHOW_HOME_BUTTON_ALERT); }
    public void setShowHomeButtonAlert(boolean show) { setBool(SHOW_HOME_BUTTON_ALERT, show); }
    public boolean isDenyShowSystemOverlayPopup() { return getBool(DENY_SYSTEM_OVERLAY_POPUP); }
    public void setDenyShowSystemOverlayPopup(boolean deny) { setBool(DENY_SYSTEM_OVERLAY_POPUP, deny); }
    public boolean isServiceForegroundStart() { return getBool(SERVICE_FOREGROUND_START); }
    public void setServiceForegroundStart(boolean start) { setBool(SERVICE_FOREGROUND_START, start); }

    // themes and notification bar
    public boolean isDarkTheme() { return getBool(DARK_THEME); }
    public void setDarkTheme(boolean dark) { setBool(DARK_THEME, dark); }

    /** The device's night mode (no app setting). */
    public boolean isSystemDarkMode() {
        // uiMode packs several fields into one int, so the mask keeps only the night bits before
        // the comparison.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The device's clock format (no app setting). */
    public boolean is24HoursMode() { return DateFormat.is24HourFormat(context); }
    public int getNotibarTheme() { return getInt(NOTIBAR_THEME); }
    public void setNotibarTheme(int theme) { setValue(NOTIBAR_THEME, String.valueOf(theme)); }
    /**
     * Builds the resource name from the number, e.g. theme 2 looks up fassdk_notibar_theme_2. A
     * number with no such string gives "".
     */
    public String getNotibarThemeName(int theme) { return getStringResource("string", "fassdk_notibar_theme_" + theme, 0); }
    public int getNotibarWeatherIcon() { return getInt(NOTIBAR_WEATHER_ICON); }
    public void setNotibarWeatherIcon(int icon) { setValue(NOTIBAR_WEATHER_ICON, String.valueOf(icon)); }
    public String getNotibarWeatherIconName(int icon) { return getStringResource("string", "fassdk_notibar_icon_" + icon, 0); }

    // lock code: method -1 none, 0 password, 1 pattern, 2 button
    public boolean isLockEnable() { return getBool(LOCK_ENABLE); }
    public void setLockEnableSetting(boolean enable) { setBool(LOCK_ENABLE, enable); }
    public int getLockMethod() { return getInt(LOCK_METHOD); }
    public void setLockMethod(int method) { setValue(LOCK_METHOD, String.valueOf(method)); }
    /**
     * A stored value that is not a number reads as 0 through getInt, so it counts as set and as
     * the password method.
     */
    public boolean isSetLockMethod() { return getLockMethod() != -1; }
    public boolean isLockMethodPattern() { return getLockMethod() == 1; }
    public boolean isLockMethodButton() { return getLockMethod() == 2; }
    /**
     * The method number is used as the index into fassdk_lock_methods, so that array's order must
     * follow the method numbers above.
     */
    public String getLockMethodName() { return getStringResource("array", "fassdk_lock_methods", getLockMethod()); }
    public String getLockPassword() { return get(LOCK_PASSWORD); }
    public void setLockPassword(String password) { setValue(LOCK_PASSWORD, password); }

    /** 0 when a password or pattern is stored, 1 when none is. */
    public int getLockScreenStatus() {
        int method = getLockMethod();
        // Worked cases: method 0 with password "1234" gives 0. Method 1 with an empty password
        // gives 1. Method 2 (button) or -1 gives 1 whatever is stored.
        return (method == 0 || method == 1) && getLockPassword().length() > 0 ? 0 : 1;
    }

    public boolean isLockMethodPatternVibe() { return getBool(LOCK_PATTERN_VIBE); }
    public void setLockMethodPatternVibe(boolean vibe) { setBool(LOCK_PATTERN_VIBE, vibe); }
    public String getPWQuery() { return get(PW_QUERY); }
    public void setPWQuery(String query) { setValue(PW_QUERY, query); }
    /**
     * The default "" counts as unset.
     */
    public boolean isSetPWQuery() { return getPWQuery().length() > 0; }
    public String getPWAnswer() { return get(PW_ANSWER); }
    public void setPWAnswer(String answer) { setValue(PW_ANSWER, answer); }
    public boolean isSystemLockFirst() { return getBool(SYSTEM_LOCK_FIRST); }
    public void setSystemLockFirst(boolean first) { setBool(SYSTEM_LOCK_FIRST, first); }
    public boolean isSmartLockMode() { return getBool(SMART_LOCK_MODE); }
    /**
     * Reads the raw row instead of going through get, so it can tell "never chosen" apart from
     * "chosen false". This key has no default.
     */
    public boolean isSetSmartLockMode() { return getValue(SMART_LOCK_MODE) != null; }
    public void setSmartLockMode(boolean smart) { setBool(SMART_LOCK_MODE, smart); }

    // install state and guides
    public boolean isUpdateUser() { return getBool(UPDATE_USER); }
    /**
     * One-way: it only ever writes true, and no method in this class writes false to this key.
     */
    public void setUpdateUser() { setBool(UPDATE_USER, true); }
    public boolean isShowLockScreenInfo() { return getBool(SHOW_LOCK_SCREEN_INFO); }
    public void setShowLockScreenInfo(boolean shown) { setBool(SHOW_LOCK_SCREEN_INFO, shown); }
    public boolean isRunLockScreenInfo() { return getBool(RUN_LOCK_SCREEN_INFO); }
    public void setRunLockScreenInfo(boolean run) { setBool(RUN_LOCK_SCREEN_INFO, run); }
    public boolean isRunSetting() { return getBool(RUN_SETTING); }
    public void setRunSetting() { setBool(RUN_SETTING, true); }
    public boolean isFirstRunSystemLock() { return getBool(FIRST_RUN + "systemLock"); }
    public void setFirstRunSystemLock(boolean run) { setBool(FIRST_RUN + "systemLock", run); }
    public void setFirstRunFont(boolean run) { setBool(FIRST_RUN + "font", run); }
    public void setFirstRunTheme(boolean run) { setBool(FIRST_RUN + "theme", run); }
    public void setFirstRunNotibarIcon(boolean run) { setBool(FIRST_RUN + "notibarIcon", run); }
    public void setFirstRunNotibarTheme(boolean run) { setBool(FIRST_RUN + "notibarTheme", run); }
    public int getGlobalMode() { return getInt(GLOBAL_MODE); }
    public void setGolobalMode(int mode) { setValue(GLOBAL_MODE, String.valueOf(mode)); }
    public void setEnableRecommendAPPNoti(boolean enable) { setBool(RECOMMEND_APP_NOTI, enable); }

    // devices and clipboard
    public boolean isConnectedMicrophone() { return getBool(CONNECTED_MICROPHONE); }
    public void setConnectedMicrophone(boolean connected) { setBool(CONNECTED_MICROPHONE, connected); }
    public String getClipWord() { return get(CLIP_WORD); }
    public void setClipWord(String word) { setValue(CLIP_WORD, word); }
    public void setClipTime(long time) { setValue(CLIP_TIME, String.valueOf(time)); }
    // ---- word database (english) ----

    private WordDatabase words;

    /**
     * synchronized so that two concurrent first calls create only one WordDatabase. The helper
     * receives the same application context as this store.
     */
    private synchronized WordDatabase words() {
        if (words == null) words = new WordDatabase(context);
        return words;
    }

    /** The word (or sentence) spelt so, ignoring case; null when the word book lacks it. */
    public WordData findWordData(String word) {
        return words().findWord(word);
    }

    /** Today's word for the lock screen: one not memorized yet, null when every word is memorized. */
    public WordData getStudyWordData() {
        // Passes the saved study category, so category 0 draws from every category.
        return words().getStudyWord(getStudyCategory());
    }

    /** The category the lock-screen words come from; 0 = all. */
    public int getStudyCategory() {
        // Read raw instead of through get, because studyCategory has no DEFAULTS entry; a missing
        // row means 0 (all categories).
        String value = getValue("studyCategory");
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void setStudyCategory(int category) { setValue("studyCategory", String.valueOf(category)); }

    public ArrayList<CategoryData> getCategoryList() {
        return words().getCategories();
    }

    public ArrayList<WordData> getWordDataList(int memorized, int limit) {
        // Category 0 means every category, and memorized 2 means every state, as
        // WordDatabase.getWords treats them.
        return words().getWords(0, memorized, limit);
    }

    public ArrayList<WordData> getWordDataListByCategory(int category, int memorized, int limit) {
        return words().getWords(category, memorized, limit);
    }

    public int getWordDataListCount(int memorized) {
        // Counts by fetching every matching row with limit 0 (no limit) and taking the list size.
        return words().getWords(0, memorized, 0).size();
    }

    public int getWordDataListCountByCategory(int category, int memorized) {
        return words().getWords(category, memorized, 0).size();
    }

    public CategoryData getCategoryInfo(int category) {
        return words().getCategory(category);
    }

    public void doUpdateWordData(String table, ArrayList<WordData> list) {
        // Only memorized and correct are written back, matched by id. A table name other than
        // tb_word or tb_conversation is ignored.
        words().updateWords(table, list);
    }
}
