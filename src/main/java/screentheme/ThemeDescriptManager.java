package screentheme;

import android.content.Context;
import android.net.Uri;

/**
 * Builds theme descriptions.
 */
public class ThemeDescriptManager {
    private static ThemeDescriptManager instance;

    public static synchronized ThemeDescriptManager getInstace(Context context) {
        if (instance == null) {
            instance = new ThemeDescriptManager();
        }
        return instance;
    }

    /**
     * A theme made of one image (or the wallpaper when src is null) and its edit values.
     */
    public ThemeDescript getEmptyImageThemeDescript(int type, int index, Uri src, ScreenThemePhotoData photoData) {
        ThemeDescript descript = new ThemeDescript();
        descript.type = type;
        descript.index = index;
        descript.imageUri = src != null ? src.toString() : null;
        descript.photoData = photoData;
        return descript;
    }
}
