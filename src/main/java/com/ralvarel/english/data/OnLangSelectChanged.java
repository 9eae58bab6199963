package com.ralvarel.english.data;

/**
 * A language was picked from the language list: its position and data.
 */
public interface OnLangSelectChanged {
	void onChanged(int index, LangData lang);
}
