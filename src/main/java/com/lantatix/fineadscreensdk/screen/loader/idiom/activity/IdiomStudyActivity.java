/*
 * Hosts the idiom study screens inside the common study activity shell. onCreate reads the display
 * mode, initializes the inherited state and then chooses a fragment from the STUDY_TYPE extra. A
 * missing type shows the problem list and logs a study click. Any other type opens the study
 * fragment for that type directly. When the problem list reports a choice through
 * onClickStudyType, the study fragment for that type replaces it.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import common.BaseListFragment;

import idiom.ui.IdiomProblemListFragment;
import idiom.ui.IdiomStudyFragment;

public class IdiomStudyActivity extends CommonStudyActivity implements BaseListFragment.StudyTypeListener {

    private void showStudyFragment() {
        //배경색 변경
        setToolbarBackground("fassdk_idiom_main_color");

        // -1 is the default returned when the caller passed no STUDY_TYPE extra.
        mStudyType = getIntent().getIntExtra("STUDY_TYPE", -1);

        if(mStudyType == -1) {
            transaction(IdiomProblemListFragment.newInstance(), false);

            FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_STUDY");
        } else {
            transaction(IdiomStudyFragment.newInstance(mStudyType), false);
        }
    }

    /**
     * The extra keys "display_mode" and "STUDY_TYPE" are the ones read back in onCreate and by the
     * inherited display-mode lookup.
     */
    public static void startActivity(Context context, String displayMode, @NonNull int studyType){
        Intent intent = new Intent(context, IdiomStudyActivity.class);
        intent.putExtra("display_mode", displayMode);
        intent.putExtra("STUDY_TYPE", studyType);
        context.startActivity(intent);
    }

    @Override
    public void inflateView() {
        super.inflateView();
        // After the superclass inflates its frame, the study layout is resolved by name through
        // RManager and inflated into the view stub.
        vs_common.setLayoutResource(RManager.getLayoutID(this, "fassdk_common_activity_study"));
        vs_common.inflate();
    }

    @Override
    public void onClickStudyType(int type) {
        transaction(IdiomStudyFragment.newInstance(type), false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display mode and initial values are prepared before showStudyFragment, which uses
        // the intent's study type to pick the fragment.
        getDisplayMode();
        initValue();
        showStudyFragment();
    }
}
