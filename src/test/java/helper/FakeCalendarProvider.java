/*
 * Serves calendars and events tables from an in-memory SQLite database, picking the table by the
 * URI's first path segment. This lets calendar code under test query, insert, update and delete as
 * it would against a content provider. Inserting an event copies its calendar's account name into
 * the row.
 */
package helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device calendar for tests: tables calendars and events (events carry their calendar's account). */
public class FakeCalendarProvider extends ContentProvider {
    /**
     * Package-private so tests can read the events table directly; set in onCreate.
     */
    SQLiteDatabase db;

    /** Registers the provider for authority com.android.calendar with calendars (id, account). */
    public static FakeCalendarProvider install(Object... calendars) {
        // Creating the provider runs onCreate, so the tables exist before the inserts. Arguments
        // are read in pairs, id then account, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last id.
        FakeCalendarProvider provider = Robolectric.buildContentProvider(FakeCalendarProvider.class).create("com.android.calendar").get();
        for (int i = 0; i < calendars.length; i += 2) {
            provider.db.execSQL("INSERT INTO calendars (_id, account_name) VALUES (?, ?)", new Object[]{calendars[i], calendars[i + 1]});
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT)");
        // Event columns use the calendar contract's names; allDay and deleted default to 0.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, account_name TEXT, title TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, eventStatus INTEGER, _sync_id TEXT, original_sync_id TEXT,"
                + " rrule TEXT, rdate TEXT, duration TEXT, lastDate INTEGER, deleted INTEGER DEFAULT 0, eventTimezone TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // When an event names a calendar, its account is looked up and copied; an unknown
        // calendar_id leaves account_name unset.
        if ("events".equals(table(uri)) && values.containsKey("calendar_id")) {
            try (Cursor c = db.rawQuery("SELECT account_name FROM calendars WHERE _id = ?", new String[]{values.getAsString("calendar_id")})) {
                if (c.moveToFirst()) values.put("account_name", c.getString(0));
            }
        }
        // The new row id, or -1 if SQLite rejects the insert, is appended to the request URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
