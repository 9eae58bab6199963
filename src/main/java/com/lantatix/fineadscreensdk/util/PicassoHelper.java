package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso for the SDK screens (built on the application context).
 */
public class PicassoHelper {
    private static Picasso picasso;

    public static synchronized Picasso getPicasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
