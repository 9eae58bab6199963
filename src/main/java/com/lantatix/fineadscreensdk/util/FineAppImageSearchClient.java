/*
 * Fetches picture suggestions for a word from the image search service, starting a new background
 * thread for each call. The JSON reply is parsed with Gson, and the list or the exception is
 * posted back through mainHandler. One instance is shared for each application context.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ServiceUrl;
import com.themesdk.feature.network.data.FineAppImageSearchResult;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Client of the image search server: GET ?query=&lt;word&gt;&amp;type=wordcard answers
 * {"result":[{"imageUrl":...}]}. Results come to the listener on the main thread.
 */
public class FineAppImageSearchClient {
	private static FineAppImageSearchClient instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnSearchListener {
		void onSearchDone(List<FineAppImageSearchResult.ImageObject> images, Throwable error);
	}

	private FineAppImageSearchClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FineAppImageSearchClient getInstance(Context context) {
		// A caller with a different application context replaces the cached instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new FineAppImageSearchClient(context);
		}
		return instance;
	}

	/** Pictures for a word card. */
	public void searchForWordCard(String word, OnSearchListener listener) {
		// The Uri builder percent-encodes the word, so spaces and non-ASCII letters survive in the
		// query.
		final String url = Uri.parse(ServiceUrl.get(context, ServiceUrl.IMAGE_SEARCH)).buildUpon()
				.appendQueryParameter("query", word).appendQueryParameter("type", "wordcard").build().toString();
		new Thread(() -> {
			List<FineAppImageSearchResult.ImageObject> images = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Connecting and reading each give up after 10 seconds; the timeout lands in the
				// catch as the error.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// try-with-resources closes the stream. An HTTP error status makes getInputStream
				// throw, which also ends in the catch.
				try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
					images = new Gson().fromJson(in, FineAppImageSearchResult.class).result;
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				error = e;
			}
			final List<FineAppImageSearchResult.ImageObject> found = images;
			final Throwable failure = error;
			// found stays null whenever failure is set. The callback runs on the main thread, so
			// the listener may update views directly.
			mainHandler.post(() -> listener.onSearchDone(found, failure));
		}).start();
	}
}
