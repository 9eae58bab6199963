/*
 * Picks one random image from the device MediaStore and packs its id, content Uri, formatted date,
 * coordinates, a short place string and orientation into an AlbumContentsData. The albums to draw
 * from come from a JSON array of bucket ids stored under the albumSelectedIdKey contents config,
 * which AlbumSelectedActivity writes. Without that config, two fixed bucket display names are used
 * instead. Parse, query and geocoding errors are logged rather than thrown, so when no image is
 * found the caller gets an AlbumContentsData with no fields set.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import media.ImageMediaStore;

public class AlbumNotiManager {
    private final Context context;
    /**
     * Created on the first getInstance call and then kept, so the context passed first is the one
     * used for every later query.
     */
    private static AlbumNotiManager instance;

    private AlbumNotiManager(Context context){
        this.context = context;
    }

    public static AlbumNotiManager getInstance(Context context) {
        if(instance==null){
            instance=new AlbumNotiManager(context);
        }
        return instance;
    }

    public AlbumContentsData getAlbumNotiData(){
        Cursor imageCursor = null;

        // Column order matters: the cursor reads below use indexes 0 to 6 in exactly this order.
        String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };

        final ContentResolver cr = context.getContentResolver();
        String[] selectedBucketIds = null;
        String contentsConfig = ConfigManager.getInstance(context).getContentsConfig("albumSelectedIdKey");

        // An empty or unparseable config leaves selectedBucketIds null, which sends the query to
        // the fixed-name fallback branch.
        if (!TextUtils.isEmpty(contentsConfig)) {

            try {
                JsonParser jsonParser = new JsonParser();
                JsonArray jsonArray = jsonParser.parse(contentsConfig).getAsJsonArray();

                selectedBucketIds = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    String bucketId = jsonArray.get(i).getAsString();
                    selectedBucketIds[i] = bucketId;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        final StringBuilder selection = new StringBuilder();
        AlbumContentsData albumContentsData = new AlbumContentsData();

        try{
            // Builds one placeholder per id, with the ids bound as selection args; for two ids the
            // selection is (bucket_id=? OR bucket_id=?) AND _size > 0. Zero-size files are
            // excluded in both branches.
            if(selectedBucketIds!=null&&selectedBucketIds.length>0){
                for (int i = 0; i < selectedBucketIds.length; i++) {
                    selection.append(MediaStore.Images.Media.BUCKET_ID + "=?");
                    if (i < selectedBucketIds.length - 1) {
                        selection.append(" OR ");
                    }
                }

                // The sort-order string RANDOM() LIMIT 1 makes the provider return a single,
                // randomly chosen row.
                imageCursor = cr.query(ImageMediaStore.IMAGE_CONTENT_URI, projection,
                    "(" + selection.toString() + ") AND " + MediaStore.Images.Media.SIZE + " > 0 ",
                    selectedBucketIds,
                    "RANDOM() LIMIT 1");
            }else{
                // The two fallback bucket names are matched case-insensitively through COLLATE
                // NOCASE.
                imageCursor = cr.query(ImageMediaStore.IMAGE_CONTENT_URI, projection,
                        "(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='camera' COLLATE NOCASE OR " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "='kakaotalk' COLLATE NOCASE) AND " + MediaStore.Images.Media.SIZE + " > 0 ",
                        null,
                        "RANDOM() LIMIT 1");
            }


            if (imageCursor != null && imageCursor.getCount() > 0) {
                imageCursor.moveToFirst();

                long id = imageCursor.getLong(0);
                albumContentsData.setId(String.valueOf(id));
                Uri imageURI = ContentUris.withAppendedId(ImageMediaStore.IMAGE_CONTENT_URI, id);
                albumContentsData.setImageUri(imageURI);

                // DATE_TAKEN is in milliseconds, but DATE_MODIFIED and DATE_ADDED are in seconds,
                // hence the * 1000L. The three are tried in turn until one is positive; if none
                // is, the date stays unset.
                long dateTaken = imageCursor.getLong(1) ;
                if(dateTaken <= 0){
                    dateTaken = imageCursor.getLong(5) * 1000L;
                }
                if(dateTaken <= 0) {
                    dateTaken = imageCursor.getLong(6) * 1000L;
                }
                if(dateTaken > 0){
                    String date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(dateTaken);
                    albumContentsData.setDate(date);
                }

                albumContentsData.setLatitude(imageCursor.getDouble(2));
                albumContentsData.setLongitude(imageCursor.getDouble(3));
                // A location where both coordinates are zero is treated as no location, so the
                // geocoder is not called.
                if(albumContentsData.getLatitude()!=0 || albumContentsData.getLongitude()!=0){
                    // Geocoding uses the Korean locale and asks for a single result; if it fails,
                    // only the address is left unset.
                    Geocoder geocoder = new Geocoder(context, Locale.KOREA);
                    try {
                        List<Address> addressList = geocoder.getFromLocation(albumContentsData.getLatitude(), albumContentsData.getLongitude(), 1);
                        if(addressList!=null&&addressList.size()>0){
                            // The first address line is split on spaces, and its first token is
                            // dropped when there are more. For example, "A B C D" gives "B,C" and
                            // "A B" gives "B", each followed by the fixed suffix; a single token
                            // is kept and the suffix added.
                            String adminArea = addressList.get(0).getAddressLine(0);
                            String[] strings = adminArea.split(" ");
                            if (strings.length > 2) {
                                adminArea = strings[1] + "," + strings[2] + "에서";
                            } else if (strings.length == 2) {
                                adminArea = strings[1] + "에서";
                            } else {
                                adminArea = strings[0] + "에서";
                            }

                            albumContentsData.setAddress(adminArea);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                albumContentsData.setOrientation(imageCursor.getFloat(4));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // The cursor is closed after the try block, so it is released whether or not reading the
        // row failed.
        if (imageCursor != null) {
            imageCursor.close();
        }
        return albumContentsData;
    }
}
