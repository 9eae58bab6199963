/*
 * Keeps one SQLite row per place, holding both its location data and two weather caches (screen
 * and detail) as Gson JSON with their write times. A name-keyed store table holds the dust station
 * list and the nationwide fetch mark. Freshness checks compare a stored time with the current
 * clock, so a time of 0 or a missing row always counts as due. Rows are listed with the current
 * location first, then by sortId. At most one row carries isHome, and all rows share the same
 * isDefaultWho value.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import app.data.DustData;
import app.model.PlaceData;
import app.model.WeatherData;
import app.model.WeatherData2;

/**
 * Saved places ("curPlaceKey" = the current location, always listed first) and the weather cached
 * for each place, the fine-dust station list and their update times ("weather_place.db").
 */
public class WeatherDBManager extends SQLiteOpenHelper {
    /**
     * Fixed placeKey of the current location row, which is stored with sortId 0 and sorted ahead
     * of the saved places.
     */
    public static final String CUR_PLACE_KEY = "curPlaceKey";
    /** Most saved places besides the current location. */
    static final int MAX_PLACES = 10;
    /** Cached weather is reused for this long. */
    static final long WEATHER_TTL = 10 * 60 * 1000L;
    /**
     * Age after which getFineDustUpdateTime reports the dust station list as due.
     */
    static final long DUST_TTL = 60 * 60 * 1000L;

    private static WeatherDBManager instance;
    private final Gson gson = new Gson();
    private final Context appContext;

    /** One manager per application (a new application, as in each test, gets its own). */
    public static synchronized WeatherDBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts replaces the instance when a different application asks,
        // so the old instance's database is no longer used.
        if (instance == null || instance.appContext != app) instance = new WeatherDBManager(app);
        return instance;
    }

    private WeatherDBManager(Context context) {
        // The file is opened on the first getReadableDatabase or getWritableDatabase call, which
        // runs onCreate when the file is new.
        super(context, "weather_place.db", null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times are epoch milliseconds, and their default of 0 makes a new place's caches due at
        // once. isDefaultWho defaults to 1, which means WHO grading when no choice has been made.
        db.execSQL("CREATE TABLE place (placeKey TEXT PRIMARY KEY, sortId INTEGER, address TEXT, lat REAL, lng REAL,"
            + " dfsX INTEGER, dfsY INTEGER, timezone TEXT, isHome INTEGER DEFAULT 0, isDefaultWho INTEGER DEFAULT 1,"
            + " screenJson TEXT, screenTime INTEGER DEFAULT 0, detailJson TEXT, detailTime INTEGER DEFAULT 0)");
        // One row per name, overwritten by putStore together with the time of the write.
        db.execSQL("CREATE TABLE store (name TEXT PRIMARY KEY, value TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads by column index, so the order must match PLACE_COLUMNS. Index 10, the screen cache,
     * fills the summary fields, and a null there leaves them unset.
     */
    private PlaceData readPlace(Cursor c) {
        PlaceData p = new PlaceData();
        p.setKey(c.getString(0));
        p.setId(c.getLong(1));
        p.setAddress(c.getString(2));
        p.setLatitude(c.getDouble(3));
        p.setLongitude(c.getDouble(4));
        p.setDfsX(c.getInt(5));
        p.setDfsY(c.getInt(6));
        p.setTimezone(c.getString(7));
        p.setHome(c.getInt(8) == 1);
        p.setDefaultWho(c.getInt(9) == 1);
        WeatherData w = c.isNull(10) ? null : gson.fromJson(c.getString(10), WeatherData.class);
        if (w != null) {
            p.setCurTemp(w.getCurTemp());
            p.setWeatherStateCode(w.getWeatherStateCode());
            p.setPm10Value(w.getPm10Value());
            p.setPm10Grade(w.getPm10Grade());
            p.setPm25Value(w.getPm25Value());
            p.setPm25Grade(w.getPm25Grade());
            // UV fields are filled only when the cache holds an index object with a today entry.
            if (w.getUvIndex() != null && w.getUvIndex().has("today")) {
                p.setUvGrade(w.getUvIndex().getAsJsonObject("today").get("grade").getAsString());
                p.setUvGradeInt(w.getUvIndex().getAsJsonObject("today").get("gradeInt").getAsInt());
            }
        }
        return p;
    }

    private static final String PLACE_COLUMNS = "placeKey, sortId, address, lat, lng, dfsX, dfsY, timezone, isHome, isDefaultWho, screenJson";

    public ArrayList<PlaceData> getUserPlaceData() {
        ArrayList<PlaceData> list = new ArrayList<>();
        // placeKey = ? is 1 for the current location row and 0 for the rest, so sorting it
        // descending puts that row first and the others after it by sortId.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + PLACE_COLUMNS + " FROM place ORDER BY placeKey = ? DESC, sortId",
                new String[] {CUR_PLACE_KEY})) {
            while (c.moveToNext()) list.add(readPlace(c));
        }
        return list;
    }

    public PlaceData getPlaceData(String key) {
        if (key == null) return null;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + PLACE_COLUMNS + " FROM place WHERE placeKey = ?", new String[] {key})) {
            return c.moveToFirst() ? readPlace(c) : null;
        }
    }

    /** Position of the place in getUserPlaceData(), or -1. */
    public int getPlacePosition(String key) {
        ArrayList<PlaceData> list = getUserPlaceData();
        for (int i = 0; i < list.size(); i++) if (list.get(i).getKey().equals(key)) return i;
        return -1;
    }

    /** The place the lock screen shows: the home place, else the first saved one; null when none. */
    public String getScreenPlaceKey() {
        // The home row comes first. Without one, the current location comes next, then the lowest
        // sortId, which is the same order getUserPlaceData uses apart from the home rule.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT placeKey FROM place ORDER BY isHome DESC, placeKey = ? DESC, sortId LIMIT 1",
                new String[] {CUR_PLACE_KEY})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public boolean isExistCurPlaces() {
        return getPlaceData(CUR_PLACE_KEY) != null;
    }

    public boolean isHomeKorea() {
        PlaceData p = getPlaceData(getScreenPlaceKey());
        // Exact string match on the stored zone name, so a GMT offset fallback never counts.
        return p != null && "Asia/Seoul".equals(p.getTimezone());
    }

    public String getPlaceTimeZone(String key) {
        PlaceData p = getPlaceData(key);
        return p == null ? null : p.getTimezone();
    }

    /** Saves a place: 0 added, 2 already saved, 3 the list is full. */
    public int insertUserPlaceData(String key, String address, double lat, double lng, int gridX, int gridY, String timeZone) {
        // Checked before the count, so a known key returns 2 even when the list is full.
        if (getPlaceData(key) != null) return 2;
        SQLiteDatabase db = getWritableDatabase();
        // The current location row is not counted, so up to MAX_PLACES saved places can sit beside
        // it.
        long count = android.database.DatabaseUtils.queryNumEntries(db, "place", "placeKey != ?", new String[] {CUR_PLACE_KEY});
        if (count >= MAX_PLACES) return 3;
        ContentValues v = placeValues(address, lat, lng, gridX, gridY);
        v.put("placeKey", key);
        v.put("timezone", timeZone);
        // New places go after all others. On an empty table IFNULL makes this 1, and the current
        // location's sortId of 0 stays below every saved place.
        v.put("sortId", android.database.DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(sortId), 0) + 1 FROM place", null));
        // Only the first row written into an empty table becomes home.
        v.put("isHome", getScreenPlaceKey() == null ? 1 : 0);
        // Copies the shared grading choice so that all rows keep one value.
        v.put("isDefaultWho", isDefaultWho() ? 1 : 0);
        db.insert("place", null, v);
        return 0;
    }

    private static ContentValues placeValues(String address, double lat, double lng, int dfsX, int dfsY) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("lat", lat);
        v.put("lng", lng);
        v.put("dfsX", dfsX);
        v.put("dfsY", dfsY);
        return v;
    }

    /** Stores the current location (kept in the list as CUR_PLACE_KEY). */
    public void updateCurPlaceData(String address, double lat, double lng, int dfsX, int dfsY) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = placeValues(address, lat, lng, dfsX, dfsY);
        // The zone is recomputed offline from the coordinates on every call.
        v.put("timezone", TimeZoneUtil.latLngToTimezoneString(lat, lng));
        // update returns the number of changed rows. A result of 0 means there is no current
        // location row yet, so the same values are inserted under the fixed key.
        if (db.update("place", v, "placeKey = ?", new String[] {CUR_PLACE_KEY}) == 0) {
            v.put("placeKey", CUR_PLACE_KEY);
            v.put("sortId", 0);
            v.put("isHome", getScreenPlaceKey() == null ? 1 : 0);
            v.put("isDefaultWho", isDefaultWho() ? 1 : 0);
            db.insert("place", null, v);
        }
    }

    /** Removes a saved place; when it was home, the first remaining place becomes home. */
    public void deleteUserPlaceData(String key) {
        getWritableDatabase().delete("place", "placeKey = ?", new String[] {key});
        String first = getScreenPlaceKey();
        // getScreenPlaceKey returns a home row whenever one is left, so a non-home answer means no
        // home remains, and the first remaining place is promoted.
        if (first != null && !getPlaceData(first).isHome()) updateHome(first);
    }

    /** Forgets the weather cached for the place. */
    public void deleteWeatherData(String key) {
        ContentValues v = new ContentValues();
        v.putNull("screenJson");
        v.putNull("detailJson");
        // Zeroed times make getLastUpdateTime report both caches as due.
        v.put("screenTime", 0);
        v.put("detailTime", 0);
        getWritableDatabase().update("place", v, "placeKey = ?", new String[] {key});
    }

    public void updateHome(String key) {
        SQLiteDatabase db = getWritableDatabase();
        // (placeKey = ?) is 1 only on the matching row, so one statement sets that row as home and
        // clears every other row; an unknown key leaves no home.
        db.execSQL("UPDATE place SET isHome = (placeKey = ?)", new Object[] {key});
    }

    /** Writes the order (ids) of the given places, as PlaceListAdapter swaps two of them. */
    public void swipePlaceData(ArrayList<PlaceData> places) {
        SQLiteDatabase db = getWritableDatabase();
        // Each place's id is written as its sortId, so the caller's ids set the new order; places
        // not in the list keep their sortId.
        for (PlaceData p : places) db.execSQL("UPDATE place SET sortId = ? WHERE placeKey = ?", new Object[] {p.getId(), p.getKey()});
    }

    /** Dust grades by WHO (true) or by the national standard; one choice for all places. */
    public boolean isDefaultWho() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT isDefaultWho FROM place LIMIT 1", null)) {
            // Any one row stands for all, since updateDefaultWho sets every row; an empty table
            // answers true.
            return !c.moveToFirst() || c.getInt(0) == 1;
        }
    }

    public void updateDefaultWho(boolean who) {
        // Touches existing rows only; rows added later copy the value through isDefaultWho.
        getWritableDatabase().execSQL("UPDATE place SET isDefaultWho = ?", new Object[] {who ? 1 : 0});
    }

    /** True when the place's cached weather (detail or screen) is missing or older than WEATHER_TTL. */
    public boolean getLastUpdateTime(boolean isDetail, String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + (isDetail ? "detailTime" : "screenTime") + " FROM place WHERE placeKey = ?",
                new String[] {key})) {
            // A missing row also counts as due. Example: for data written 5 minutes ago, 300,000
            // ms is below the 600,000 ms WEATHER_TTL, so the result is false; a time of 0 is
            // always due.
            return !c.moveToFirst() || System.currentTimeMillis() - c.getLong(0) > WEATHER_TTL;
        }
    }

    public int getWeatherStateCode(String key) {
        WeatherData w = getScreenWeatherData(key);
        // -1 when the place has no row or no screen cache.
        return w == null ? -1 : w.getWeatherStateCode();
    }

    public void insertScreenWeatherData(String key, WeatherData data, int dfsX, int dfsY, String timeZone) {
        ContentValues v = new ContentValues();
        v.put("screenJson", gson.toJson(data));
        v.put("screenTime", System.currentTimeMillis());
        // Negative grid values and a null zone keep what is already stored; an unknown key updates
        // nothing.
        if (dfsX >= 0) v.put("dfsX", dfsX);
        if (dfsY >= 0) v.put("dfsY", dfsY);
        if (timeZone != null) v.put("timezone", timeZone);
        getWritableDatabase().update("place", v, "placeKey = ?", new String[] {key});
    }

    public void insertDetailWeatherData(WeatherData2 data, String key, int dfsX, int dfsY) {
        ContentValues v = new ContentValues();
        v.put("detailJson", gson.toJson(data));
        v.put("detailTime", System.currentTimeMillis());
        getWritableDatabase().update("place", v, "placeKey = ?", new String[] {key});
    }

    private String column(String column, String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + column + " FROM place WHERE placeKey = ?", new String[] {key})) {
            // The column name is concatenated into the SQL, and the callers here pass only fixed
            // column names.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public WeatherData getScreenWeatherData(String key) {
        String json = column("screenJson", key);
        return json == null ? null : gson.fromJson(json, WeatherData.class);
    }

    /** Cached detail weather; an empty object when none is stored. */
    public WeatherData2 getDetailWeatherData(String key) {
        String json = column("detailJson", key);
        // Returning an object, never null, lets getSunrise and getSunset read it without a null
        // check.
        return json == null ? new WeatherData2() : gson.fromJson(json, WeatherData2.class);
    }

    public String getSunrise(String key) {
        return getDetailWeatherData(key).getSunrise();
    }

    public String getSunset(String key) {
        return getDetailWeatherData(key).getSunset();
    }

    /** Lifestyle bookmarks changed: the cached detail answers (which carry the indices) are stale. */
    public void changeIndicesFavorites() {
        // Zeroing every detailTime marks each place's detail cache as due while keeping the JSON.
        getWritableDatabase().execSQL("UPDATE place SET detailTime = 0");
    }

    private void putStore(String name, String value) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("value", value);
        v.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE keeps one row per name and refreshes its time on every write.
        getWritableDatabase().insertWithOnConflict("store", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private boolean isStoreDue(String name, long ttl) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT time FROM store WHERE name = ?", new String[] {name})) {
            return !c.moveToFirst() || System.currentTimeMillis() - c.getLong(0) > ttl;
        }
    }

    /** Stores the station list (JSON array of the dust answer). */
    public void insertDustData(String json) {
        putStore("dust", json);
    }

    public ArrayList<DustData> getFineDustData() {
        ArrayList<DustData> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT value FROM store WHERE name = ?", new String[] {"dust"})) {
            if (!c.moveToFirst()) return list;
            // The whole value must parse as a JSON array, and each element becomes one DustData.
            JsonArray a = JsonParser.parseString(c.getString(0)).getAsJsonArray();
            for (int i = 0; i < a.size(); i++) list.add(gson.fromJson(a.get(i), DustData.class));
        }
        return list;
    }

    public boolean getFineDustUpdateTime() {
        return isStoreDue("dust", DUST_TTL);
    }

    /** True when the nationwide map should be fetched again; a call marks it fetched now. */
    public boolean getNationwideUpdateTime() {
        boolean due = isStoreDue("nationwide", WEATHER_TTL);
        // The mark is set before the caller fetches, so another call within WEATHER_TTL returns
        // false whatever the fetch's outcome. The value is empty because only the time is read.
        if (due) putStore("nationwide", "");
        return due;
    }
}
