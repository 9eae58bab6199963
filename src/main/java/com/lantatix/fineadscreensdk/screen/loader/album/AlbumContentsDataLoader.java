/*
 * Loads the photo list on the loader's background thread. It reads the chosen bucket ids from the
 * contents config and builds a bound selection over them, or falls back to a match on bucket
 * names. It then queries MediaStore for nonzero-size images, newest added first, and maps each row
 * to AlbumContentsData with a URI, a formatted date, coordinates and orientation. A failure midway
 * returns the rows gathered before it.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.ImageMediaStore;

/**
 * The photos of the album lock screen, newest first: those of the buckets chosen in
 * AlbumSelectedActivity (contents config albumSelectedIdKey), else of the buckets named camera or
 * kakaotalk (as AlbumNotiManager).
 */
public class AlbumContentsDataLoader extends AsyncTaskLoader<List<AlbumContentsData>> {
    public AlbumContentsDataLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<AlbumContentsData> loadInBackground() {
        List<AlbumContentsData> list = new ArrayList<>();
        String[] ids = selectedBucketIds();
        String selection;
        if (ids.length > 0) {
            // For three ids this builds "(bucket_id=? OR bucket_id=? OR bucket_id=?)" and passes
            // the ids as its bindings, so the ids never enter the SQL text.
            selection = "(" + TextUtils.join(" OR ", java.util.Collections.nCopies(ids.length, MediaStore.Images.Media.BUCKET_ID + "=?")) + ")";
        } else {
            // The fallback has no placeholders, so no bindings are passed.
            ids = null;
            selection = "(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='camera' COLLATE NOCASE OR "
                    + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='kakaotalk' COLLATE NOCASE)";
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Formats year.month.day followed by the short weekday name of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd E", Locale.getDefault());
        // The bucket clause is parenthesized so that the size filter ANDed after it applies to
        // every OR branch.
        try (Cursor cursor = getContext().getContentResolver().query(ImageMediaStore.IMAGE_CONTENT_URI, projection,
                selection + " AND " + MediaStore.Images.Media.SIZE + " > 0", ids, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                AlbumContentsData data = new AlbumContentsData();
                long id = cursor.getLong(0);
                data.setId(String.valueOf(id));
                data.setImageUri(ContentUris.withAppendedId(ImageMediaStore.IMAGE_CONTENT_URI, id));
                // DATE_TAKEN is in milliseconds, DATE_ADDED in seconds
                long taken = cursor.getLong(1) > 0 ? cursor.getLong(1) : cursor.getLong(5) * 1000L;
                // A DATE_TAKEN of 0 falls back to DATE_ADDED, so 1500 s becomes 1,500,000 ms; if
                // both are 0 the date stays null.
                if (taken > 0) {
                    data.setDate(format.format(taken));
                }
                data.setLatitude(cursor.getDouble(2));
                data.setLongitude(cursor.getDouble(3));
                data.setOrientation(cursor.getFloat(4));
                list.add(data);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return list;
    }

    /**
     * Reads the config value as a JSON array of strings. An empty or missing value gives no ids,
     * and a malformed one is logged and also gives no ids, which sends the query to the name
     * fallback.
     */
    private String[] selectedBucketIds() {
        String config = ConfigManager.getInstance(getContext()).getContentsConfig("albumSelectedIdKey");
        try {
            JSONArray array = new JSONArray(TextUtils.isEmpty(config) ? "[]" : config);
            String[] ids = new String[array.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.getString(i);
            }
            return ids;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return new String[0];
        }
    }
}
