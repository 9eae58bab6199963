package screentheme;

/**
 * The theme the lock screen shows: type/index of the theme, its image (null = wallpaper) and the
 * edit values.
 */
public class ThemeDescript {
    public int type;
    public int index;
    public String imageUri;
    public ScreenThemePhotoData photoData;
}
