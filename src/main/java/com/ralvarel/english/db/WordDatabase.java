/*
 * Opens a word database bundled as a raw SQL resource, building it on first open by running that
 * resource line by line, and answers study queries. Words and conversation sentences live in two
 * tables. Every read selects one ten-column shape, and for sentences a constant type 1 and NULLs
 * fill the columns their table lacks, so a single mapper turns rows from either table into
 * WordData. Writes touch only the memorized and correct columns.
 */
package com.ralvarel.english.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvarel.english.R;
import com.ralvarel.english.data.CategoryData;
import com.ralvarel.english.data.WordData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The word database that ships with the app: tb_word, tb_conversation and tb_category, created from
 * res/raw/english_words.sql on first open. memorized 2 in a query means "all states".
 */
class WordDatabase extends SQLiteOpenHelper {
	/**
	 * The column order must match the positions read in query, from 0 (id) to 9 (correct).
	 */
	private static final String WORD_COLUMNS = "_id, category, type, word, phonetics, mean, example_org, example_trans, memorized, correct";
	/**
	 * Same ten positions as WORD_COLUMNS, so UNION ALL lines up. The literal 1 fills type, and
	 * NULL fills phonetics and both examples, which query then reads as null.
	 */
	private static final String CONVERSATION_COLUMNS = "_id, category, 1, word, NULL, mean, NULL, NULL, memorized, correct";

	private final Context context;

	WordDatabase(Context context) {
		// Version 1 with an empty onUpgrade means the schema is only ever built by onCreate.
		super(context, "english_word.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.english_words), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				// Each non-blank line that does not start with -- runs as one statement, because
				// execSQL takes a single statement per call. The resource must therefore keep
				// every statement on one line.
				if (!line.trim().isEmpty() && !line.startsWith("--")) db.execSQL(line);
			}
		} catch (IOException e) {
			// Rethrown unchecked because onCreate cannot declare IOException, so opening the
			// database fails.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A word still to learn (not memorized) of the category (0 all), words before sentences; null when all are memorized. */
	WordData getStudyWord(int category) {
		// memorized != 1 keeps states 0, 3 and 4. RANDOM() ordering with LIMIT 1 picks one
		// matching row at random. Example: category 5 builds "WHERE memorized != 1 AND category =
		// ? ORDER BY RANDOM() LIMIT 1" with the argument "5".
		String where = " WHERE memorized != 1" + (category == 0 ? "" : " AND category = ?") + " ORDER BY RANDOM() LIMIT 1";
		String[] args = category == 0 ? new String[0] : new String[]{Integer.toString(category)};
		ArrayList<WordData> list = query("SELECT " + WORD_COLUMNS + " FROM tb_word" + where, args);
		if (list.isEmpty()) {
			// The same where clause and arguments are reused for sentences, which are tried only
			// when no word matches.
			list = query("SELECT " + CONVERSATION_COLUMNS + " FROM tb_conversation" + where, args);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	/** Words then sentences of one category (0 all) and memorized state (2 all); limit 0 = no limit. */
	ArrayList<WordData> getWords(int category, int memorized, int limit) {
		ArrayList<String> args = new ArrayList<>();
		// WHERE 1 lets every later filter be appended with AND.
		String where = " WHERE 1";
		if (category != 0) {
			where += " AND category = ?";
			args.add(Integer.toString(category));
		}
		if (memorized != 2) {
			where += " AND memorized = ?";
			args.add(Integer.toString(memorized));
		}
		// The where clause appears twice in the UNION ALL, once per table, so the bound arguments
		// must be repeated in the same order. Example: category 3 and memorized 0 give
		// ["3","0","3","0"].
		args.addAll(new ArrayList<>(args));
		String sql = "SELECT " + WORD_COLUMNS + " FROM tb_word" + where
				+ " UNION ALL SELECT " + CONVERSATION_COLUMNS + " FROM tb_conversation" + where;
		// LIMIT bounds the combined result of both tables, not each table separately.
		if (limit > 0) sql += " LIMIT " + limit;
		return query(sql, args.toArray(new String[0]));
	}

	WordData findWord(String word) {
		// Both placeholders take the same text. COLLATE NOCASE ignores ASCII case, and LIMIT 1
		// applies to the combined result.
		ArrayList<WordData> list = query("SELECT " + WORD_COLUMNS + " FROM tb_word WHERE word = ? COLLATE NOCASE UNION ALL SELECT "
				+ CONVERSATION_COLUMNS + " FROM tb_conversation WHERE word = ? COLLATE NOCASE LIMIT 1", new String[]{word, word});
		return list.isEmpty() ? null : list.get(0);
	}

	ArrayList<CategoryData> getCategories() {
		ArrayList<CategoryData> list = new ArrayList<>();
		// Ordered by _id, so the list follows category ids.
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, category FROM tb_category ORDER BY _id", new String[0])) {
			while (cursor.moveToNext()) {
				CategoryData data = new CategoryData();
				data.id = cursor.getInt(0);
				data.category = cursor.getString(1);
				list.add(data);
			}
		}
		return list;
	}

	CategoryData getCategory(int id) {
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, category FROM tb_category WHERE _id = ?", new String[]{Integer.toString(id)})) {
			// An unknown id returns null.
			if (!cursor.moveToFirst()) return null;
			CategoryData data = new CategoryData();
			data.id = cursor.getInt(0);
			data.category = cursor.getString(1);
			return data;
		}
	}

	/** Saves memorized and correct of each row into table (tb_word or tb_conversation). */
	void updateWords(String table, ArrayList<WordData> list) {
		// update joins the table name into its SQL, so only the two known tables are accepted. Any
		// other name returns without writing.
		if (!"tb_word".equals(table) && !"tb_conversation".equals(table)) return;
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the whole list. All rows commit together, and an exception before
		// setTransactionSuccessful rolls back every update in the batch.
		db.beginTransaction();
		try {
			for (WordData data : list) {
				ContentValues values = new ContentValues();
				values.put("memorized", data.memorized);
				values.put("correct", data.correct);
				// An id with no row changes nothing and is not reported.
				db.update(table, values, "_id = ?", new String[]{Integer.toString(data.id)});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Maps each row by position, so every SQL passed in must select the ten columns in
	 * WORD_COLUMNS order. getInt on a NULL column yields 0, and getString yields null.
	 */
	private ArrayList<WordData> query(String sql, String[] args) {
		ArrayList<WordData> list = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				WordData data = new WordData();
				data.id = c.getInt(0);
				data.category = c.getInt(1);
				data.type = c.getInt(2);
				data.word = c.getString(3);
				data.phonetics = c.getString(4);
				data.mean = c.getString(5);
				data.example_org = c.getString(6);
				data.example_trans = c.getString(7);
				data.memorized = c.getInt(8);
				data.correct = c.getInt(9);
				list.add(data);
			}
		}
		return list;
	}
}
