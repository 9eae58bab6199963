/*
 * Stateless graphics helpers with four concerns: converting between dp, sp and pixels; reading
 * system bar sizes from the platform's dimen resources; applying a typeface or text shadow to
 * every TextView under a view, found by recursion; and building bitmaps and drawables, such as
 * radio marks, scaled or cropped images, drop shadows and a CPU box blur. The shadow drawable
 * renders the drawable into a bitmap and passes it to getShadowBitmap. The blur hands its pixels
 * back and forth between two arrays through boxBlur, and each bitmap method returns a new bitmap
 * without changing its source.
 */
package com.lantatix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import graphics.ShadowParams;

/** Pixel units, system bar sizes, fonts and text shadows of a view tree, and bitmap effects. */
public class GraphicsUtil {

    /**
     * Black at alpha 0x80, that is 128 of 255, or about half opacity.
     */
    private static final int SHADOW_COLOR = 0x80000000;

    public static int dpToPixel(Context context, double dp) {
        // Example: 10dp at density 2.75 gives 27.5, which rounds to 28px.
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int spToPixel(Context context, float sp) {
        // applyDimension with SP also applies the user's font scale, so the result grows with the
        // system text size.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int pixelToDp(Context context, int px) {
        // Example: 28px at density 2.75 gives 10.18, which rounds to 10dp; converting back gives
        // 28px, but the round trip can differ by a pixel.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and then the 24dp default
        // is used.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : getDefaultStatusBarHeight(context);
    }

    /** The status bar height of Android's own default, 24dp. */
    public static int getDefaultStatusBarHeight(Context context) {
        return dpToPixel(context, 24);
    }

    public static int getNavigationBarHeight(Context context, int orientation) {
        // Any orientation other than portrait, including undefined, uses the landscape dimen; a
        // missing resource yields 0, the same as no navigation bar.
        String name = orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sets the typeface on every TextView of the tree. */
    public static void setTypepace(View view, android.graphics.Typeface typeface) {
        // The check works by type, so TextView subclasses such as Button and EditText also get the
        // typeface; the walk descends depth-first through nested groups.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypepace(group.getChildAt(i), typeface);
            }
        }
    }

    public static void setFont(View view, android.graphics.Typeface typeface) {
        setTypepace(view, typeface);
    }

    public static int getShadowColor() {
        return SHADOW_COLOR;
    }

    public static void setShadow(View view) {
        setShadow(view, SHADOW_COLOR);
    }

    /** Gives every TextView of the tree a text shadow of the colour. */
    public static void setShadow(View view, int color) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The shadow has a 2dp blur radius and sits 1dp straight below the text.
            textView.setShadowLayer(dpToPixel(view.getContext(), 2), 0, dpToPixel(view.getContext(), 1), color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setShadow(group.getChildAt(i), color);
            }
        }
    }

    /** The colour with its alpha multiplied by the factor. */
    public static int adjustAlpha(int color, float factor) {
        // Example: alpha 200 with factor 0.5 gives 100, while the RGB channels are kept.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour with the alpha given from 0 to 1. */
    public static int makeAlphaColor(int color, float alpha) {
        // Example: alpha 0.5 gives round(127.5), which is 128.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setImageColorImageView(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** A radio button mark in the app's theme colour. */
    public static StateListDrawable getThemeRadioDrawable(Context context) {
        // The theme colour is found by name in the app's resources through RManager; the cast
        // holds because getColorRadioDrawable builds a StateListDrawable.
        return (StateListDrawable) getColorRadioDrawable(context, context.getResources().getColor(RManager.getColorID(context, "fassdk_all_theme_color"), null));
    }

    /** A radio button mark: a grey ring, or when checked a ring and a dot of the colour. */
    public static Drawable getColorRadioDrawable(Context context, int color) {
        int size = dpToPixel(context, 20);
        int stroke = dpToPixel(context, 2);
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setSize(size, size);
        off.setStroke(stroke, Color.GRAY);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setSize(size, size);
        ring.setStroke(stroke, color);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        // The dot is inset 5dp on each side of the 20dp ring, so it is about 10dp wide and
        // centred.
        LayerDrawable on = new LayerDrawable(new Drawable[]{ring, new InsetDrawable(dot, dpToPixel(context, 5))});
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the unchecked ring must be added last.
        states.addState(new int[]{android.R.attr.state_checked}, on);
        states.addState(new int[0], off);
        return states;
    }

    /** Scales the bitmap so that its longer side is maxSize pixels. */
    public static Bitmap resizeBitmapImage(Bitmap source, int maxSize) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Example: 400x200 with maxSize 100 gives scale 0.25 and a 100x50 result. Smaller images
        // are scaled up, and Math.max(1, …) keeps a thin side from rounding to 0; for 1000x1, the
        // height 0.1 becomes 1.
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /** Scales and centre-crops the bitmap to fill width x height. */
    public static Bitmap getResizedBitmap(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio makes the image cover the whole target, and the overflow is cropped
        // evenly. Example: 200x100 into 100x100 gives scale max(0.5, 1) = 1; the image is 200
        // wide, and the translate by -50 crops 50px from each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.translate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** The bitmap over its own shadow; the result is larger by the shadow's radius and offset. */
    public static Bitmap getShadowBitmap(Bitmap source, ShadowParams params) {
        // Example: radius 4.5, dx 3 and dy -2 on a 100x100 source give pad 5 and a 113x112 result,
        // with the source at (5,7) and the shadow at (8,5); both stay inside the bitmap.
        int pad = (int) Math.ceil(params.radius);
        int width = source.getWidth() + 2 * pad + (int) Math.ceil(Math.abs(params.dx));
        int height = source.getHeight() + 2 * pad + (int) Math.ceil(Math.abs(params.dy));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A negative offset shifts the source right or down by that amount, so a shadow cast up or
        // left still fits.
        float left = pad + Math.max(0, -params.dx);
        float top = pad + Math.max(0, -params.dy);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(params.color);
        // BlurMaskFilter rejects a radius that is not above 0, so a zero radius draws a hard-edged
        // shadow without the filter.
        if (params.radius > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(params.radius, BlurMaskFilter.Blur.NORMAL));
        }
        // extractAlpha keeps only the source's alpha, so the paint fills the source's shape with
        // the shadow colour.
        Bitmap alpha = source.extractAlpha();
        canvas.drawBitmap(alpha, left + params.dx, top + params.dy, shadowPaint);
        canvas.drawBitmap(source, left, top, null);
        return result;
    }

    public static Drawable getShadowDrawableWithOriginal(Context context, Drawable drawable, ShadowParams params) {
        // Shapes and colour drawables report -1 as their intrinsic size, and createBitmap rejects
        // sizes below 1, hence Math.max(1, …).
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), getShadowBitmap(bitmap, params));
    }

    /** A blurred copy of the bitmap: two box-blur passes of the radius in pixels, on the CPU. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // Works on a mutable ARGB copy so the source is never changed; a radius below 1 returns
        // that copy unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs rows into buffer, then columns back into pixels, so the result always
        // ends up in pixels. Two box passes make the blur closer to a Gaussian than one pass
        // would.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each output pixel is the channel-wise mean of the window from i-radius to i+radius, clipped
     * to the line. Near an edge, n counts only the pixels inside, so with radius 2 at i=0 it
     * averages 3 pixels, not 5. The cost is about w*h*(2*radius+1) reads per call.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps the alpha byte from being sign-extended, since
                    // alpha is the top byte of the int.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel sum is at most 255*(2*radius+1), and dividing by n brings each back
                // into 0..255 before the channels are packed.
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /** The current lock-screen font on every TextView of the tree. */
    public static void setTypepace(View view) {
        // The typeface comes from FineFontManager's current font, so views styled here follow the
        // font chosen for the lock screen.
        setTypepace(view, com.lantatix.fineadscreensdk.config.font.FineFontManager.getInstance(view.getContext()).getCurrentTypface());
    }

    public static void setTypepace(View view, com.lantatix.fineadscreensdk.data.FineFont font) {
        setTypepace(view, com.lantatix.fineadscreensdk.config.font.FineFontManager.getInstance(view.getContext()).getTypeface(font));
    }
}
