package com.ralvarel.english.data;

/**
 * An input language: its code (as the recognisers take it) and its name in the user's language.
 */
public class LangData {
	public String lang_code;
	public String mLocaledTitle;

	public LangData(String langCode, String localedTitle) {
		lang_code = langCode;
		mLocaledTitle = localedTitle;
	}
}
