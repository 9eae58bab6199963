package com.ralvarel.english.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.squareup.picasso.Picasso;

/**
 * The app's name for the shared Picasso (the same instance as PicassoHelper's).
 */
public class PicassoCache {
    public static Picasso getInstance(Context context) {
        return PicassoHelper.getPicasso(context);
    }
}
