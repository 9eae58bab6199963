package game;

import android.content.Context;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;

import java.util.ArrayList;

/**
 * The local table of trophies: attendance, visits to one's page (10/30/100) and memorized words
 * (50/100/300/500/1000). Ids are "attendance", "visit_&lt;n&gt;", "memorized_&lt;n&gt;".
 */
public class AchievementManager {
	public static final String ACHIEVEMENT_ATTENDANCE_ID = "attendance";
	/** Attendance days that unlock the attendance trophy. */
	public static final int ATTENDANCE_DAYS = 7;
	private static final int[] VISITS = {10, 30, 100};
	private static final int[] MEMORIZED = {50, 100, 300, 500, 1000};

	private static AchievementManager instance;

	private final Context context;

	private AchievementManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AchievementManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AchievementManager(context);
		}
		return instance;
	}

	/** Every trophy, in display order, none unlocked. */
	public ArrayList<AchievementData> getDefaultTrophyList() {
		ArrayList<AchievementData> list = new ArrayList<>();
		list.add(getAchievementInfo(ACHIEVEMENT_ATTENDANCE_ID));
		for (int n : VISITS) list.add(getAchievementInfo("visit_" + n));
		for (int n : MEMORIZED) list.add(getAchievementInfo("memorized_" + n));
		return list;
	}

	/** Name and description of a trophy id; null for an unknown id. */
	public AchievementData getAchievementInfo(String id) {
		String format;
		String count = "";
		if (ACHIEVEMENT_ATTENDANCE_ID.equals(id)) {
			format = "fassdk_str_attendance_day_cnt";
			count = Integer.toString(ATTENDANCE_DAYS);
		} else if (id != null && id.startsWith("visit_")) {
			format = "fassdk_str_achievement_visit";
			count = id.substring(6);
		} else if (id != null && id.startsWith("memorized_")) {
			format = "fassdk_str_achievement_word_memorize";
			count = id.substring(10);
		} else {
			return null;
		}
		AchievementData data = new AchievementData();
		data.achievementID = id;
		data.name = String.format(RManager.getText(context, format), count);
		data.description = data.name;
		return data;
	}

	/** The trophy reached at exactly this many visits, else null. */
	public String getAchievementVisitID(int visits) {
		return idAt("visit_", VISITS, visits);
	}

	/** The trophy reached at exactly this many memorized words, else null. */
	public String getAchievementWordMemorizedID(int memorized) {
		return idAt("memorized_", MEMORIZED, memorized);
	}

	private static String idAt(String prefix, int[] steps, int count) {
		for (int n : steps) {
			if (n == count) return prefix + n;
		}
		return null;
	}
}
