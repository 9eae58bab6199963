/*
 * Shows the score and per-item results after a study round and lets the user redo the round.
 * onCreate reads the counts from the intent and builds a result list whose adapter drives a
 * parallax header. Scrolling fades the toolbar in and, for lists of more than five items, adds
 * bottom padding to the list based on the screen, bar and header heights. Redo restarts the study
 * activity with the same type when the repository counts incorrect items, and otherwise shows a
 * toast.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.util.RManager;

import braneto.fragment.BranetoStudyFragment;

import adapter.ClickableAdapter;

import adapter.ChunjamunResultAdapter;

import data.ChunjamunRepository;

/**
 * Shows the results of a study round over BranetoStudyFragment.mStudyList, which must be filled
 * before this activity starts.
 */
public class BranetoStudyResultActivity extends CommonStudyResultActivity {

    private ChunjamunResultAdapter resultAdapter;
    // true until the list height has been measured once
    private boolean paddingPending = true;
    private int listHeight = 0;

    private void setupViews() {
        resultAdapter = new ChunjamunResultAdapter(getContext(), BranetoStudyFragment.mStudyList);
        resultAdapter.setParallaxHeader(mHeader, rv_common_result_list);
        resultAdapter.setOnClickEvent(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                resultAdapter.onClick(pos);
            }
        });

        resultAdapter.setOnParallaxScroll(new ClickableAdapter.OnParallaxScrollListener() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                // mutate keeps the alpha change from spreading to other drawables that share this
                // one's state. Alpha goes from 0 at percentage 0 to 255 at 1; for example 0.5
                // gives Math.round(127.5) = 128.
                Drawable c = tb_common.getBackground();
                c.mutate();
                c.setAlpha(Math.round(255 * percentage));
                tb_common.setBackground(c);
                handleAlphaOnTitle(percentage);

                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                // 액션 바의 높이를 구하는 부분, Activity theme에 따라 다른 높이를 가진다.
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                int statusBarHeight = 0;
                // The status bar height comes from the platform dimen; if the resource is not
                // found, the id is 0 and the height stays 0.
                int resourceId = BranetoStudyResultActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0)
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                if (rv_common_result_list.getMeasuredHeight() != 0 && resultAdapter.getList().size() > 5) {
                    // listHeight is taken once, from the first pass where the list has been
                    // measured, and later scroll events reuse it.
                    if (paddingPending) {
                        listHeight = rv_common_result_list.getMeasuredHeight();
                        paddingPending = false;
                    }

                    // Example: screen 1920, status bar 72, listHeight 1500, header 400, action bar
                    // 168 gives 1920 - 72 - 1500 + 400 + 168 = 916 px of bottom padding. A zero or
                    // negative result leaves the padding as it was.
                    int space = screenHeight - statusBarHeight - listHeight + mHeader.getMeasuredHeight() + actionBarHeight;
                    if (space > 0) rv_common_result_list.setPadding(0, 0, 0, space);
                }
            }
        });

        rv_common_result_list.setAdapter(resultAdapter);
        setBackgroundColor("fassdk_braneto_main_color");
        setRedoBackground("fassdk_outline_orange_bg");
        setRedoTextColor("fassdk_braneto_main_color");
        setFinishBackground("fassdk_braneto_main_color");
        setScore(mScore);
        setProblemText(mCorrectCnt);
    }

    /**
     * STUDY_TYPE is stored so onClickRedo can restart the same study type.
     */
    public static void startActivity(Context context, int correct_count, int number_of_problem, int study_type) {
        Intent intent = new Intent(context, BranetoStudyResultActivity.class);
        intent.putExtra("correct_count", correct_count);
        intent.putExtra("max_problem_num", number_of_problem);
        intent.putExtra("STUDY_TYPE", study_type);
        context.startActivity(intent);
    }

    @Override
    public void onClickRedo() {
        super.onClickRedo();
        // Redo proceeds only when the repository counts at least one incorrect item among the
        // shown results. It passes the mode "redo" to the study activity and closes this screen.
        if (ChunjamunRepository.getInstance(this).getInCorrectSize(resultAdapter.getList()) > 0) {
            BranetoStudyActivity.startActivity(
                    this,
                    "redo",
                    getIntent().getIntExtra("STUDY_TYPE", 0));
            finish();
        } else Toast.makeText(this, RManager.getText(this, "fassdk_common_no_list"), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setupViews();
    }
}
