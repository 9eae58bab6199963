/*
 * Records one applied photo or GIF theme as a plain object that Gson writes and reads.
 * createPhotoThemeHistory fills it from the files already saved, toJsonString and fromString turn
 * it into JSON and back, and getHashKey derives the row key from the thumbnail path.
 */
package screentheme;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * One applied photo/GIF theme: stored original, its thumbnail (PNG, or the re-encoded GIF) and
 * the edit values.
 */
public class ScreenThemeHistory {
    public static final int TYPE_PHOTO = 1002;

    public String title;
    public String thumbImage;
    public String orgImage;
    public String fromUri;
    public int type = TYPE_PHOTO;
    public int index;
    public long time;
    public ScreenThemePhotoData screenThemePhotoData;

    /**
     * Refuses to build a record when the thumbnail file is missing, so every record made here
     * points at an existing file. src may be null, which leaves orgImage null. type keeps
     * TYPE_PHOTO and index stays 0.
     */
    public static ScreenThemeHistory createPhotoThemeHistory(String tabTitle, File thumb, File src, String fromUri, ScreenThemePhotoData photoData) throws FileNotFoundException {
        if (thumb == null || !thumb.exists()) {
            throw new FileNotFoundException("theme thumbnail: " + thumb);
        }
        ScreenThemeHistory history = new ScreenThemeHistory();
        history.title = tabTitle;
        history.thumbImage = thumb.getAbsolutePath();
        history.orgImage = src != null ? src.getAbsolutePath() : null;
        history.fromUri = fromUri;
        // Creation time in epoch milliseconds.
        history.time = System.currentTimeMillis();
        history.screenThemePhotoData = photoData;
        return history;
    }

    public static ScreenThemeHistory fromString(Gson gson, String json) {
        return gson.fromJson(json, ScreenThemeHistory.class);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Key of the history row: the thumbnail file, unique per saved theme.
     */
    public String getHashKey() {
        // String.valueOf turns a null path into the text "null", so a record without a thumbnail
        // still gets a key; the key is the path's String hash in hex.
        return Integer.toHexString(String.valueOf(thumbImage).hashCode());
    }
}
