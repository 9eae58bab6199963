/*
 * getAllCategoryList reads the preferences and the categories on the calling thread, then posts
 * the finished list to the main looper. setEnableCategoryList writes the id set that the next
 * getAllCategoryList reads back. Each category is enabled when no set is stored or when its id is
 * in the stored set.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.newsdata.CategoryData;
import app.newslistener.OnCategoryListener;

/**
 * News categories of the one-line news: the server config's "newsCategory" list ([{id, name}]),
 * else the string arrays fassdk_news_category_ids / _names. The user's choice is kept in
 * preferences; before any choice every category is shown.
 */
public class NewsCategoryManager {
    private static final String PREF = "news_category";
    private static final String KEY_ENABLED = "enabled";

    public static void getAllCategoryList(Context context, final OnCategoryListener listener) {
        final ArrayList<CategoryData> list = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // null until setEnableCategoryList has run once. A stored empty set instead disables every
        // category.
        Set<String> enabled = prefs.getStringSet(KEY_ENABLED, null);
        try {
            String config = ConfigManager.getInstance(context).getServerConfig();
            // An empty config, or one without a newsCategory array, falls back to the resource
            // arrays. Invalid JSON throws into the catch, and the list built so far is still
            // posted, so the listener may get an empty or partial list.
            JSONArray array = TextUtils.isEmpty(config) ? null : new JSONObject(config).optJSONArray("newsCategory");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String id = item.getString("id");
                    // A missing name shows the id instead; a missing id throws and ends the list
                    // at that entry.
                    list.add(new CategoryData(id, item.optString("name", id), enabled == null || enabled.contains(id)));
                }
            } else {
                String pkg = context.getPackageName();
                String[] ids = context.getResources().getStringArray(context.getResources().getIdentifier("fassdk_news_category_ids", "array", pkg));
                String[] names = context.getResources().getStringArray(context.getResources().getIdentifier("fassdk_news_category_names", "array", pkg));
                // Names are read by the same index as ids, so a names array shorter than ids
                // throws and the list stops at that index.
                for (int i = 0; i < ids.length; i++) {
                    list.add(new CategoryData(ids[i], names[i], enabled == null || enabled.contains(ids[i])));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Posted after an exception too, so the listener still gets one call on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCategory(list);
            }
        });
    }

    public static void setEnableCategoryList(Context context, ArrayList<String> categoryIds) {
        // Replaces the whole stored set; duplicate ids collapse into one, and apply writes
        // asynchronously.
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_ENABLED, new HashSet<>(categoryIds)).apply();
    }
}
