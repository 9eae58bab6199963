/*
 * Returns the pixel size of the system navigation bar, or 0 when the device reports a permanent
 * menu key or a hardware back key, or when any lookup throws. It picks a framework dimen by screen
 * size class and orientation, then reads that dimen's pixel size.
 */
package com.lantatix.fineadscreensdk.util

import android.content.Context
import android.content.res.Configuration
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

object AndroidUtils {
    @JvmStatic
    fun getNavBarHeight(c: Context): Int {
        var result = 0
        try {
            val hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // Either hardware key is taken to mean there is no on-screen bar, so the method
            // returns 0 early.
            if (hasMenuKey || hasBackKey) {
                return result
            }
            //The device has a navigation bar
            val resources = c.resources
            val orientation = resources.configuration.orientation
            val isTablet = isTablet(c)
            val resourceId: Int
            // In landscape, tablets read navigation_bar_height_landscape while phones read
            // navigation_bar_width.
            resourceId = if (isTablet) {
                resources.getIdentifier(
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape",
                    "dimen",
                    "android"
                )
            } else {
                resources.getIdentifier(
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_width",
                    "dimen",
                    "android"
                )
            }
            // getIdentifier gives 0 when no such dimen exists, which leaves the result at 0.
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
        }
        return result
    }

    //Below method is used to determine if the device is a tablet or not
    private fun isTablet(context: Context): Boolean {
        // The mask keeps only the size bits of screenLayout, so large and xlarge size classes
        // count as a tablet.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
