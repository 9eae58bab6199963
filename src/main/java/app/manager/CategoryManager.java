package app.manager;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import bookmark.ListPreferences;

/**
 * Common-sense (Bravolor) settings: the categories the lock-screen list is made of, plus the
 * shared explain/repeat preferences.
 */
public class CategoryManager extends ListPreferences {

    private static final String KEY_CATEGORIES = "selected_categories";

    private static CategoryManager instance;
    private final Context app;

    private CategoryManager(Context context) {
        super(context, "fassdk_bravolor_preferences");
        app = context.getApplicationContext();
    }

    public static synchronized CategoryManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new CategoryManager(context);
        }
        return instance;
    }

    /** First run: every category is chosen. */
    public void checkPreference() {
        if (!prefs.contains(KEY_CATEGORIES)) {
            Set<String> all = new HashSet<>();
            for (CommonCategoryModel category : ContentsDbManager.getInstance(app).getCategories()) {
                all.add(String.valueOf(category.getId()));
            }
            prefs.edit().putStringSet(KEY_CATEGORIES, all).apply();
        }
    }

    /** Chosen category ids, null when nothing was stored yet (= all). */
    public Set<Integer> getSelectedCategories() {
        Set<String> stored = prefs.getStringSet(KEY_CATEGORIES, null);
        if (stored == null) return null;
        Set<Integer> ids = new HashSet<>();
        for (String id : stored) ids.add(Integer.parseInt(id));
        return ids;
    }

    /** Every category with its entry count and whether it is chosen. */
    public ArrayList<CommonCategoryModel> getCategoryList() {
        Set<Integer> chosen = getSelectedCategories();
        ArrayList<CommonCategoryModel> list = ContentsDbManager.getInstance(app).getCategories();
        for (CommonCategoryModel category : list) {
            category.setChecked(chosen == null || chosen.contains(category.getId()));
        }
        return list;
    }

    /** Stores the checked categories and rebuilds the list from them. */
    public void saveCategory(ArrayList<CommonCategoryModel> categories) {
        Set<String> chosen = new HashSet<>();
        for (CommonCategoryModel category : categories) {
            if (category.isChecked()) chosen.add(String.valueOf(category.getId()));
        }
        prefs.edit().putStringSet(KEY_CATEGORIES, chosen).apply();
        clearExplainList();
        ContentsDbManager.getInstance(app).updateList();
    }

    /** A page of the main list. */
    public ArrayList<BravolorModel> loadCategoryListForLimit(int page) {
        return ContentsDbManager.getInstance(app).getAllDataForCategory(page);
    }
}
