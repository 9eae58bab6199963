package com.ralvarel.english.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Small caches kept in preferences: the image URLs found for a word card (by word and type) and
 * the last comment written on each player's page.
 */
public class CacheManager {
	private static CacheManager instance;

	private final Context context;
	private final SharedPreferences pref;

	private CacheManager(Context context) {
		this.context = context.getApplicationContext();
		pref = this.context.getSharedPreferences("english_cache", Context.MODE_PRIVATE);
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	/** The cached image URLs (List&lt;String&gt;) of a word for this type, or null. */
	public Object getCacheData(String key, int type) {
		String json = pref.getString("data_" + type + "_" + key, null);
		return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
	}

	public void setImageUrlCacheData(String key, List<String> urls, int type) {
		pref.edit().putString("data_" + type + "_" + key, new Gson().toJson(urls)).apply();
	}

	public boolean isAddedAchievementComment(String playerId, String comment) {
		return comment != null && comment.equals(pref.getString("comment_" + playerId, null));
	}

	public void setLastAchievementComment(String playerId, String comment) {
		pref.edit().putString("comment_" + playerId, comment).apply();
	}
}
