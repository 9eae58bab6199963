package rank;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ralvarel.english.client.data.WeeklyRankInfo;

import game.NetworkManager;
import game.ResultListener;

/**
 * The weekly ranking from the game server.
 */
public class RankManager {
	private static RankManager instance;

	private final Context context;

	private RankManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized RankManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new RankManager(context);
		}
		return instance;
	}

	/** Answers a WeeklyRankInfo: this week's number, ranking, gift and event. */
	public void doGetCurrentWeeklyRankInfo(ResultListener listener) {
		NetworkManager.getInstance(context).request("rank/weekly", new JsonObject(), WeeklyRankInfo.class, listener);
	}
}
