package com.ralvarel.english.translate.data;

/**
 * Translation text helpers.
 */
public class TransData {
	/**
	 * Drops a trailing transliteration in parentheses, e.g. "안녕 (annyeong)" gives "안녕", so that
	 * only the text itself is spoken.
	 */
	public static String removeTranslitTrans(String text) {
		return text == null ? null : text.replaceAll("\\s*\\([^()]*\\)\\s*$", "").trim();
	}
}
