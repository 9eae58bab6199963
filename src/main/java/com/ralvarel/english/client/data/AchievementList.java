package com.ralvarel.english.client.data;

import java.util.ArrayList;

/**
 * A player's page: the player, who marked them favorite, comments and achievements.
 */
public class AchievementList {
	public PlayerData player;
	public ArrayList<FavoriteData> favorite = new ArrayList<>();
	public ArrayList<CommentData> comment = new ArrayList<>();
	public ArrayList<AchievementData> achievement_ranking = new ArrayList<>();
	public ArrayList<AchievementData> achievement_trophy = new ArrayList<>();

	/** type 1 ranking achievements, 2 trophies. */
	public ArrayList<AchievementData> getAchievementData(int type) {
		return type == 1 ? achievement_ranking : achievement_trophy;
	}
}
