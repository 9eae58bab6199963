/*
 * Holds one font's fields and converts them to and from the font server's JSON. toJson writes the
 * same keys the JSON constructor reads, so FineFontManager can store a font as toString() and
 * parse it back.
 */
package com.lantatix.fineadscreensdk.data;

import android.content.Context;
import android.text.format.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lock-screen font: the built-in one (id -1) or one from the font server.
 */
public class FineFont {
    public int id = -1;
    public String name;
    public String imageUrl;
    public String fontUrl;
    public long size;
    public boolean isHot;
    public boolean isNew;
    /**
     * Screen state only: it is neither read from nor written to JSON.
     */
    public boolean isLoading;
    private String fontFileName;

    public FineFont() {
    }

    public FineFont(JSONObject json) {
        // Missing keys fall back to id -1, empty strings, size 0 and false flags.
        id = json.optInt("id", -1);
        name = json.optString("name");
        imageUrl = json.optString("imageUrl");
        fontUrl = json.optString("fontUrl");
        fontFileName = json.optString("fileName");
        size = json.optLong("size");
        isHot = json.optBoolean("hot");
        isNew = json.optBoolean("new");
    }

    /** Empty for the built-in font. */
    public String getFontFileName() {
        return fontFileName == null ? "" : fontFileName;
    }

    public String getFontSizeString(Context context) {
        return Formatter.formatShortFileSize(context, size);
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("imageUrl", imageUrl).put("fontUrl", fontUrl)
                    .put("fileName", getFontFileName()).put("size", size).put("hot", isHot).put("new", isNew);
        } catch (JSONException e) {
            // On a JSON error an empty object is returned, which parses back as those defaults.
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
