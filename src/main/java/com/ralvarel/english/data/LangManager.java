/*
 * Builds one list of input languages from a string-array resource of language codes, pairing each
 * code with its name in the device's default locale. The list then serves lookups by code and a
 * popup picker. getInstance builds the list again whenever it is asked with a different
 * application context. The popup's rows follow the list order, so the position handed to the
 * listener indexes the same list.
 */
package com.ralvarel.english.data;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The input languages the app offers (codes from R.array fassdk_input_lang_codes), titled in the
 * device language.
 */
public class LangManager {
	private static LangManager instance;

	private final Context context;
	private final ArrayList<LangData> langs = new ArrayList<>();

	private LangManager(Context context) {
		this.context = context.getApplicationContext();
		for (String code : this.context.getResources().getStringArray(com.ralvarel.english.R.array.fassdk_input_lang_codes)) {
			// Locale.forLanguageTag parses a language tag and getDisplayName renders it in the
			// default locale, e.g. "ko" shows as "Korean" on an English device.
			langs.add(new LangData(code, Locale.forLanguageTag(code).getDisplayName()));
		}
	}

	public static synchronized LangManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LangManager(context);
		}
		return instance;
	}

	/** The language with this code (case-insensitive), else the first (English). */
	public LangData getByLangCode(String code) {
		for (LangData lang : langs) {
			if (lang.lang_code.equalsIgnoreCase(code)) return lang;
		}
		// equalsIgnoreCase returns false for null, so a null code also lands on the first entry of
		// the resource array.
		return langs.get(0);
	}

	/** Shows the languages under anchor; the pick goes to listener. */
	public void showLangList(View anchor, int mode, Object unused, final OnLangSelectChanged listener) {
		final ListPopupWindow popup = new ListPopupWindow(anchor.getContext());
		ArrayList<String> titles = new ArrayList<>();
		for (LangData lang : langs) titles.add(lang.mLocaledTitle);
		popup.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, titles));
		popup.setAnchorView(anchor);
		popup.setModal(true);
		popup.setOnItemClickListener((parent, view, position, id) -> {
			popup.dismiss();
			listener.onChanged(position, langs.get(position));
		});
		popup.show();
	}
}
