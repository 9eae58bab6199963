/*
 * Static lookups that turn a resource type and name into an id in the calling context's package
 * through Resources.getIdentifier, with no caching, so each call looks the name up again. The
 * getter methods then pass that id to the framework to read a string, inflate a layout or load a
 * drawable. getIdentifier returns 0 for an unknown name, and passing 0 to those framework calls
 * throws Resources.NotFoundException.
 */
package com.lantatix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Looks the app's resources up by name, in the app package, so that library code can use resources that the
 * app ships.
 */
public class RManager {

    public static int r(Context context, String type, String name) {
        // getIdentifier takes the name first and then the type, so the arguments are swapped here
        // on purpose to match that order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return r(context, "id", name);
    }

    public static int getStringID(Context context, String name) {
        return r(context, "string", name);
    }

    public static String getText(Context context, String name) {
        return context.getString(getStringID(context, name));
    }

    public static int getLayoutID(Context context, String name) {
        return r(context, "layout", name);
    }

    public static View getLayout(Context context, String name) {
        // With a null parent, the layout's root LayoutParams are not applied; the view gets its
        // size only from the parent it is later added to.
        return LayoutInflater.from(context).inflate(getLayoutID(context, name), null);
    }

    public static int getDrawableID(Context context, String name) {
        return r(context, "drawable", name);
    }

    public static Drawable getDrawable(Context context, String name) {
        return ContextCompat.getDrawable(context, getDrawableID(context, name));
    }

    public static int getColorID(Context context, String name) {
        return r(context, "color", name);
    }

    public static int getDimenID(Context context, String name) {
        return r(context, "dimen", name);
    }
}
