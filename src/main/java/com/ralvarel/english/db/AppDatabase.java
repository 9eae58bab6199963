package com.ralvarel.english.db;

import android.content.Context;

import com.ralvarel.english.data.CategoryData;
import com.ralvarel.english.data.WordData;

import java.util.ArrayList;

/**
 * App settings and the word database.
 */
public class AppDatabase {
	private static AppDatabase instance;

	private final Context appContext;
	private final WordDatabase words;

	private AppDatabase(Context context) {
		appContext = context.getApplicationContext();
		words = new WordDatabase(appContext);
	}

	public static synchronized AppDatabase getDatabase(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new AppDatabase(context);
		}
		return instance;
	}

	// ---- word database (english) ----

	/** Today's word for the lock screen: one not memorized yet, null when every word is memorized. */
	public WordData getStudyWordData() {
		return words.getStudyWord();
	}

	public ArrayList<WordData> getWordDataList(int memorized, int limit) {
		return words.getWords(0, memorized, limit);
	}

	public ArrayList<WordData> getWordDataListByCategory(int category, int memorized, int limit) {
		return words.getWords(category, memorized, limit);
	}

	public int getWordDataListCount(int memorized) {
		return words.getWords(0, memorized, 0).size();
	}

	public int getWordDataListCountByCategory(int category, int memorized) {
		return words.getWords(category, memorized, 0).size();
	}

	public CategoryData getCategoryInfo(int category) {
		return words.getCategory(category);
	}

	public void doUpdateWordData(String table, ArrayList<WordData> list) {
		words.updateWords(table, list);
	}
}
