/*
 * Glide bitmap transformation that draws the source image through a shader into a rounded
 * rectangle, inset by a margin, on a bitmap taken from Glide's pool. The radius and margin are the
 * only state; they feed the disk cache key, equals and hashCode, so Glide treats two instances
 * with equal values as the same transformation when caching.
 */
package com.themesdk.feature.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the image (radius and margin in px).
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    public enum CornerType { ALL }

    private final int radius;
    private final int margin;

    public RoundedCornerTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Output matches the source size, not outWidth and outHeight, and uses ARGB_8888 so the
        // corners and the margin band can be transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no shader matrix maps source pixels to the same coordinates, so the rectangle
        // shows the image in place rather than scaled into the inset area.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 100x80 source with margin 4 draws the rect (4, 4, 96, 76); a 4 px border is
        // left undrawn.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius 10 and margin 2 give "RoundedCornerTransformation10,2".
        messageDigest.update(("RoundedCornerTransformation" + radius + "," + margin).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius && ((RoundedCornerTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        // Radius 10, margin 2 gives 312; collisions such as (1, 0) and (0, 31) both giving 31 are
        // resolved by equals.
        return radius * 31 + margin;
    }
}
