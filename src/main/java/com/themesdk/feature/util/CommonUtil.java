/*
 * Two static helpers: one reports whether the context's current configuration lays views out right
 * to left, and one closes a stream, ignoring null.
 */
package com.themesdk.feature.util;

import android.content.Context;
import android.view.View;

import java.io.Closeable;

public class CommonUtil {
    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
