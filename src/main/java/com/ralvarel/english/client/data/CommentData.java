package com.ralvarel.english.client.data;

/**
 * A comment on a player's page; register_date in epoch ms.
 */
public class CommentData {
	public PlayerData from_player;
	public long register_date;
	public String comment;
}
