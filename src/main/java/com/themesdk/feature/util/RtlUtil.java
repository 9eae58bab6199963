/*
 * Right-to-left check that delegates to CommonUtil.isRTL.
 */
package com.themesdk.feature.util;

import android.content.Context;

public class RtlUtil {
    public static boolean isRTL(Context context) {
        return CommonUtil.isRTL(context);
    }
}
