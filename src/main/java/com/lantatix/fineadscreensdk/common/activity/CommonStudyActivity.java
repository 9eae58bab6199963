/*
 * Runs a study session whose question screens are fragments swapped into one container, counting
 * progress and correct answers in static fields. The toolbar's back arrow and the system back key
 * both open a stop dialog instead of leaving. Choosing yes awards 5 points for each correct answer
 * through AttendanceScoreManager and then runs the normal back action. The counters are shared by
 * all instances and keep their values until initValue or a setter changes them.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import score.AttendanceScoreManager;

/**
 * 학습 하는 액티비티
 */
public class CommonStudyActivity extends CommonBaseActivity {
    /**
     * Set in inflateView and cleared in onDestroy, so this holds the most recently created instance
     * that is not yet destroyed, and is null before any onCreate.
     */
    private static Context context;

    private DrawerLayout drawerLayout; // 드로워 (닫힌 상태로 잠금)

    private Toolbar toolbar; // 앱바

    public ViewStub vs_common; // 스터브
    public int mStudyType;

    /**
     * Being static, these counts outlive a single instance, so a new session starts from the old
     * values unless initValue is called.
     */
    public static int mProgressCnt;
    public static int mCorrectCnt;

    private TextView progressText;


    private AlertDialog.Builder stopDialogBuilder; // 학습 중지 다이얼로그
    private AlertDialog stopDialog; // 학습 중지 다이얼로그

    private String displayMode;

    public static Context getContext(){
        return context;
    }

    public int getMAX_PROBLEM_NUM(){
        // A fixed 10 here; the method is public and not final, so a subclass can return another
        // value.
        return 10;
    }

    /**
     * CALLBACK : 화면 그려준다.
     */
    public void inflateView() {
        setContentView(RManager.getLayout(this, "fassdk_common_appbar_no_shadow"));

        context = this;
        vs_common = findViewById(RManager.getID(this, "vs_common"));
    }

    public String getDispalyMode(){
        // Falls back to "main" while displayMode is null, which is the case before getDisplayMode
        // runs or when the intent has no display_mode extra.
        return displayMode == null ? "main" : displayMode;
    }

    public void getDisplayMode(){
        if(getIntent() != null){
            // getStringExtra returns null when the extra is missing, which leaves the "main"
            // fallback in getDispalyMode in place.
            displayMode = getIntent().getStringExtra("display_mode");
        }else{
            displayMode = "main";
        }
    }

    /**
     * SUPPORT : View들 find
     */
    private void initViews() {
        drawerLayout = findViewById(RManager.getID(this, "dl_common"));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = findViewById(RManager.getID(this, "tb_common"));
        // A failure while loading the no-shadow drawable is only printed, and the toolbar keeps
        // its current background.
        try {
            toolbar.setBackground(ContextCompat.getDrawable(this, RManager.getDrawableID(this, "fassdk_shadow_none_solid")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back_whiteline"));
        }
        progressText = findViewById(RManager.getID(this, "tv_common_study_progress"));
    }

    /**
     * SUPPORT : 뷰와 다이얼로그 초기화
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateView();
        initViews();
        setupStopDialog();
    }

    /**
     * SUPPORT : onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stopDialog != null && stopDialog.isShowing())
            stopDialog.dismiss();
        if (context == this)
            context = null;
    }

    /**
     * CALLBACK : 백버튼을 눌렀을때
     */
    @Override
    public void onBackPressed() {

        // super is not called here, so back only opens the stop dialog; the real back action runs
        // from the dialog's yes button.
        if (!isFinishing()) {
            stopDialog = stopDialogBuilder.show();
        }
    }

    /**
     * SUPPORT : 조각 트랜잭션 해주는 함수
     * @param fragment - 조각
     * @param addToBackStack - 뒤로가기 추가
     */
    public void transaction(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The new fragment replaces whatever is in the container; with addToBackStack false, back
        // cannot return to the previous one.
        ft.replace(RManager.getID(this, "rl_common_study_fragment"), fragment);
        if (addToBackStack)
            ft.addToBackStack(null);
        // commitAllowingStateLoss allows the commit after the state has been saved, at the cost of
        // the change being lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * CALLBACK : 홈 버튼을 눌렀을때
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow opens the same stop dialog as the back key instead of finishing.
            if (!isFinishing()) {
                stopDialog = stopDialogBuilder.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void initValue() {
        mProgressCnt = 0;
        mCorrectCnt = 0;
    }

    public int getProgressCnt() {
        return mProgressCnt;
    }

    public int getCorrectCnt() {
        return mCorrectCnt;
    }

    public void setProgressCnt(int progressCnt) {
        CommonStudyActivity.mProgressCnt = progressCnt;
    }

    public void setCorrectCnt(int correctCnt) {
        CommonStudyActivity.mCorrectCnt = correctCnt;
    }

    /**
     * SUPPORT : 진행 상태 텍스트를 표시해준다.
     */
    public void setProgress(String time) {
        progressText.setText(time);
        progressText.setVisibility(View.VISIBLE);
    }

    private void setupStopDialog() {
        stopDialogBuilder = new AlertDialog.Builder(this);
        stopDialogBuilder.setTitle(RManager.getText(this, "fassdk_common_study_stop_title"));
        stopDialogBuilder.setMessage(RManager.getText(this, "fassdk_common_study_stop_message"));
        stopDialogBuilder.setPositiveButton(RManager.getText(this, "fassdk_common_yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                awardScore();
                // Calling the superclass method directly skips this class's onBackPressed, which
                // would otherwise open the dialog again.
                CommonStudyActivity.super.onBackPressed();
                FirebaseAnalyticsHelper.getInstance(CommonStudyActivity.this).writeLog("CLICK_STOP_STUDY");
            }
        });
        stopDialogBuilder.setNegativeButton(RManager.getText(this, "fassdk_common_no"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
    }

    // 맞힌 문제당 5점을 적립한다
    private void awardScore() {
        // For example, 7 correct answers give 35 points; with 0 correct nothing is saved and no
        // toast is shown.
        int score = mCorrectCnt * 5;

        if (score > 0) {
            // A return of -1 from addScore is treated as a refused score and shows the
            // invalid-score message.
            if (AttendanceScoreManager.getInstance(this).addScore(score) != -1) {
                // Spaces are replaced with no-break spaces, so the toast text does not wrap at
                // them.
                Toast.makeText(this, RManager.getText(this, "fassdk_common_study_score_notice").replace(" ", "\u00A0"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, RManager.getText(this, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * SUPPORT : Toolbar 색 설정
     * @param color : 색상 리소스 이름
     */
    public void setToolbarBackground(String color) {
        // The colour is given as a resource name and resolved to an id through RManager before it
        // is applied.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, RManager.getColorID(this, color)));
    }
}
