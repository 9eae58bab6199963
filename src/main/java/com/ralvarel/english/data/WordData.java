package com.ralvarel.english.data;

import android.text.TextUtils;

/**
 * A row of the word database: tb_word (type 0 word, 2 image card) or tb_conversation (type 1
 * sentence). memorized: 0 don't know, 1 memorized, 3 not studied yet, 4 known. Travels as Gson
 * JSON in the lock-screen unlock intent.
 */
public class WordData {
	public int id;
	public int category;
	public int type;
	public String word;
	public String phonetics;
	public String mean;
	public String example_org;
	public String example_trans;
	public int memorized;
	public int correct;

	public int getWordType() {
		return type;
	}

	public String getWord() {
		return word;
	}

	public String getPhonetics() {
		return phonetics;
	}

	/** All meanings as stored, one per line. */
	public String getRawMean() {
		return mean;
	}

	/** The first meaning only. */
	public String getMeanOne() {
		if (TextUtils.isEmpty(mean)) return mean;
		return mean.split("\n")[0].trim();
	}

	public String getExampleOrg() {
		return example_org;
	}

	public String getExampleTrans() {
		return example_trans;
	}

}
