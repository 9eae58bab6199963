package com.themesdk.feature.util;

import android.content.Context;

public class StorageUtil {
    /** free space needed to save a theme (original + thumbnail / re-encoded GIF) */
    private static final long MIN_FREE_BYTES = 20L * 1024 * 1024;

    /**
     * True when the app's storage has room for a theme.
     */
    public static boolean isAvailableExternalMemory(Context context) {
        return context.getFilesDir().getUsableSpace() >= MIN_FREE_BYTES;
    }
}
