package com.ralvarel.english.client.data;

/**
 * A game player as the game server keeps it.
 */
public class PlayerData implements java.io.Serializable {
	public String player_id;
	public String player_name;
	public long score;

	public String getPlayerName() {
		return player_name;
	}

	public void setPlayerName(String name) {
		player_name = name;
	}
}
