/*
 * Shows the result of an idiom study session as a list with a parallax header. The list is built
 * over the shared static IdiomStudyFragment.mStudyList. As the header scrolls, the toolbar
 * background fades in with the scroll percentage. Lists with more than five items also get bottom
 * padding so they can scroll far enough. Redo restarts IdiomStudyActivity when getInCorrectSize
 * reports any entries, and otherwise shows a toast. onCreate reads the intent data before
 * setupViews because setupViews reads mScore and mCorrectCnt.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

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

import adapter.ClickableAdapter;

import resultadapter.ResultListAdapter;

import idiom.ui.IdiomStudyFragment;

import data.ContentDataManager;

public class IdiomStudyResultActivity extends CommonStudyResultActivity {

    private ResultListAdapter adapter;
    /**
     * headerHeight holds the list's measured height, captured only once at the first scroll event
     * where it is non-zero. paddingPending then turns false so later layout changes do not alter
     * it.
     */
    private boolean paddingPending = true;
    private int headerHeight = 0;

    private void setupViews(){
        adapter = new ResultListAdapter(super.getContext(), IdiomStudyFragment.mStudyList);
        adapter.setParallaxHeader(mHeader, rv_common_result_list);
        adapter.setOnClickEvent(new ClickableAdapter.ItemClickListener(){
            @Override
            public void onClick(View v, int position) {
                adapter.onClick(position);
            }
        });
        adapter.setOnParallaxScroll(new ClickableAdapter.OnParallaxScrollListener(){
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                Drawable mActionBarBackgroundDrawable  = tb_common.getBackground();
                // mutate keeps the alpha change from spreading to other users of the same
                // drawable. A percentage from 0 to 1 becomes an alpha from 0 to 255, for example
                // 0.5 gives Math.round(127.5) = 128.
                mActionBarBackgroundDrawable.mutate();
                mActionBarBackgroundDrawable.setAlpha(Math.round(percentage * 255));
                tb_common.setBackground(mActionBarBackgroundDrawable);
                handleAlphaOnTitle(percentage);

                int height = getResources().getDisplayMetrics().heightPixels;

                TypedValue typedValue = new TypedValue();
                int mainActionSize = 0;
                // If the theme defines no actionBarSize, mainActionSize stays 0.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
                {
                    mainActionSize = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                }

                // The status bar height comes from the platform dimen. If the resource is not
                // found it counts as 0.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;

                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                // Padding applies only once the list is measured and holds more than five items.
                if(rv_common_result_list.getMeasuredHeight() != 0 && adapter.getList().size() > 5) {
                    if(paddingPending) {
                        headerHeight = rv_common_result_list.getMeasuredHeight();
                        paddingPending = false;
                    }
                    // Example: screen 2000, status bar 60, captured list height 1500, header 400,
                    // action bar 150 gives 2000-60-1500+400+150 = 990 px of padding. Results of
                    // zero or below leave the padding unchanged.
                    int mScrollOffsetPx = height - statusBarHeight - headerHeight + mHeader.getMeasuredHeight() + mainActionSize;

                    if(mScrollOffsetPx > 0) {
                        rv_common_result_list.setPadding(0,0,0, mScrollOffsetPx);
                    }
                }
            }
        });
        rv_common_result_list.setAdapter(adapter);

        setBackgroundColor("fassdk_idiom_main_color");
        setRedoBackground("fassdk_outline_green_bg");
        setRedoTextColor("fassdk_idiom_main_color");
        setFinishBackground("fassdk_idiom_main_color");

        setScore(mScore);
        setProblemText(mCorrectCnt);
    }

    public static void startActivity(Context context, int correctCount, int maxProblemNum, int studyType){
        Intent intent = new Intent(context, IdiomStudyResultActivity.class);
        intent.putExtra("correct_count", correctCount);
        intent.putExtra("max_problem_num", maxProblemNum);
        intent.putExtra("STUDY_TYPE", studyType);
        context.startActivity(intent);
    }

    @Override
    public void onClickRedo() {
        super.onClickRedo();
        // The value from getInCorrectSize, stored in correctCount, decides the path. Above 0, the
        // study restarts in "redo" mode with the intent's study type (1 if missing) and this
        // screen closes.
        int correctCount = ContentDataManager.getInstance(this).getInCorrectSize(adapter.getList());
        if(correctCount > 0){
            IdiomStudyActivity.startActivity(this, "redo", getIntent().getIntExtra("STUDY_TYPE", 1));
            finish();
        }else{
            Toast.makeText(this, RManager.getText(this, "fassdk_common_no_list"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent data must be loaded first so that setupViews sees the score and correct count.
        getIntentData();
        setupViews();
    }
}
