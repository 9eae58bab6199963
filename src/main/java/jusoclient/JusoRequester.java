/*
 * Runs the address search on a new background thread for each request and hands the parsed
 * JusoResultData to the listener on the main thread. One instance is kept per application context;
 * doRequest builds the query URL from ServiceUrl.ADDRESS, reads the whole JSON body, and copies
 * the common fields and each juso entry into the result.
 */
package jusoclient;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.juso.data.JusoData;
import com.ralvarel.english.juso.data.JusoResultData;
import com.ralvarel.english.util.ServiceUrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Client of the road-name address search API (GET currentPage, countPerPage, keyword,
 * resultType=json; answer {"results":{"common":{errorCode, errorMessage, totalCount},"juso":[..]}}).
 */
public class JusoRequester {
	private static JusoRequester instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private JusoRequester(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized JusoRequester getInstance(Context context) {
		// A call with a different application context replaces the stored instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new JusoRequester(context);
		}
		return instance;
	}

	public void doRequest(int page, int perPage, String keyword, JusoRequestListener listener) {
		// The URL is built on the caller's thread; appendQueryParameter encodes the keyword.
		final String url = Uri.parse(ServiceUrl.get(context, ServiceUrl.ADDRESS)).buildUpon()
				.appendQueryParameter("currentPage", Integer.toString(page))
				.appendQueryParameter("countPerPage", Integer.toString(perPage))
				.appendQueryParameter("keyword", keyword)
				.appendQueryParameter("resultType", "json").build().toString();
		new Thread(() -> {
			JusoResultData result = new JusoResultData();
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// The "\\A" delimiter makes the Scanner return the whole body as one token.
				try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
					// An empty body parses to a JSON null, whose getAsJsonObject throws, so it
					// ends with errorCode "-1" like a network failure.
					JsonObject results = JsonParser.parseString(s.hasNext() ? s.next() : "").getAsJsonObject().getAsJsonObject("results");
					JsonObject common = results.getAsJsonObject("common");
					result.errorCode = common.get("errorCode").getAsString();
					result.errorMessage = common.get("errorMessage").getAsString();
					result.totalCount = common.get("totalCount").getAsInt();
					result.juso = new ArrayList<>();
					if (results.has("juso") && results.get("juso").isJsonArray()) {
						for (com.google.gson.JsonElement e : results.getAsJsonArray("juso")) {
							result.juso.add(new Gson().fromJson(e, JusoData.class));
						}
					}
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				// Fields already filled before the failure keep their values.
				result.errorCode = "-1";
			}
			// Every path, success or failure, posts one result to the main thread.
			mainHandler.post(() -> listener.onResult(result));
		}).start();
	}
}
