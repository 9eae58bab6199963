package com.ralvarel.english.client.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A week's ranking: week number, ranked players, the gift for winners and the event text.
 */
public class WeeklyRankInfo implements Serializable {
	public int no;
	public List<RankData> rank = new ArrayList<>();
	public Gift gift;
	public EventData event;

	public static class Gift implements Serializable {
		public String name;
	}
}
