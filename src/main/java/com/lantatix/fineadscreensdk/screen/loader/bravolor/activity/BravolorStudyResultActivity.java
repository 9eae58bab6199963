/*
 * Shows the outcome of a quiz run. setupViews wraps the questions in a CommonsenseResultAdapter
 * with a parallax header, and header scrolling fades the toolbar background and title in. The same
 * scrolling also pads the list so it can scroll far enough. The score and correct count are shown
 * after getIntentData runs in onCreate. Redo reopens the quiz in "redo" mode only when
 * ContentsDbManager reports incorrect items for the listed questions.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.util.RManager;

import adapter.ClickableAdapter;

import adapters.CommonsenseResultAdapter;

import app.manager.ContentsDbManager;

/**
 * Result screen for the bravolor quiz. It reads BravolorStudyActivity.mStudyList directly,
 * so it lists the questions of the last run.
 */
public class BravolorStudyResultActivity extends CommonStudyResultActivity {

    private CommonsenseResultAdapter adapter;

    /**
     * The list height is captured only once, on the first scroll where the list is measured and
     * has more than five items. Later scrolls reuse that value, so the padding added afterwards
     * does not feed back into it.
     */
    private boolean paddingPending = true;
    private int listHeight = 0;

    /********************************************************************************
     * private methods
     ********************************************************************************/

    private void setupViews() {


        adapter = new CommonsenseResultAdapter(getContext(), BravolorStudyActivity.mStudyList);
        adapter.setParallaxHeader(mHeader, rv_common_result_list);

        adapter.setOnClickEvent(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                adapter.onClick(position);
            }
        });

        adapter.setOnParallaxScroll(new ClickableAdapter.OnParallaxScrollListener() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                // mutate() is called so that changing the alpha does not affect other drawables
                // sharing the same state. A percentage of 0.5 gives Math.round(127.5) = 128.
                Drawable c = tb_common.getBackground();
                c.mutate();
                c.setAlpha(Math.round(percentage * 255));
                tb_common.setBackground(c);

                handleAlphaOnTitle(percentage);

                // 스크롤시 빈공간 문제수정
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int screenHeight = metrics.heightPixels;
                int statusBarHeight = 0;
                int actionBarHeight = 0;

                //action bar 높이
                TypedValue tv = new TypedValue();
                // The theme's actionBarSize is converted to pixels; when the attribute is not
                // found, the height stays 0.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                //status bar 높이
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                if (rv_common_result_list.getMeasuredHeight() != 0 && adapter.getList().size() > 5) {
                    //목록 사이즈만큼 높이가 유지 되어야함
                    if (paddingPending) {
                        listHeight = rv_common_result_list.getMeasuredHeight();
                        paddingPending = false;
                    }

                    // For example, screen 1920, status bar 72, list 1500, header 600 and action
                    // bar 168 give 1920 - 72 - 1500 + 600 + 168 = 1116 pixels of bottom padding. A
                    // result of zero or less is not applied.
                    int padding = (screenHeight - statusBarHeight - (listHeight) + mHeader.getMeasuredHeight() + actionBarHeight);
                    if (padding > 0)
                        rv_common_result_list.setPadding(0, 0, 0, padding);
                }
            }
        });
        rv_common_result_list.setAdapter(adapter);

        setBackgroundColor("fassdk_bravolor_bottom_navigation_bg");
        setRedoBackground("fassdk_outline_purple_bg");
        setFinishBackground("fassdk_bravolor_bottom_navigation_bg");
        setScore(mScore);
        setProblemText(mCorrectCnt);
    }

    /********************************************************************************
     * public methods
     ********************************************************************************/
    public static void startActivity(Context context, int correctCount, int maxProblemNum) {
        // The counts are passed as the extras correct_count and max_problem_num.
        Intent intent = new Intent(context, BravolorStudyResultActivity.class);
        intent.putExtra("correct_count", correctCount);
        intent.putExtra("max_problem_num", maxProblemNum);
        context.startActivity(intent);
    }

    /********************************************************************************
     * override methods
     ********************************************************************************/
    @Override
    public void onClickRedo() {
        super.onClickRedo();

        // The incorrect count is taken over the questions shown here. With none, a toast appears
        // and this screen stays open.
        int cnt = ContentsDbManager.getInstance(BravolorStudyResultActivity.this).getInCorrectSize(adapter.getList());
        if (cnt > 0) {
            BravolorStudyActivity.startActivity(BravolorStudyResultActivity.this, "redo");
            finish();
        } else {
            Toast.makeText(BravolorStudyResultActivity.this, RManager.getText(BravolorStudyResultActivity.this, "fassdk_common_no_list"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData runs before setupViews, which reads mScore and mCorrectCnt.
        getIntentData();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is refreshed on every resume, including the first one after onCreate.
        adapter.refresh();
    }

}
