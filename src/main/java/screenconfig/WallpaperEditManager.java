package screenconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import screentheme.ScreenThemePhotoData;

/**
 * Edit values (opacity, blur, filter, font, framing) applied to the device wallpaper theme.
 */
public class WallpaperEditManager {
    private static WallpaperEditManager instance;
    private final SharedPreferences prefs;

    private final Context app;

    private WallpaperEditManager(Context context) {
        app = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("fassdk_wallpaper_edit", Context.MODE_PRIVATE);
    }

    public static synchronized WallpaperEditManager getInstance(Context context) {
        // one per application (a new Application, e.g. in tests, gets a new instance)
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new WallpaperEditManager(context);
        }
        return instance;
    }

    public void savePhotoEditDataForWallpaper(ScreenThemePhotoData photoData) {
        prefs.edit().putString("photoData", new Gson().toJson(photoData)).apply();
    }

    public ScreenThemePhotoData getPhotoEditDataForWallpaper() {
        String json = prefs.getString("photoData", null);
        return json == null ? null : new Gson().fromJson(json, ScreenThemePhotoData.class);
    }
}
