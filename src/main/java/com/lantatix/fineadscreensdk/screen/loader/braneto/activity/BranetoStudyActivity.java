/*
 * Hosts the Braneto study flow in one activity by swapping fragments. With no study type in the
 * intent, it shows the problem-type list, and picking a type there calls onClickStudyType, which
 * replaces that list with the study fragment for the chosen type. A type given in the intent opens
 * its study fragment directly.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonStudyActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import braneto.fragment.BranetoProblemListFragment;
import braneto.fragment.BranetoStudyFragment;

import common.BaseListFragment;

public class BranetoStudyActivity extends CommonStudyActivity implements BaseListFragment.StudyTypeListener {

    private void setupStudyFragment() {
        setToolbarBackground("fassdk_braneto_main_color");
        // -1 means no type was passed. BranetoMainActivity starts this screen with -1, while redo
        // on the result screen passes the stored type.
        mStudyType = getIntent().getIntExtra("STUDY_TYPE", -1);
        if(mStudyType == -1) {
            transaction(BranetoProblemListFragment.newInstance(), false);
            FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_STUDY");
        }
        else
            transaction(BranetoStudyFragment.newInstance(mStudyType), false);
    }

    public static void startActivity(Context context, String mode, @NonNull int study_type) {
        Intent intent = new Intent(context, BranetoStudyActivity.class);
        intent.putExtra("display_mode", mode);
        intent.putExtra("STUDY_TYPE", study_type);
        context.startActivity(intent);
    }

    @Override
    public void inflateView() {
        super.inflateView();
        // The layout must be set on the view stub before inflate, which replaces the stub with it.
        vs_common.setLayoutResource(RManager.getLayoutID(this, "fassdk_common_activity_study"));
        vs_common.inflate();
    }

    @Override
    public void onClickStudyType(int position) {
        transaction(BranetoStudyFragment.newInstance(position), false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display mode and values are set up before the fragment is chosen.
        getDisplayMode();
        initValue();
        setupStudyFragment();
    }
}
