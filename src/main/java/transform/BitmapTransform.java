/*
 * Rounds a bitmap for Picasso by drawing it as a shader into a new rounded rectangle of the same
 * size.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds an app icon: a circle without argument, else corners of the given radius (px).
 */
public class BitmapTransform implements Transformation {
    private final int radius;

    public BitmapTransform() {
        this(-1);
    }

    public BitmapTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A negative radius uses half the shorter side. For example, a 100×60 bitmap gets radius
        // 30, which fully rounds both short ends rather than making a circle.
        float r = radius < 0 ? Math.min(w, h) / 2f : radius;
        new Canvas(out).drawRoundRect(0, 0, w, h, r, r, paint);
        if (out != source) {
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
        }
        return out;
    }

    @Override
    public String key() {
        // The radius is part of the key, so each radius is cached separately.
        return "rounded(" + radius + ")";
    }
}
