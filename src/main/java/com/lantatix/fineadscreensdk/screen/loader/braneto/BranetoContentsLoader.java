/*
 * Supplies the lock-screen pages for this content type on top of the shared loader base. setView
 * builds everything in a fixed order. The resource loader comes first because addContentsView
 * inflates through it. The wide-banner flag is set before the pager because each adapter is built
 * with it. The repository is set before loadListState, which reads its list size. After that,
 * onResume rebuilds the pager only when the repository reports a changed list. The bottom bar,
 * settings and preview hooks share the same repository singleton and the inherited mListIndex,
 * mListSize and vp_common_screen.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.util.BranetoNotiManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;

import l1.BranetoScreenPagerAdapter;

import data.ChunjamunPreferences;
import data.ChunjamunRepository;

public class BranetoContentsLoader extends CommonContentsLoader {
    /**
     * Adapter shown in vp_common_screen. It is replaced on each rebuild in resumeCurrentFragment
     * and passed to the base class through setPagerAdapter.
     */
    private BranetoScreenPagerAdapter pagerAdapter3;
    /**
     * Preferences singleton, set only in setView, so destroy skips clearing when setView never
     * ran.
     */
    private ChunjamunPreferences databaseHelper;
    /**
     * Repository singleton. It stays null until setView runs, which makes onResume do nothing
     * before then.
     */
    private ChunjamunRepository dataManager;
    private ResourceLoader resourceLoader;

    public BranetoContentsLoader(Context context) {
        super(context);
    }

    /**
     * Rebuilds the pager from scratch when the repository flags a changed list, so the page count
     * and start index follow the new data. When dataManager is still null or nothing changed, the
     * current pager is left untouched.
     */
    private void resumeCurrentFragment(){
        if(dataManager != null && dataManager.isChangedList()){
            loadListState();
            initValue();
            mListSize = dataManager.getListSize();
            vp_common_screen.removeAllViews();

            // Detaching the old adapter before setting a new one makes the pager drop its old
            // pages instead of keeping them under the new page count.
            vp_common_screen.setAdapter(null);
            setOnPageChangeListener(dataManager);
            pagerAdapter3 = new BranetoScreenPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner);
            pagerAdapter3.setOnUserInterAction(mOnUserInterAction);
            vp_common_screen.setAdapter(pagerAdapter3);
            pagerAdapter3.notifyDataSetChanged();

            setPagerAdapter(pagerAdapter3);
            // Runs after the new adapter is attached, so the index from loadListState is applied
            // against the new page count.
            vp_common_screen.setCurrentItem(mListIndex);
            TNotificationManager.updateNotification(themedContext);
        }
    }

    /**
     * Reads the index of the list the user is currently on from the notification manager, records
     * it as the base class's first index, and refreshes the notification.
     */
    private void loadListState(){
        mListIndex = BranetoNotiManager.getInstance(themedContext).checkIsSeeingList();
        mListSize = dataManager.getListSize();
        CommonContentsLoader.setFirstIndex(mListIndex);
        TNotificationManager.updateNotification(themedContext);
    }

    private void initDatabase() {
        databaseHelper = ChunjamunPreferences.getInstance(themedContext);
        dataManager = ChunjamunRepository.getInstance(themedContext);
        dataManager.createUserTable(databaseHelper);
    }

    /**
     * Inflates the layout by name and adds it at full size with weight 1, so it fills the space
     * its parent leaves free; resourceLoader must already be set.
     */
    private void addContentsView(LinearLayout parentLayout){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        View contentsView = resourceLoader.inflateLayout("fassdk_view_screen_braneto");

        parentLayout.addView(
                contentsView,
                layoutParams
        );
    }

    @Override
    public boolean canShowBannerAD() {
        // The regular banner is allowed only while the wide banner is not in use, so the two never
        // show together.
        return !mIsShowWideBanner;
    }

    /**
     * Must run before initPager or a rebuild, because the adapter takes mIsShowWideBanner when it
     * is constructed.
     */
    private void updateWideBannerState(){
        mIsShowWideBanner = isNeedToShowWideBannerAD();
    }

    /**
     * Builds the first adapter with mListSize pages and opens it at mListIndex, both set earlier
     * by loadListState.
     */
    private void initPager(){
        pagerAdapter3 = new BranetoScreenPagerAdapter(themedContext, mListSize, pendingPermissions, mIsShowWideBanner);
        pagerAdapter3.setOnUserInterAction(mOnUserInterAction);
        vp_common_screen.setAdapter(pagerAdapter3);
        vp_common_screen.setCurrentItem(mListIndex);
    }

    private void initPageChangeListener(){
        initOnpageChangeListener(dataManager);
        setOnPageChangeListener(dataManager);
    }

    @Override
    public void destroy() {
        super.destroy();
        // databaseHelper is set only in setView, so the null check covers a loader destroyed
        // before it was ever shown.
        if(databaseHelper != null ) databaseHelper.clearExplainList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume, so the rebuild sees any state that resume updated.
        resumeCurrentFragment();
    }

    @Override
    public void prepareContents(OnPreparedListener listener) {
        // With no listener nothing is reported. Otherwise the listener gets 1 when the repository
        // says it is available, and 999 when it is not.
        if(listener == null) return;
        if(ChunjamunRepository.getInstance(themedContext).isAvailable()) listener.onPrepared(1);
        else listener.onPrepared(999);
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData themePreviewData) {
        // The resource loader is created before the view is built, because setView, which normally
        // creates it, may not have run for a preview.
        ResourceLoader.createInstance(themedContext);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        // The preview adds one screen view at index 0 instead of a pager.
        BranetoScreenView view = new BranetoScreenView(themedContext, 0, pendingPermissions, mIsShowWideBanner);
        themePreviewData.parentsView.addView(view, layoutParams);
    }

    /**
     * Returns two items in this order: a toggle for hiding the explanation, then a clickable item
     * that resets the study list.
     */
    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> settingItemList = new ArrayList<>();
        final ChunjamunPreferences preferences = ChunjamunPreferences.getInstance(themedContext);
        final ChunjamunRepository repository = ChunjamunRepository.getInstance(themedContext);

        // The toggle has no summary and no click listener, and starts from the value stored in the
        // repository.
        CustomSettingItem explainSetting = new CustomSettingItem(
                RManager.getText(themedContext, "fassdk_braneto_hide_explain"),
                null,
                null,
                new OnCustomSettingChangeListener() {
                    @Override
                    public void OnCustomSettingChange(boolean isChecked) {
                        repository.setIsExplainHide(isChecked);
                        // Turning hiding off also clears the stored explain list; turning it on
                        // leaves the list as it is. The analytics log records ON or OFF to match.
                        if(!isChecked) preferences.clearExplainList();
                        FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("SETTING_SHOW_BRAVOLOR_EXPLAIN", isChecked?"ON":"OFF");
                    }
                },
                repository.isExplainHide()
        );
        settingItemList.add(explainSetting);

        CustomSettingItem studyInitSetting = new CustomSettingItem(
                RManager.getText(themedContext, "fassdk_common_initialize_study_list"),
                RManager.getText(themedContext, "fassdk_common_initialize_study_summary"),
                new OnCustomSettingClickListener() {
                    @Override
                    public void onCustomSettingClick(CustomSettingItem item) {
                        // Deleting study data needs an explicit yes. The No button only dismisses
                        // the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                        builder.setMessage(RManager.getText(themedContext, "fassdk_common_study_initialize_message"));
                        builder.setPositiveButton(RManager.getText(themedContext, "fassdk_common_yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ChunjamunRepository.getInstance(themedContext).deleteStudyList();
                                // The toast is posted to the main looper so it is shown on the
                                // main thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(themedContext, RManager.getText(themedContext, "fassdk_common_study_initialize_success"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(RManager.getText(themedContext, "fassdk_common_no"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.create().show();
                    }
                },
                null,
                false
        );

        settingItemList.add(studyInitSetting);
        return settingItemList;
    }

    @Override
    public void onUserInterAction() {
        super.onUserInterAction();
        // Each user interaction marks the current entry as shown in the repository.
        setShown(dataManager);
    }

    @Override
    public void setSwipeOutAtEnd() {
        super.setSwipeOutAtEnd();
        // Uses the resourceLoader field, so this depends on setView having run.
        resetShown(dataManager, resourceLoader.getString("fassdk_braneto"));
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        // A local loader is created here and shadows the field, so the bottom bar can be built
        // without setView.
        ResourceLoader resourceLoader = ResourceLoader.createInstance(themedContext);
        ScreenBottomData screenBottomData = new ScreenBottomData(
                resourceLoader.drawable.get("fassdk_btn_home_braneto"),
                resourceLoader.getString("fassdk_screen_category_braneto"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons mark the current entry as shown before unlocking. This one
                        // opens the main activity at the current list index and passes false to
                        // doUnlockClick.
                        setShown(dataManager);
                        pendingPermissions.doUnlockClick(BranetoMainActivity.getIntent(themedContext, mListIndex, "main", true), false);
                    }
                },
                resourceLoader.drawable.get("fassdk_btn_home_check"),
                resourceLoader.getString("fassdk_slide_unlock"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShown(dataManager);
                        // The second button sends a bare intent carrying only the action
                        // ACTION_SAVE_SCORE_AND_CLOSE and passes true to doUnlockClick.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
                        pendingPermissions.doUnlockClick(intent, true);
                    }
                }
        );
        return screenBottomData;
    }

    @Override
    public void setView(LinearLayout parentLayout) {
        resourceLoader = ResourceLoader.createInstance(themedContext);
        updateWideBannerState();
        addContentsView(parentLayout);
        initDatabase();
        loadListState();
        setContentsView(parentLayout);
        setOnUserInterAction();
        initPager();
        initPageChangeListener();
        setPagerAdapter(pagerAdapter3);
        setHandler();
    }
}
