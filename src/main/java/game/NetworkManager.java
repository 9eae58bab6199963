/*
 * Sends requests to the game server and hands decoded answers back to callers. Each public method
 * builds a JSON body and passes it to request with the type its answer data decodes to. request
 * posts the body over HTTP on a single worker thread, so requests run one at a time in the order
 * they were made. The listener is then called on the main thread. Any failure, including an HTTP
 * error status, bad JSON or missing fields, becomes a ResultMessage with ok false and code -1.
 */
package game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.client.data.AchievementData;
import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.CommentData;
import com.ralvarel.english.client.data.FavoriteData;
import com.ralvarel.english.client.data.WinnerInfoData;
import com.ralvarel.english.util.ServiceUrl;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the game server: each call POSTs a JSON body to &lt;server&gt;/&lt;operation&gt; on a
 * worker thread; the answer {"ok", "code", "data"} comes back to the listener on the main thread.
 */
public class NetworkManager {
	/**
	 * Replaced whenever a call passes a different application context.
	 */
	private static NetworkManager instance;

	private final Context context;
	private final Gson gson = new Gson();
	/**
	 * Has one thread, so a slow request delays every later one.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Used to post listener callbacks to the main looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private NetworkManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	public void doAddComment(String toPlayerId, String fromPlayerId, String comment, ResultListener listener) {
		// The anonymous TypeToken keeps the generic element type, so Gson decodes the data into
		// CommentData objects rather than plain maps.
		request("comment/add", body("to", toPlayerId, "from", fromPlayerId, "comment", comment), new TypeToken<ArrayList<CommentData>>() {}.getType(), listener);
	}

	public void doAddFavorite(String toPlayerId, String fromPlayerId, ResultListener listener) {
		request("favorite/add", body("to", toPlayerId, "from", fromPlayerId), new TypeToken<ArrayList<FavoriteData>>() {}.getType(), listener);
	}

	public void doDelFavorite(String toPlayerId, String fromPlayerId, ResultListener listener) {
		request("favorite/del", body("to", toPlayerId, "from", fromPlayerId), new TypeToken<ArrayList<FavoriteData>>() {}.getType(), listener);
	}

	public void doGetUserAchievement(String playerId, ResultListener listener) {
		request("achievement/get", body("player_id", playerId), AchievementList.class, listener);
	}

	public void doUnlockAchievement(String playerId, AchievementData achievement, ResultListener listener) {
		JsonObject body = body("player_id", playerId);
		// The achievement is nested as a JSON object under "achievement", beside player_id.
		body.add("achievement", gson.toJsonTree(achievement));
		request("achievement/unlock", body, null, listener);
	}

	public void addAchievementVisitCount(String targetPlayerId, String myPlayerId, ResultListener listener) {
		request("visit/add", body("to", targetPlayerId, "from", myPlayerId), Integer.class, listener);
	}

	public void getAchievementVisitCount(String playerId, ResultListener listener) {
		request("visit/count", body("player_id", playerId), Integer.class, listener);
	}

	public void doSendWinnerAddress(WinnerInfoData winner, ResultListener listener) {
		// The winner object's own fields make up the whole body.
		request("winner/address", gson.toJsonTree(winner).getAsJsonObject(), null, listener);
	}

	/**
	 * Arguments alternate key and value, e.g. ("to", a, "from", b) gives {"to":a,"from":b}.
	 */
	private static JsonObject body(String... keyValues) {
		JsonObject body = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return body;
	}

	/**
	 * Sends one request; the answer's data is decoded as dataType (null: no data). A failure
	 * (no server, bad answer) gives a not-OK result with code -1.
	 */
	public void request(String operation, JsonObject body, Type dataType, ResultListener listener) {
		// The URL and JSON are built on the calling thread, so changes made to body after this
		// call do not affect what is sent.
		final String url = ServiceUrl.get(context, ServiceUrl.GAME_SERVER) + operation;
		final String json = gson.toJson(body);
		executor.execute(() -> {
			ResultMessage result;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Connecting and reading each time out after ten seconds, which ends in the -1
				// result.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
				String text;
				// The "\\A" delimiter makes the Scanner return the whole stream as one token; an
				// empty stream gives "", which then fails to parse.
				try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
					text = s.hasNext() ? s.next() : "";
				}
				JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
				// Data is decoded only when a type was given and the answer has "data"; otherwise
				// it is null.
				Object data = dataType == null || !answer.has("data") ? null : gson.fromJson(answer.get("data"), dataType);
				// A missing "ok" or "code" throws and falls through to the -1 result.
				result = new ResultMessage(answer.get("ok").getAsBoolean(), answer.get("code").getAsInt(), data);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				result = new ResultMessage(false, -1, null);
			} finally {
				if (conn != null) {
					// Any error stream is closed before the connection is disconnected.
					try (InputStream err = conn.getErrorStream()) {
						// only closed
					} catch (Exception ignored) {
					}
					conn.disconnect();
				}
			}
			// Copied to a final local so the posted lambda can capture it.
			final ResultMessage done = result;
			// With no listener, the result is dropped.
			if (listener != null) mainHandler.post(() -> listener.onResult(done));
		});
	}
}
