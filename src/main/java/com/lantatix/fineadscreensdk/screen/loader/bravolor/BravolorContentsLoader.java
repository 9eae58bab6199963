/*
 * Builds and runs a swipeable content screen that draws its list size and starting position from a
 * shared contents database. setView must run first, and its steps go in a fixed order: it loads
 * resources, decides on the wide banner, inflates the layout, registers the DB receiver, opens the
 * database managers, reads the list state, then builds the pager adapter and its listeners. The
 * loader keeps mListIndex, mListSize, contentsDbManager, pagerAdapter2 and mIsShowWideBanner as
 * shared state. On resume, or on a DB update broadcast, resumeCurrentFragment rebuilds the
 * adapter, but only when the database says the list changed. The loader also supplies the settings
 * items, the bottom buttons, a preview view and a readiness code.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor;

import android.content.BroadcastReceiver;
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

import app.category.CategoryDialog;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.OnCustomSettingChangeListener;
import com.lantatix.fineadscreensdk.api.OnCustomSettingClickListener;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorGoogleFormsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment.BravolorScreenView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.CommonAPI;
import com.lantatix.fineadscreensdk.util.BravolorNotiManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;

import adapter.ContentsPagerAdapter;

import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

/**
 * 상식 컨텐츠를 표출하기 위한 스크린 로더
 */
public class BravolorContentsLoader extends CommonContentsLoader {

    /**
     * Assigned only in setView, so setSwipeOutAtEnd relies on setView having run.
     */
    private ResourceLoader resourceLoader;

    /**
     * Stays null until initDatabase runs inside setView; resumeCurrentFragment checks for null
     * before using it.
     */
    private ContentsDbManager contentsDbManager;
    private CategoryManager preferenceManager;
    private ContentsPagerAdapter pagerAdapter2;

    /**
     * 생성자
     *
     * @param context
     */
    public BravolorContentsLoader(Context context) {
        super(context);
    }

    /**
     * 상식 리스트 업데이트
     */
    private void updateListState() {
        // The start page comes from the notification manager's record of the list being viewed.
        // The same index goes to setFirstIndex so the shared loader state starts on that page.
        // getListSize needs contentsDbManager, so this must run after initDatabase.
        mListIndex = BravolorNotiManager.getInstance(themedContext).checkIsSeeingList();
        mListSize = contentsDbManager.getListSize();
        CommonContentsLoader.setFirstIndex(mListIndex);

        TNotificationManager.updateNotification(themedContext);
    }

    /**
     * DB 관리 초기화
     */
    private void initDatabase() {
        preferenceManager = CategoryManager.getInstance(themedContext);
        contentsDbManager = ContentsDbManager.getInstance(themedContext);
        contentsDbManager.createUserTable(preferenceManager);
        preferenceManager.checkPreference();
    }

    /**
     * 컨텐츠 view 추가
     */
    private void addScreenView(LinearLayout mMainContentFrameLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the inflated screen take the parent LinearLayout's leftover space,
        // shared with siblings by their weights.
        params.weight = 1;
        View layout = resourceLoader.inflateLayout("fassdk_view_screen_bravolor");
        mMainContentFrameLayout.addView(layout, params);
    }

    // DB 변경 리시버 등록
    private void registerDbReceiver() {
        // The receiver is unregistered in destroy through themedContext.
        CommonAPI.getInstance(themedContext).registerReceiver(dbBroadcastReceiver);
    }

    /**
     * 화면 큰 광고 초기화
     */
    private void initWideBanner() {
        // The decision is computed once and handed to every adapter built later. canShowBannerAD
        // inverts it, so the regular banner is allowed only when the wide one is off.
        mIsShowWideBanner = isNeedToShowWideBannerAD();
    }

    /**
     * Pager Adapter 초기화
     */
    private void initPagerAdapter() {
        // The adapter takes mListSize when it is built, so updateListState must run first.
        // setCurrentItem comes after setAdapter because the pager can only move to a page once it
        // has an adapter.
        pagerAdapter2 = new ContentsPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner, vp_common_screen);
        pagerAdapter2.setOnUserInterAction(mOnUserInterAction);
        vp_common_screen.setAdapter(pagerAdapter2);
        vp_common_screen.setCurrentItem(mListIndex);
    }

    private void initPageListeners() {
        initOnpageChangeListener(contentsDbManager);
        setOnPageChangeListener(contentsDbManager);
    }

    /**
     * onResume 시 현재 호출된 fragment를 업데이트
     */
    private void resumeCurrentFragment() {
        // Nothing happens unless the database reports a changed list; otherwise the current
        // adapter and page stay as they are.
        if (contentsDbManager != null && contentsDbManager.isChangedList()) {
            updateListState();
            initValue();
            mListSize = contentsDbManager.getListSize();
            // The old pages and adapter are detached before the new adapter goes in, so no page
            // built for the old list size stays on screen.
            vp_common_screen.removeAllViews();
            vp_common_screen.setAdapter(null);

            setOnPageChangeListener(contentsDbManager);

            pagerAdapter2 = new ContentsPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner, vp_common_screen);
            pagerAdapter2.setOnUserInterAction(mOnUserInterAction);
            vp_common_screen.setAdapter(pagerAdapter2);
            pagerAdapter2.notifyDataSetChanged();

            // The replacement adapter goes to the base class as well, so its page handling works
            // on the new list and not the old one.
            setPagerAdapter(pagerAdapter2);
            // Goes back to the index that updateListState re-read for the changed list.
            vp_common_screen.setCurrentItem(mListIndex);
            TNotificationManager.updateNotification(themedContext);
        }
    }

    @Override
    public boolean canShowBannerAD() {
        // For example, with mIsShowWideBanner true this returns false and no regular banner is
        // shown.
        return !mIsShowWideBanner;
    }

    @Override
    public void destroy() {
        super.destroy();

        // unregisterReceiver throws if the receiver is not registered. Catching it lets destroy
        // finish instead of crashing.
        try {
            if (preferenceManager != null) {
                preferenceManager.clearExplainList();
            }
            if (dbBroadcastReceiver != null && themedContext != null) {
                themedContext.unregisterReceiver(dbBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        // Items appear in this order: start-screen category dialog, explanation-hide switch,
        // study-list reset with a confirm dialog, and the report form.
        ArrayList<CustomSettingItem> mList = new ArrayList<>();

        final CategoryManager categoryManager = CategoryManager.getInstance(themedContext);
        // This local shadows the field and comes from the singleton, so the settings work even if
        // setView never ran.
        final ContentsDbManager contentsDbManager = ContentsDbManager.getInstance(themedContext);

        CustomSettingItem customSettingItem3 = new CustomSettingItem(RManager.getText(themedContext, "fassdk_bravolor_firstscreen_setting"), null,
                new OnCustomSettingClickListener() {
                    @Override
                    public void onCustomSettingClick(CustomSettingItem item) {
                        CategoryDialog categoryDialog = new CategoryDialog(themedContext);
                        categoryDialog.show();
                    }
                }, null, false);
        mList.add(customSettingItem3);

        // The switch starts from isExplainHide. Turning it off also clears the stored explanation
        // list.
        CustomSettingItem customSettingItem4 = new CustomSettingItem(RManager.getText(themedContext, "fassdk_bravolor_hide_explain"), null,
                null, new OnCustomSettingChangeListener() {
            @Override
            public void OnCustomSettingChange(boolean isSwitchOn) {
                contentsDbManager.setIsExplainHide(isSwitchOn);
                if (!isSwitchOn)
                    categoryManager.clearExplainList();

                FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_SHOW_BRAVOLOR_EXPLAIN", isSwitchOn ? "ON" : "OFF");
            }
        }, contentsDbManager.isExplainHide());
        mList.add(customSettingItem4);

        CustomSettingItem customSettingItem5 = new CustomSettingItem(RManager.getText(themedContext, "fassdk_common_initialize_study_list"), RManager.getText(themedContext, "fassdk_common_initialize_study_summary"),
                new OnCustomSettingClickListener() {
                    @Override
                    public void onCustomSettingClick(CustomSettingItem item) {


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(themedContext);
                        alertDialogBuilder.setMessage(RManager.getText(themedContext, "fassdk_common_study_initialize_message"));
                        alertDialogBuilder.setPositiveButton(RManager.getText(themedContext, "fassdk_common_yes"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletion runs in the click handler, and the success
                                        // toast is posted to the main looper.
                                        ContentsDbManager.getInstance(themedContext).deleteStudyList();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(themedContext, RManager.getText(themedContext, "fassdk_common_study_initialize_success"), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("CLICK_INITIALIZE_STUDY");
                                    }
                                });
                        // The "No" handler does nothing, so the dialog just closes.
                        alertDialogBuilder.setNegativeButton(RManager.getText(themedContext, "fassdk_common_no"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                }, null, false);
        mList.add(customSettingItem5);

        CustomSettingItem customSettingItem6 = new CustomSettingItem(RManager.getText(themedContext, "fassdk_bravolor_report"), RManager.getText(themedContext, "fassdk_bravolor_report_summary"),
                new OnCustomSettingClickListener() {
                    @Override
                    public void onCustomSettingClick(CustomSettingItem item) {
                        BravolorGoogleFormsActivity.startActivity(themedContext);
                    }
                }, null, false, 1);
        mList.add(customSettingItem6);

        return mList;
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(themedContext);

        // Both buttons first mark the current content as shown. Home opens the main activity at
        // the current index, passing false to doUnlockClick. Check sends a bare
        // "ACTION_SAVE_SCORE_AND_CLOSE" intent, passing true.
        int homeButtonResId = resourceLoader.drawable.get("fassdk_btn_home");
        View.OnClickListener onClickListenerHome = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShown(contentsDbManager);
                Intent intent = BravolorMainActivity.getIntent(themedContext, mListIndex, "main", true);
                pendingPermissions.doUnlockClick(intent, false);
            }
        };

        String homeButtonDescription = resourceLoader.getString("fassdk_screen_category_bravolor");

        int homeButtonResIdCheck = resourceLoader.drawable.get("fassdk_btn_home_check");
        View.OnClickListener onClickListenerCheck = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShown(contentsDbManager);
                Intent intent = new Intent();
                intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
                pendingPermissions.doUnlockClick(intent, true);

            }
        };

        return new ScreenBottomData(homeButtonResId, homeButtonDescription, onClickListenerHome, homeButtonResIdCheck, resourceLoader.getString("fassdk_slide_unlock"), onClickListenerCheck);
    }

    /**
     * A BravolorScreenView fragment gets the back press first. The loader handles it only if
     * the fragment returns false.
     */
    @Override
    public void onBackPressed() {
        CommonScreenView fragment = getCurrentFragmet();
        if (fragment instanceof BravolorScreenView) {
            if (((BravolorScreenView) fragment).onBackPressed())
                return;
        }

        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume, so a list changed while paused is rebuilt before it is
        // shown.
        resumeCurrentFragment();
    }

    @Override
    public void onUserInterAction() {
        super.onUserInterAction();
        // Any user interaction marks the current content as shown.
        setShown(contentsDbManager);
    }

    @Override
    public void prepareContents(OnPreparedListener preparedListener) {
        // With a null listener nothing is reported. Otherwise it reports 1 when the database is
        // available and 999 when it is not.
        if (preparedListener != null) {
            if (ContentsDbManager.getInstance(themedContext).isAvailable())
                preparedListener.onPrepared(1);
            else
                preparedListener.onPrepared(999);
        }
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData themePreviewData) {
        ResourceLoader.createInstance(themedContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        // The preview adds one standalone view at position 0 straight to the preview parent,
        // without the pager.
        CommonScreenView screenView = new BravolorScreenView(themedContext, 0, pendingPermissions, mIsShowWideBanner, vp_common_screen);
        themePreviewData.parentsView.addView(screenView, params);
    }

    /**
     * Clears the shown state once the user swipes past the end; the toast names the list
     * (fassdk_bravolor_selected_).
     */
    @Override
    public void setSwipeOutAtEnd() {
        super.setSwipeOutAtEnd();
        resetShown(contentsDbManager, resourceLoader.getString("fassdk_bravolor_selected_"));
    }

    @Override
    public void setView(LinearLayout mMainContentFrameLayout) {
        resourceLoader = ResourceLoader.createInstance(themedContext);

        // Order matters: the banner flag feeds the adapter, initDatabase must come before
        // updateListState, and updateListState sets the size and index the adapter uses.
        initWideBanner();
        addScreenView(mMainContentFrameLayout);
        registerDbReceiver();
        initDatabase();
        updateListState();
        setOnUserInterAction();
        setContentsView(mMainContentFrameLayout);
        initPagerAdapter();
        initPageListeners();
        setPagerAdapter(pagerAdapter2);
        setHandler();
    }

    /**
     * 상식 리스트 업데이트를 위한 Broadcast Receiver
     */
    private BroadcastReceiver dbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update action does any work, and even that rebuilds nothing unless
            // isChangedList is true. The loaded and error actions are ignored.
            String action = intent.getAction();
            if (action.equals("ACTION_SCREEN_CONTENTS_DB_LOADED")) {

            } else if (action.equals("ACTION_SCREEN_CONTENTS_DB_UPDATE")) {
                resumeCurrentFragment();
            } else if (action.equals("ACTION_SCREEN_CONTENTS_DB_ERROR")) {
            }
        }
    };
}
