package com.ralvarel.english.client.data;

/**
 * An achievement: type 1 ranking, 2 trophy. unlocked is false for a trophy not won yet.
 */
public class AchievementData {
	public String achievementID;
	public String name;
	public String description;
	public int type = 2;
	public boolean unlocked;
}
