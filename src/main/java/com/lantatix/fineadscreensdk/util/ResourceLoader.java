/*
 * Resolves app resources by their string names at run time through Resources.getIdentifier, with
 * one IdLoader per resource type. The other lookups are built on those IdLoaders. Every
 * createInstance or getInstance call builds a new loader bound to the given context, and nothing
 * is cached. It also reads the system wallpaper and the app's label and icon, and rasterises
 * drawables.
 */
package com.lantatix.fineadscreensdk.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lantatix.util.LogUtil;

/** Looks the app's resources up by name (type and name, in the app package) and inflates its layouts. */
public class ResourceLoader {

    /** Resources of one type, by name. */
    public static class IdLoader {
        private final Context context;
        private final String type;

        IdLoader(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        /**
         * Returns 0 when the context's package has no resource of this type and name. Lookups that
         * pass 0 on, such as getString or getColor, then throw Resources.NotFoundException.
         */
        public int get(String name) {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }

        public int getResourceId(String name) {
            return get(name);
        }
    }

    protected final Context context;
    public final IdLoader id;
    public final IdLoader layout;
    public final IdLoader drawable;
    public final IdLoader dimen;
    public final IdLoader style;
    public final IdLoader array;
    public final IdLoader color;
    public final IdLoader anim;
    public final IdLoader string;
    /** The array resources, by name (the billing library's name for them). */
    public final IdLoader ids;

    protected ResourceLoader(Context context) {
        this.context = context;
        this.id = new IdLoader(context, "id");
        this.layout = new IdLoader(context, "layout");
        this.drawable = new IdLoader(context, "drawable");
        this.dimen = new IdLoader(context, "dimen");
        this.style = new IdLoader(context, "style");
        this.array = new IdLoader(context, "array");
        this.color = new IdLoader(context, "color");
        this.anim = new IdLoader(context, "anim");
        this.string = new IdLoader(context, "string");
        // ids is the same IdLoader object as array, so both read array resources.
        this.ids = array;
    }

    /**
     * Always a new loader; getInstance below does the same.
     */
    public static ResourceLoader createInstance(Context context) {
        return new ResourceLoader(context);
    }

    public static ResourceLoader getInstance(Context context) {
        return createInstance(context);
    }

    public String getString(String name) {
        return context.getString(string.get(name));
    }

    public int getColor(String name) {
        return getColor(context, name);
    }

    /**
     * The id is resolved in this loader's package, but the colour is read through the given
     * context, so that context's theme or night configuration picks the variant.
     */
    public int getColor(Context context, String name) {
        return ContextCompat.getColor(context, color.get(name));
    }

    public Drawable getDrawable(String name) {
        return ContextCompat.getDrawable(context, drawable.get(name));
    }

    /** The dimension in pixels. */
    public int getDimension(String name) {
        // Rounded to whole pixels, e.g. 16dp at density 2.0 gives 32.
        return context.getResources().getDimensionPixelSize(dimen.get(name));
    }

    /** The system wallpaper, or null where it can't be read. */
    public Drawable getWallpaper() {
        // Any Exception or LinkageError, such as a permission refusal, is logged and becomes null.
        try {
            return WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception | LinkageError e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public String getApplicationName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public int getApplicationIconID() {
        return context.getApplicationInfo().icon;
    }

    public Drawable getApplicationIcon() {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public View inflateLayout(String name) {
        return inflateLayout(context, name);
    }

    public View inflateLayout(Context context, String name) {
        // Inflated without a parent, so the root's layout_ attributes are not applied and the view
        // is not attached anywhere.
        return LayoutInflater.from(context).inflate(layout.get(name), null);
    }

    public View inflateLayout(Context context, String name, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layout.get(name), parent, attachToRoot);
    }

    public <T extends View> T findViewById(View root, String name) {
        // T is an unchecked cast, so a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return root.findViewById(id.get(name));
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report −1, and the max with 1 turns that into a 1×1
        // bitmap instead of an invalid size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
