/*
 * Builds absolute paths for photo and GIF theme images in a screen_theme folder under the app's
 * files directory, and creates the folder when an instance is made. A name is a thumbnail or
 * original prefix, the index in hexadecimal and an extension, e.g. index 26 gives org_1a.gif.
 */
package com.lantatix.fineadscreensdk.config.theme;

import android.content.Context;

import java.io.File;

/**
 * Files of the photo/GIF themes, in the app's storage: originals and thumbnails by index.
 */
public class ScreenThemeFileManager {
    private final File dir;

    private ScreenThemeFileManager(Context context) {
        dir = new File(context.getFilesDir(), "screen_theme");
        dir.mkdirs();
    }

    public static ScreenThemeFileManager createInstance(Context context) {
        return new ScreenThemeFileManager(context);
    }

    public String getPhotoThemeThumbFilePath(int index) {
        return path("thumb_", index, ".png");
    }

    public String getPhotoThemeThumbGifFilePath(int index) {
        return path("thumb_", index, ".gif");
    }

    public String getPhotoThemeOrgGifFilePath(int index) {
        return path("org_", index, ".gif");
    }

    public String getPhotoThemeOrgImageFilePath(int index) {
        return path("org_", index, ".img");
    }

    private String path(String prefix, int index, String ext) {
        // Hex form of the index: 255 gives thumb_ff.png, and a negative index gives its
        // two's-complement digits, e.g. -1 becomes ffffffff.
        return new File(dir, prefix + Integer.toHexString(index) + ext).getAbsolutePath();
    }
}
