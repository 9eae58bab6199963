package screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the lock screen's content loader by category. A category is offered only when its loader class is
 * part of the program (a loader joins as soon as its class is built); the user's selected categories
 * (ConfigManager) are shown in turn: the remembered current one first, the next one when a loader fails.
 */
public class ScreenManager {
    private static final String PREF_NAME = "fassdk_screen_manager";
    private static final String KEY_CURRENT_CATEGORY = "current_category";
    private static final String LOADER_PACKAGE = "com.lantatix.fineadscreensdk.screen.loader.";
    private static final Map<String, String> LOADERS = new HashMap<>();

    static {
        LOADERS.put("english", LOADER_PACKAGE + "english.EnglishContentsLoader");
        LOADERS.put("news", LOADER_PACKAGE + "news.NewsContentsLoader");
        LOADERS.put("todo", LOADER_PACKAGE + "todo.TodoContentsLoader");
        LOADERS.put("optimization", LOADER_PACKAGE + "optimizer.OptimizerContentsLoaderKt");
        LOADERS.put("album", LOADER_PACKAGE + "album.AlbumContentsLoader");
        LOADERS.put("weather", LOADER_PACKAGE + "weather.WeatherContentsLoader");
        LOADERS.put("bravolor", LOADER_PACKAGE + "bravolor.BravolorContentsLoader");
        LOADERS.put("idiom", LOADER_PACKAGE + "idiom.IdiomContentsLoader");
        LOADERS.put("braneto", LOADER_PACKAGE + "braneto.BranetoContentsLoader");
    }

    private final Context context;
    private final SharedPreferences prefs;
    /** false until getCurrentLoader gave the remembered category; later calls move on to the next one. */
    private boolean currentGiven = false;

    public ScreenManager(Context context) {
        this.context = context;
        this.prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the category has a loader in this program. */
    public static boolean hasLoader(String category) {
        return loaderClass(category) != null;
    }

    private static Class<?> loaderClass(String category) {
        String name = category == null ? null : LOADERS.get(category.toLowerCase());
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The selected categories that have a loader, in the user's order. */
    private ArrayList<String> getOfferedCategories() {
        ArrayList<String> offered = new ArrayList<>();
        ArrayList<String> selected = ConfigManager.getInstance(context).getSelectedContentsCategory();
        if (selected != null) {
            for (String category : selected) {
                if (hasLoader(category)) {
                    offered.add(category);
                }
            }
        }
        return offered;
    }

    /**
     * The loader of the current category on the first call, of the next offered category on each later call
     * (the previous one failed); null when no selected category has a loader.
     */
    public ScreenContentsLoader getCurrentLoader() {
        ArrayList<String> offered = getOfferedCategories();
        if (offered.isEmpty()) {
            return null;
        }
        int index = offered.indexOf(getCurrentCategory());
        if (index < 0) {
            index = 0;
        } else if (currentGiven) {
            index = (index + 1) % offered.size();
        }
        currentGiven = true;
        setCurrentCategory(offered.get(index));
        return getScreenContentsLoader(offered.get(index));
    }

    /** A new loader for the category, or null when the category has none. */
    public ScreenContentsLoader getScreenContentsLoader(String category) {
        Class<?> cls = loaderClass(category);
        if (cls == null) {
            return null;
        }
        try {
            ScreenContentsLoader loader;
            try {
                Constructor<?> c = cls.getConstructor(Context.class);
                loader = (ScreenContentsLoader) c.newInstance(context);
            } catch (NoSuchMethodException e) {
                // the English loader takes a theme name as well
                Constructor<?> c = cls.getConstructor(Context.class, String.class);
                loader = (ScreenContentsLoader) c.newInstance(context, null);
            }
            loader.setContentsCategory(category);
            return loader;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public String getCurrentCategory() {
        return prefs.getString(KEY_CURRENT_CATEGORY, null);
    }

    public void setCurrentCategory(String category) {
        prefs.edit().putString(KEY_CURRENT_CATEGORY, category).apply();
    }

    /** The current category, or the first offered one when none is remembered (previews, font settings). */
    public String getCurrentContentsCategory() {
        String current = getCurrentCategory();
        if (!TextUtils.isEmpty(current) && hasLoader(current)) {
            return current;
        }
        ArrayList<String> offered = getOfferedCategories();
        return offered.isEmpty() ? null : offered.get(0);
    }
}
