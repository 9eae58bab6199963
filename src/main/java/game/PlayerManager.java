package game;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvarel.english.client.data.PlayerData;

/**
 * The player account on the game server.
 */
public class PlayerManager {
	private static PlayerManager instance;

	private final NetworkManager network;

	private PlayerManager(Context context) {
		network = NetworkManager.getInstance(context);
	}

	public static synchronized PlayerManager getInstance(Context context) {
		if (instance == null || instance.network != NetworkManager.getInstance(context)) {
			instance = new PlayerManager(context);
		}
		return instance;
	}

	/** The stored player, or a new empty one when nothing is stored. */
	public PlayerData checkValidMyPlayerID(PlayerData player) {
		return player != null ? player : new PlayerData();
	}

	public void doGetPlayerInfo(String playerId, ResultListener listener) {
		JsonObject body = new JsonObject();
		body.addProperty("player_id", playerId);
		network.request("player/get", body, PlayerData.class, listener);
	}

	/** Creates the player or updates its name and score; answers the stored player. */
	public void doUpdatePlayerInfo(PlayerData player, ResultListener listener) {
		network.request("player/update", new Gson().toJsonTree(player).getAsJsonObject(), PlayerData.class, listener);
	}

	public void doDelPlayer(String playerId, ResultListener listener) {
		JsonObject body = new JsonObject();
		body.addProperty("player_id", playerId);
		network.request("player/delete", body, null, listener);
	}
}
