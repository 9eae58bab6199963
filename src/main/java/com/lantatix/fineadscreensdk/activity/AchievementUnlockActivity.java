/*
 * Runs a transparent, full-screen activity that unlocks one achievement on the server and awards
 * local score for it. Each static starter puts an operation code (3 memorized, 4 attendance, 5
 * visit) and a count into the Intent. onCreate loads the stored player and the AchievementManager,
 * then dispatchOperation sends the code to the matching unlock method. Each unlock method calls
 * NetworkManager.doUnlockAchievement and, on an OK result, adds score through
 * AttendanceScoreManager and shows a toast with the gain and the new total. Each branch ends by
 * calling finish(), so the activity lasts for a single request.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ToastManager;

import game.AchievementManager;
import score.AttendanceScoreManager;
import game.NetworkManager;
import game.ResultListener;
import game.ResultMessage;

public class AchievementUnlockActivity extends BaseGameActivity {

    /**
     * Set in onCreate before dispatchOperation runs; the unlock methods read it without a null
     * check.
     */
    private AchievementManager achievementManager;
    /**
     * The stored player whose player_id is sent with every unlock request; if it is null, the
     * activity finishes before any request.
     */
    private PlayerData playerData;

    /**
     * 업적 생성 요청
     * @param context
     * @param attendance
     */
    public static void startActivityForAchievementAttendance(Context context, int attendance){
        Intent i = new Intent(context, AchievementUnlockActivity.class);
        // Code 4 makes dispatchOperation call unlockAttendanceAchievement, which reads the count
        // back from attendance_cnt.
        i.putExtra("operation", 4);
        i.putExtra("attendance_cnt",attendance);
        // Started from a non-Activity context (score.AttendanceScoreManager) too.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * 업적 생성 요청
     * @param context
     * @param memorized
     */
    public static void startActivityForAchievementMemorized(Context context, int memorized){
        Intent i = new Intent(context, AchievementUnlockActivity.class);
        // Code 3 makes dispatchOperation call unlockMemorizedAchievement, which reads the count
        // back from memorized_cnt.
        i.putExtra("operation", 3);
        i.putExtra("memorized_cnt",memorized);
        // Started from a non-Activity context (score.AttendanceScoreManager) too.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * 업적 생성 요청
     * @param context
     * @param visit
     */
    public static void startActivityForAchievementVisit(Context context, int visit){
        Intent i = new Intent(context, AchievementUnlockActivity.class);
        // Code 5 makes dispatchOperation call unlockVisitAchievement, which reads the count back
        // from visit_cnt.
        i.putExtra("operation", 5);
        i.putExtra("visit_cnt",visit);
        context.startActivity(i);
    }



    protected void dispatchOperation(){
        // The default of 2 matches no branch, so an Intent without an operation extra falls
        // through to finish().
        int operation = getIntent().getIntExtra("operation", 2);
        if(operation == 3){
            int memorized = getIntent().getIntExtra("memorized_cnt", 0);
            unlockMemorizedAchievement(memorized);
        }else if(operation == 4){
            int attendance_cnt = getIntent().getIntExtra("attendance_cnt", 0);
            unlockAttendanceAchievement(attendance_cnt);
        }else if(operation == 5){
            int visit_cnt = getIntent().getIntExtra("visit_cnt", 0);
            unlockVisitAchievement(visit_cnt);
        }else{
            finish();
        }
    }

    /*
     * 출석 업적 부여
     * */
    protected void unlockAttendanceAchievement(final int attendanceCnt){
        // Attendance always uses the one fixed achievement ID, whatever the count; the count only
        // appears in the toast text.
        AchievementData achievementData = achievementManager.getAchievementInfo(AchievementManager.ACHIEVEMENT_ATTENDANCE_ID);
        NetworkManager.getInstance(context).doUnlockAchievement(playerData.player_id, achievementData, new ResultListener() {
            @Override
            public void onResult(ResultMessage result) {
                super.onResult(result);

                if(result.isOK()){
                    AttendanceScoreManager attendanceScoreManager = AttendanceScoreManager.getInstance(context);
                    // The gain comes from a base of 1000 and, unlike memorized and visit, is not
                    // multiplied by the count.
                    long achievementScore = attendanceScoreManager.getGainScore(1000L);
                    // addScore returns -1 when the score is rejected, and the invalid-score
                    // message is shown in place of the gain toast.
                    if(attendanceScoreManager.addScore(achievementScore) != -1) {
                        String attendanceCntStr = String.format(RManager.getText(context,"fassdk_str_attendance_day_cnt"), Integer.toString(attendanceCnt));
                        // The shared know-toast format takes three values: the day-count text, the
                        // gain, and the total read back through getScore.
                        String toastText = String.format(RManager.getText(context, "fassdk_str_know_toast"), attendanceCntStr, Long.toString(achievementScore), Long.toString(attendanceScoreManager.getScore()));
                        ToastManager.showToast(context,toastText, 1, Gravity.CENTER);
                    }else{
                        ToastManager.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), 0, Gravity.CENTER);
                    }
                }

                // finish runs whether or not the unlock succeeded, so a failed request closes the
                // activity without a message.
                finish();
            }
        });
    }


    /*
     * 레벨에 따른 암기 업적 부여
     * */
    protected void unlockMemorizedAchievement(final int memorized){
        // A null ID means this count maps to no memorized achievement, so the activity finishes
        // without a network call.
        String achievementID = achievementManager.getAchievementWordMemorizedID(memorized);
        if(achievementID != null) {
            AchievementData achievementData = achievementManager.getAchievementInfo(achievementID);
            NetworkManager.getInstance(context).doUnlockAchievement(playerData.player_id, achievementData, new ResultListener() {
                @Override
                public void onResult(ResultMessage result) {
                    super.onResult(result);
                    if(result.isOK()) {
                        // The gain scales with the count. For example, if getGainScore(20) returns
                        // 20 and 50 words are memorized, the gain is 1000.
                        long achievementScore = AttendanceScoreManager.getInstance(context).getGainScore(20L) * memorized;
                        // The return value does two jobs: it is the new total shown in the toast,
                        // and -1 signals a rejected score.
                        long myScore = AttendanceScoreManager.getInstance(context).addScore(achievementScore);

                        String memorizedStr = String.format(RManager.getText(context, "fassdk_str_achievement_word_memorize"), Integer.toString(memorized));
                        String toastText = String.format(RManager.getText(context, "fassdk_str_know_toast"), memorizedStr, Long.toString(achievementScore), Long.toString(myScore));
                        if(myScore != -1) {
                            ToastManager.showToast(context, toastText, 1, Gravity.CENTER);
                        }else{
                            ToastManager.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), 0, Gravity.CENTER);
                        }
                    }

                    finish();
                }
            });
        } else {
            finish();
        }
    }


    /*
     * 접속 업적
     * */
    protected void unlockVisitAchievement(final int visitCnt){
        // As with memorized, a null ID for this visit count ends the activity without contacting
        // the server.
        String achievementID = achievementManager.getAchievementVisitID(visitCnt);
        if(achievementID != null) {
            AchievementData achievementData = achievementManager.getAchievementInfo(achievementID);
            NetworkManager.getInstance(context).doUnlockAchievement(playerData.player_id, achievementData, new ResultListener() {
                @Override
                public void onResult(ResultMessage result) {
                    super.onResult(result);

                    if (result.isOK()) {
                        String visitCntStr = String.format(RManager.getText(context, "fassdk_str_achievement_visit"), Integer.toString(visitCnt));
                        // The gain is the base 10, passed through getGainScore, times visitCnt.
                        // For example, a gain of 10 and 7 visits gives 70.
                        long achievementScore = AttendanceScoreManager.getInstance(context).getGainScore(10L) * visitCnt;
                        long myScore = AttendanceScoreManager.getInstance(context).addScore(achievementScore);
                        if (myScore != -1) {
                            String toastText = String.format(RManager.getText(context, "fassdk_str_know_toast"), visitCntStr, Long.toString(achievementScore), Long.toString(myScore));
                            ToastManager.showToast(context, toastText, 1, Gravity.CENTER);
                        } else {
                            ToastManager.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), 0, Gravity.CENTER);
                        }

                    }

                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen so the transparent layout covers the status bar while the request runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hiding the action bar is best-effort: any exception, including one from a missing bar,
        // is logged and startup continues.
        try {
            getSupportActionBar().hide();
        }catch(Exception e){
            LogUtil.w("AchievementUnlock", e.getMessage());
        }

        // Assigned before dispatch because the static NetworkManager and AttendanceScoreManager
        // lookups and the toasts in the callbacks use it.
        context = this;

        playerData = ScreenPreference.getInstance(this).getMyInfo();

        // Without a stored player there is no player_id to unlock against, so the activity stops
        // here.
        if(playerData == null){
            finish();
            return;
        }

        achievementManager = AchievementManager.getInstance(context);
        setContentView(RManager.getLayout(context, "fassdk_view_transparent"));

        progressBar = findViewById(RManager.getID(this, "pb_loading"));

        // Called last, once the player, the manager and the layout are all set.
        dispatchOperation();
    }
}
