/*
 * Scans MediaStore images with a nonzero size, newest added first, and groups the rows by bucket
 * id into AlbumBucket objects held in a LinkedHashMap. The first row seen for a bucket is its
 * newest photo, so that photo becomes the thumbnail and fixes the bucket's place in the result
 * order. Every row, the first included, then adds one to its bucket's count.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import com.lantatix.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import media.ImageMediaStore;

/**
 * The image folders of the device, newest photo first: one AlbumBucket per bucket with its newest
 * photo as thumbnail and its photo count.
 */
public class AlbumBucketLoader extends AsyncTaskLoader<ArrayList<AlbumBucket>> {
    public AlbumBucketLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<AlbumBucket> loadInBackground() {
        LinkedHashMap<String, AlbumBucket> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContext().getContentResolver().query(ImageMediaStore.IMAGE_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String bucketId = cursor.getString(1);
                AlbumBucket bucket = buckets.get(bucketId);
                // Example: rows A (bucket 1), B (bucket 2), C (bucket 1) give bucket 1 with
                // thumbnail A and count 2, followed by bucket 2 with thumbnail B and count 1.
                if (bucket == null) {
                    bucket = new AlbumBucket(bucketId, cursor.getString(2),
                            ContentUris.withAppendedId(ImageMediaStore.IMAGE_CONTENT_URI, cursor.getLong(0)));
                    buckets.put(bucketId, bucket);
                }
                bucket.addImage();
            }
        } catch (Exception e) {
            // On a query failure the buckets gathered so far are still returned, which may be an
            // empty list.
            LogUtil.printStackTrace(e);
        }
        return new ArrayList<>(buckets.values());
    }
}
