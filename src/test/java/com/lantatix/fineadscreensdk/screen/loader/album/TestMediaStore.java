/*
 * A content provider for the media authority that keeps image rows in an in-memory SQLite table.
 * install registers a new provider instance with Robolectric, and addPhoto inserts through the
 * application's ContentResolver, so code that queries MediaStore images sees these rows. install
 * must run before addPhoto, and each install starts from an empty table.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store for tests: an images table the test fills (authority "media"). */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Inserts a photo of the bucket; returns its content uri. */
    public static Uri addPhoto(String bucketId, String bucketName, long dateTakenMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTakenMillis);
        // DATE_TAKEN is in milliseconds but DATE_ADDED is in seconds, so 1_700_000_000_000 ms is
        // stored as 1_700_000_000.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateTakenMillis / 1000);
        values.put(MediaStore.Images.Media.SIZE, 1000);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // Passing null gives an in-memory database, so rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        // The column names must match the MediaStore column constants used by addPhoto and by the
        // code under test.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id TEXT, bucket_display_name TEXT,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, latitude REAL, longitude REAL,"
                + " orientation INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored: every query reads the one images table, with the caller's
        // projection, selection and sort order passed through.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the caller's uri, for example an id of 3 gives the images
        // uri ending in /3.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes by the uri's last path segment and ignores the selection. A uri without a row id
        // therefore matches no row and returns 0.
        return db.delete("images", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and always report 0 rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
