package com.themesdk.feature.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

/**
 * Resources of the theme screens by name ("themedContext" of the theme activities).
 */
public class ThemeResourceLoader extends ResourceLoader {
    public ThemeResourceLoader(Context context) {
        super(context);
    }

    public String getThemeCompleteString() {
        return getString("libthm_theme_complete");
    }
}
