package com.ralvarel.english.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Addresses of the outside services (game server, TTS, handwriting recogniser, address search,
 * word-card image search), read from the manifest's application meta-data.
 */
public class ServiceUrl {
	public static final String GAME_SERVER = "com.ralvarel.english.GAME_SERVER_URL";
	public static final String TTS = "com.ralvarel.english.TTS_URL";
	public static final String HANDWRITING = "com.ralvarel.english.HANDWRITING_URL";
	public static final String ADDRESS = "com.ralvarel.english.ADDRESS_SEARCH_URL";
	public static final String IMAGE_SEARCH = "com.ralvarel.english.IMAGE_SEARCH_URL";

	public static String get(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
