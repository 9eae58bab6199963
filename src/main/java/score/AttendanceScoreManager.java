package score;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ToastManager;
import com.ralvarel.english.client.data.PlayerData;
import com.lantatix.fineadscreensdk.activity.AchievementUnlockActivity;

import game.AchievementManager;
import game.PlayerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The user's study score: a total and a weekly score (reset when the week changes). Points come from
 * unlocking the lock screen, quizzes and achievements; a change that would make the score negative is
 * refused (-1). A day with a score counts as an attendance day; the logged-on player unlocks the attendance
 * and memorized-word trophies when those counts reach a trophy step.
 */
public class AttendanceScoreManager {
    public static final long INVALID = -1L;
    private static final String PREF_NAME = "fassdk_attendance_score";
    private static AttendanceScoreManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AttendanceScoreManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AttendanceScoreManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AttendanceScoreManager(context);
        }
        return instance;
    }

    private static String currentWeek() {
        Calendar c = Calendar.getInstance();
        return c.getWeekYear() + "-" + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Starts a new weekly score when the week changed since the last score. */
    public synchronized void doCheckMonthAndResetWeeklyScore() {
        String week = currentWeek();
        if (!week.equals(prefs.getString("week", null))) {
            prefs.edit().putString("week", week).putLong("weekly", 0).apply();
        }
    }

    /** Points an action is worth (no bonus applies: the plain amount). */
    public long getGainScore(long score) {
        return score;
    }

    /** Adds the points to the total and the weekly score; returns the new total, or -1 when refused. */
    public synchronized long addScore(long score) {
        doCheckMonthAndResetWeeklyScore();
        long total = getScore() + score;
        long weekly = getWeeklyScore() + score;
        if (total < 0 || weekly < 0) {
            return INVALID;
        }
        prefs.edit().putLong("score", total).putLong("weekly", weekly).apply();
        sendWeeklyScore(weekly);
        countAttendance();
        return total;
    }

    /** Counts today once as an attendance day; the attendance trophy unlocks on its day. */
    private void countAttendance() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString("attendance_day", null))) {
            return;
        }
        int days = prefs.getInt("attendance_days", 0) + 1;
        prefs.edit().putString("attendance_day", today).putInt("attendance_days", days).apply();
        if (days == AchievementManager.ATTENDANCE_DAYS && ScreenPreference.getInstance(context).isLogon()) {
            AchievementUnlockActivity.startActivityForAchievementAttendance(context, days);
        }
    }

    /** Keeps the logged-on game player's score (the weekly ranking's) on the game server. */
    private void sendWeeklyScore(long weekly) {
        ScreenPreference pref = ScreenPreference.getInstance(context);
        PlayerData me = pref.getMyInfo();
        if (me == null || me.player_id == null) {
            return;
        }
        me.score = weekly;
        pref.setMyInfo(me);
        PlayerManager.getInstance(context).doUpdatePlayerInfo(me, null);
    }

    public long getScore() {
        return prefs.getLong("score", 0);
    }

    public long getWeeklyScore() {
        return prefs.getLong("weekly", 0);
    }

    /** Takes the total from the game server (the weekly score stays). */
    public synchronized void setScore(long score) {
        prefs.edit().putLong("score", score).apply();
    }

    /**
     * An English word answered on the lock screen: stores its new state (0 don't know, 1 memorized) and gives
     * 10 points for a memorized word, with a toast.
     */
    public void doSetScore(int memorized, WordData wordData) {
        if (wordData == null) {
            return;
        }
        try {
            wordData.memorized = memorized;
            ArrayList<WordData> list = new ArrayList<>();
            list.add(wordData);
            AppDatabase.getDatabase(context).doUpdateWordData(wordData.getWordType() == 1 ? "tb_conversation" : "tb_word", list);
            if (memorized == 1) {
                int count = AppDatabase.getDatabase(context).getWordDataListCount(1);
                if (AchievementManager.getInstance(context).getAchievementWordMemorizedID(count) != null
                        && ScreenPreference.getInstance(context).isLogon()) {
                    AchievementUnlockActivity.startActivityForAchievementMemorized(context, count);
                }
                long gain = getGainScore(10L);
                if (addScore(gain) == INVALID) {
                    ToastManager.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    ToastManager.showToast(context, String.format(RManager.getText(context, "fassdk_str_know_toast"),
                            wordData.getWord(), Long.toString(gain), Long.toString(getWeeklyScore())), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
