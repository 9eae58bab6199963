/*
 * Keeps the lock-screen theme settings in the private preferences file "fassdk_theme" and draws
 * the saved theme onto a PhotoView. getInstance hands out one instance per application context;
 * the generic boolean and int accessors and the opacity pair read and write that file directly,
 * with writes applied asynchronously. setCurrentThemeInfo stores a ThemeDescript as Gson JSON and
 * getCurrentThemeInfo reads it back. showCurrentTheme uses that stored theme to load the image
 * through Glide, and each successful load ends with applyFraming so the editor's zoom and pan are
 * reproduced on the view.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.util.GraphicsUtil;
import com.themesdk.feature.gif.glide.KbdGifDrawable;
import com.themesdk.feature.util.ThemeFileUtil;

import screentheme.ScreenThemePhotoData;
import screentheme.ThemeDescript;

/**
 * Theme preferences: flags and counters of the editor, the lock-screen shade opacity (0..100) and
 * the current theme.
 */
public class ThemeUtil {
    private static final String KEY_THEME_OPACITY = "KEY_THEME_OPACITY";
    private static final String KEY_CURRENT_THEME = "KEY_CURRENT_THEME";
    /**
     * Replaced by getInstance whenever the caller's application context differs from the one it
     * was built with.
     */
    private static ThemeUtil instance;
    private final SharedPreferences prefs;

    /**
     * getInstance compares this by identity to decide whether to build a new instance.
     */
    private final Context app;

    private ThemeUtil(Context context) {
        app = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("fassdk_theme", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance at the same time.
     */
    public static synchronized ThemeUtil getInstance(Context context) {
        // one per application (a new Application, e.g. in tests, gets a new instance)
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ThemeUtil(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Shade opacity in percent; 30 until setThemeOpacity has stored a value.
     */
    public int getThemeOpacity() {
        return prefs.getInt(KEY_THEME_OPACITY, 30);
    }

    public void setThemeOpacity(int opacity) {
        setInt(KEY_THEME_OPACITY, opacity);
    }

    /**
     * Replaces the previous theme with the whole descriptor as JSON; apply() returns before the
     * disk write, though later reads on the same preferences already see the new value.
     */
    public void setCurrentThemeInfo(ThemeDescript descript) {
        prefs.edit().putString(KEY_CURRENT_THEME, new Gson().toJson(descript)).apply();
    }

    /**
     * The theme the lock screen shows; null while none was applied.
     */
    public ThemeDescript getCurrentThemeInfo() {
        String json = prefs.getString(KEY_CURRENT_THEME, null);
        return json == null ? null : new Gson().fromJson(json, ThemeDescript.class);
    }

    /**
     * Shows the current theme image in the lock-screen background view: a photo with its filter,
     * blur and framing, a GIF playing at its speed and repeat count. Returns false when no theme
     * image is set (the wallpaper stays the background).
     */
    public boolean showCurrentTheme(final PhotoView view) {
        ThemeDescript theme = getCurrentThemeInfo();
        if (theme == null || theme.imageUri == null) {
            return false;
        }
        // A theme without photo data is shown with ScreenThemePhotoData's defaults instead of
        // failing.
        final ScreenThemePhotoData data = theme.photoData != null ? theme.photoData : new ScreenThemePhotoData();
        final Uri uri = Uri.parse(theme.imageUri);
        // Set before loading so the base matrix crops to fill the screen; zoom is off so touches
        // on the lock screen do not move the picture.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setZoomable(false);
        // GIFs are decoded as KbdGifDrawable so their frame delay and loop count can be set;
        // anything else is loaded as a Bitmap.
        if (ThemeFileUtil.isGif(theme.imageUri)) {
            Glide.with(view).as(KbdGifDrawable.class).load(uri).into(new CustomViewTarget<PhotoView, KbdGifDrawable>(view) {
                @Override
                public void onResourceReady(@NonNull KbdGifDrawable gif, @Nullable Transition<? super KbdGifDrawable> transition) {
                    // Delay and repeat count are set before start(); framing comes after
                    // setImageDrawable because that call rebuilds the base matrix.
                    gif.setFrameDelay(data.getDelay());
                    gif.setLoopCount(data.getRepeatCount());
                    view.setImageDrawable(gif);
                    applyFraming(view, data);
                    gif.start();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            Glide.with(view).asBitmap().load(uri).into(new CustomViewTarget<PhotoView, Bitmap>(view) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // Filter first, then blur: the filtered bitmap is what gets blurred.
                    Bitmap shown = bitmap;
                    if (data.getFilterData() != null) {
                        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(view.getContext(), data.getFilterData().getFilterType());
                        if (filter != null) {
                            // A filter value of -1 is adjusted as 100.
                            new GPUImageFilterTools.FilterAdjuster(filter).adjust(data.getFilterValue() == -1 ? 100 : data.getFilterValue());
                            shown = filter.apply(shown);
                        }
                    }
                    view.setImageBitmap(GraphicsUtil.blur(view.getContext(), shown, data.getBlur()));
                    applyFraming(view, data);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        // True as soon as the load is requested, not when the image appears; a failed load leaves
        // the view as it was, since onLoadFailed does nothing.
        return true;
    }

    /** The editor's zoom/pan, its translation scaled from the editor's preview size to this view's. */
    private static void applyFraming(PhotoView view, ScreenThemePhotoData data) {
        // Only the two translation entries are rescaled; scale and skew are copied as the editor
        // left them. Example: edited on a 1080-wide preview and shown on a 540-wide view, a pan of
        // 200 px becomes 100 px. With no original size, or a view not yet laid out (width 0), the
        // translation is used unchanged.
        float[] values = new float[9];
        data.getSuppMatrix().getValues(values);
        int[] editSize = data.getOriginalSize();
        if (editSize != null && editSize[0] > 0 && editSize[1] > 0 && view.getWidth() > 0) {
            values[Matrix.MTRANS_X] *= view.getWidth() / (float) editSize[0];
            values[Matrix.MTRANS_Y] *= view.getHeight() / (float) editSize[1];
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        view.setSuppMatrix(matrix);
    }
}
