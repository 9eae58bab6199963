/*
 * Supplies the idiom content screen for the shared lock-screen loader, using state inherited from
 * CommonContentsLoader (list index and size, the pager, the ad controller and the wide-banner
 * flag). setView must run first: it sets the resource loader, picks the banner mode, inflates the
 * layout, opens the preference and data singletons, and syncs the current index with the
 * notification. Only then does it build the IdiomPagerAdapter and attach the page listeners.
 * onResume rebuilds the adapter only when the data manager reports a changed list. It also
 * supplies the bottom buttons, a preview view, a readiness check and two settings lists.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.OnCustomSettingChangeListener;
import com.lantatix.fineadscreensdk.api.OnCustomSettingClickListener;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomSettingTextSizeActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.fragment.IdiomScreenView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.IdiomNotiManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;

import pager.IdiomPagerAdapter;

import data.IdiomPreferences;
import data.ContentDataManager;

public class IdiomContentsLoader extends CommonContentsLoader {

    private IdiomPreferences idiomPreferences;

    /**
     * Stays null until setView calls initStudyData, and resumeCurrentFragment relies on that to
     * skip work before setup.
     */
    private ContentDataManager studyManager;
    private IdiomPagerAdapter screenAdapter;

    /**
     * Assigned in setView, and setSwipeOutAtEnd reads it, so swipe-out handling assumes setView
     * has run.
     */
    private ResourceLoader resourceLoader;

    /**
     * Constructor
     *
     * @param context context
     */
    public IdiomContentsLoader(Context context) {
        super(context);
    }

    private void refreshList() {
        // 리스트 싱크 확인
        mListIndex = IdiomNotiManager.getInstance(themedContext).checkIsSeeingList();
        mListSize = studyManager.getListSize();

        setFirstIndex(mListIndex);

        TNotificationManager.updateNotification(themedContext);
    }

    private void initStudyData() {

        idiomPreferences = IdiomPreferences.getInstance(themedContext);
        studyManager = ContentDataManager.getInstance(themedContext);
        // The user's study table is created from the stored preferences before any list size is
        // read.
        studyManager.createUserTable(idiomPreferences);
    }

    private void addScreenView(LinearLayout parentsLayout) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the screen layout take all remaining space left over by siblings in
        // parentsLayout.
        params.weight = 1;

        View screenLayout = resourceLoader.inflateLayout("fassdk_view_screen_idiom");
        parentsLayout.addView(screenLayout, params);
    }

    private void updateWideBannerState() {
        // Evaluated once during setView, and canShowBannerAD and both adapter constructions reuse
        // this cached value.
        mIsShowWideBanner = isNeedToShowWideBannerAD();
    }

    private void setupPager() {
        // Reads mListSize and mListIndex, so refreshList must run before this.
        screenAdapter = new IdiomPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner);
        screenAdapter.setOnUserInterAction(mOnUserInterAction);

        vp_common_screen.setAdapter(screenAdapter);
        vp_common_screen.setCurrentItem(mListIndex);
    }

    private void attachPageListeners() {
        initOnpageChangeListener(studyManager);
        setOnPageChangeListener(studyManager);
    }

    @Override
    public boolean canShowBannerAD() {
        // The regular banner is allowed only when the wide banner is not in use, so the two never
        // show together.
        return !mIsShowWideBanner;
    }

    /**
     * 리스트가 변경되었는지 확인하여 리스트를 갱신한다.
     */
    private void resumeCurrentFragment() {

        if (studyManager ==  null) {
            return;
        }

        // An unchanged list keeps the existing adapter and the user's current page.
        if (!studyManager.isChangedList()) {
            return;
        }

        refreshList();

        initValue();
        // Read again after initValue so the new adapter gets the data manager's current count.
        mListSize = studyManager.getListSize();

        //기존 아답터 삭제
        vp_common_screen.removeAllViews();
        // Pages and adapter are detached before the new adapter is set, so no stale page views
        // remain in the pager.
        vp_common_screen.setAdapter(null);

        setOnPageChangeListener(studyManager);

        screenAdapter = new IdiomPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner);
        screenAdapter.setOnUserInterAction(mOnUserInterAction);
        vp_common_screen.setAdapter(screenAdapter);
        screenAdapter.notifyDataSetChanged();

        setPagerAdapter(screenAdapter);
        // The index set by refreshList is applied last, after the new adapter is in place.
        vp_common_screen.setCurrentItem(mListIndex);

        TNotificationManager.updateNotification(themedContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume checks for a changed list, so edits made in other screens show up when the
        // lock screen returns.
        resumeCurrentFragment();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (idiomPreferences != null) {
            // The explain list is cleared only if setView created the preferences.
            idiomPreferences.clearExplainList();
        }
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // A local loader that shadows the field, so this method works even before setView.
        ResourceLoader resourceLoader = ResourceLoader.createInstance(themedContext);
        int idiomIconId = resourceLoader.drawable.get("fassdk_btn_home_idiom");
        View.OnClickListener idiomClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The current item is marked as shown before leaving the lock screen.
                setShown(studyManager);
                pendingPermissions.doUnlockClick(IdiomMainActivity.getIntent(themedContext, mListIndex, "main", true), false);
            }
        };
        int checkIconId = resourceLoader.drawable.get("fassdk_btn_home_check");
        View.OnClickListener checkClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                setShown(studyManager);
                // The check button sends an Intent carrying only an action, and passes true where
                // the idiom button passes false.
                Intent powerIntent = new Intent();
                powerIntent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
                pendingPermissions.doUnlockClick(powerIntent, true);
            }
        };
        // The idiom list button and the check (unlock) button each carry their word.
        return new ScreenBottomData(idiomIconId,resourceLoader.getString("fassdk_screen_category_idiom"),idiomClickListener, checkIconId, resourceLoader.getString("fassdk_slide_unlock"), checkClickListener);
    }

    /**
     * 최상위 setView
     * @param parentsLayout parent layout
     */
    @Override
    public void setView(LinearLayout parentsLayout) {

        // Must come first, because addScreenView inflates through this loader.
        resourceLoader = ResourceLoader.createInstance(themedContext);

        // Decided before setupPager, which passes the flag to the adapter.
        updateWideBannerState();

        addScreenView(parentsLayout);

        initStudyData();

        // Needs studyManager from initStudyData to read the list size.
        refreshList();

        setContentsView(parentsLayout);

        // Must precede setupPager, which hands mOnUserInterAction to the adapter.
        setOnUserInterAction();

        setupPager();

        attachPageListeners();

        setPagerAdapter(screenAdapter);

        setHandler();
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
        ResourceLoader.createInstance(themedContext);

        // Make Content Layout
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.weight = 1;

        // The preview always shows the first entry (index 0), using the character mode from the
        // preview data.
        IdiomScreenView idiomScreenView = new IdiomScreenView(themedContext, 0, pendingPermissions, mIsShowWideBanner, previewData.getIdiomCharacterMode());
        previewData.parentsView.addView(idiomScreenView, contentParams);


    }

    /**
     * 컨텐츠 준비 여부
     * @param onPreparedListener OnPreparedListener
     */
    @Override
    public void prepareContents(final OnPreparedListener onPreparedListener) {
        // With a null listener nothing is checked or reported.
        if(onPreparedListener != null){
            ContentDataManager contentDataManager = ContentDataManager.getInstance(themedContext);
            // 1: 준비 완료, 999: 사용 불가
            if(contentDataManager.isAvailable()){
                onPreparedListener.onPrepared(1);
            }else{
                onPreparedListener.onPrepared(999);
            }
        }
    }


    @Override
    public void onUserInterAction() {
        super.onUserInterAction();
        setShown(studyManager);
    }

    @Override
    public void setSwipeOutAtEnd() {
        super.setSwipeOutAtEnd();
        resetShown(studyManager, resourceLoader.getString("fassdk_idiom"));
    }

    /**
     * 설정 메뉴
     *
     * @return 설정메뉴 리스트
     */
    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> resultList = new ArrayList<CustomSettingItem>();

        // 설명 숨기기 메뉴
        final IdiomPreferences idiomPreferences = IdiomPreferences.getInstance(themedContext);
        final ContentDataManager contentDataManager = ContentDataManager.getInstance(themedContext);
        // Toggle item with no summary or click listener, and its initial state is read from
        // isExplainHide. Turning hiding off also clears the stored explain list, and each change
        // is logged as ON or OFF.
        CustomSettingItem csi = new CustomSettingItem(RManager.getText(themedContext, "fassdk_idiom_hide_explain"), null, null
                , new OnCustomSettingChangeListener() {

            @Override
            public void OnCustomSettingChange(boolean value) {
                contentDataManager.setIsExplainHide(value);
                if (!value) {
                    idiomPreferences.clearExplainList();
                }
                FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_SHOW_BRAVOLOR_EXPLAIN", value ? "ON" : "OFF");
            }
        }, contentDataManager.isExplainHide());
        resultList.add(csi);

        // Click-only item that asks for confirmation. Yes deletes the study list and then posts a
        // success toast to the main looper.
        csi = new CustomSettingItem(RManager.getText(themedContext, "fassdk_common_initialize_study_list"), RManager.getText(themedContext, "fassdk_common_initialize_study_summary"), new OnCustomSettingClickListener() {
            @Override
            public void onCustomSettingClick(CustomSettingItem settingItem) {
                AlertDialog.Builder adb = new AlertDialog.Builder(themedContext);
                adb.setMessage(RManager.getText(themedContext, "fassdk_common_study_initialize_message"));
                adb.setPositiveButton(RManager.getText(themedContext, "fassdk_common_yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ContentDataManager.getInstance(themedContext).deleteStudyList();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(themedContext, RManager.getText(themedContext, "fassdk_common_study_initialize_success"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                adb.setNegativeButton(RManager.getText(themedContext, "fassdk_common_no"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No does nothing beyond the dialog's own dismissal.
                        ;
                    }
                });
                AlertDialog d = adb.create();
                d.show();
            }
        }, null, false);
        resultList.add(csi);

        return resultList;
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSettingForDisplay() {
        ArrayList<CustomSettingItem> resultList = new ArrayList<CustomSettingItem>();
        IdiomPreferences preferences = IdiomPreferences.getInstance(themedContext);
        int typePosition = preferences.getIdiomCharacterMode();
        String strOption;
        // Mode 1 shows the larger-Chinese label, and any other value shows the larger-Korean
        // label.
        if (typePosition != 1) {
            strOption = RManager.getText(themedContext, "fassdk_idiom_larger_korean");
        } else {
            strOption = RManager.getText(themedContext, "fassdk_idiom_larger_chinese");
        }
        CustomSettingItem characterSetting = CustomSettingItem.Builder.aCustomSettingItem()
                .withTitle(RManager.getText(themedContext, "fassdk_idiom_character_size"))
                .withClickListner(new OnCustomSettingClickListener() {
                    @Override
                    public void onCustomSettingClick(CustomSettingItem settingItem) {
                        // Clearing the first-run flag means the next build of this list passes
                        // false to withIsNew, so the item is no longer marked new.
                        IdiomPreferences.getInstance(themedContext).setFirstRunCharacterMode(false);
                        IdiomSettingTextSizeActivity.startActivity(themedContext);
                    }
                })
                .withOption(strOption)
                .withIsNew(IdiomPreferences.getInstance(themedContext).isFirstRunCharacterMode())
                .build();
        resultList.add(characterSetting);
        return resultList;
    }

}
