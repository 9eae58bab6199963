package com.ralvarel.english.client.data;

/**
 * A favorite mark given by from_player.
 */
public class FavoriteData {
	public PlayerData from_player;
}
