/*
 * Shows the lock screen settings pages in one frame, one SettingBaseFragment at a time. Every page
 * change goes through replaceFragment(settingId, backTarget, param). That call gets the cached
 * page from createFragment, detaches and hides the outgoing page, adds or replaces the new one
 * under the tag "FRAGMENT_<id>", then shows it and hands it the header view. backTarget records
 * where back should lead. onBackPressed first lets the page consume the key, then returns to
 * backTarget unless the page is main. Ten setting flags are read from AppDatabase in onCreate and
 * compared again in onDestroy, which logs one analytics event for each flag that changed.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import app.firstscreen.EvaluationHelper;
import app.firstscreen.FirstScreenSdkConfig;
import app.lockscreen.settings.LockScreenSettingFragment;
import app.lockscreen.settings.SettingBaseFragment;
import settings.SettingContentsFragment;
import settings.SettingConvenienceFragment;
import settings.SettingDisplayFragment;
import app.lockscreen.settings.SettingFontFragment;
import app.lockscreen.settings.SettingHost;
import settings.SettingMainFragment;

import java.util.ArrayList;

/**
 * 화면잠금 설정 Activity
 */
public class ScreenSettingActivity extends BaseBannerActivity implements SettingHost {

    /**
     * 메인화면 Id
     */
    public static final int SETTING_ID_MAIN         = 0;
    /**
     * 화면잠금 컨텐츠 설정
     */
    public static final int SETTING_ID_CONTENTS     = 1;
    /**
     * 화면잠금 폰트 설정
     */
    public static final int SETTING_ID_FONT         = 2;
    /**
     * 화면잠금 디스플레이 설정
     */
    public static final int SETTING_ID_DISPLAY    = 3;
    /**
     * 화면잠금 설정
     */
    public static final int SETTING_ID_LOCK         = 4;
    /**
     * 화면잠금 편의기능 설정
     */
    public static final int SETTING_ID_CONVENIENCE = 5;

    /**
     * One cached instance per setting id, created on the first request and reused on every later
     * visit to that page.
     */
    private SettingMainFragment mainFragment;
    private SettingContentsFragment contentsFragment;
    private SettingFontFragment fontFragment;
    private SettingDisplayFragment displayFragment;
    private LockScreenSettingFragment lockFragment;
    private SettingConvenienceFragment convenienceFragment;

    /**
     * Read in onCreate for the theme and the flag snapshot, and again in logSettingChanges to get
     * the current values.
     */
    protected AppDatabase database;
    /**
     * Page that onBackPressed opens from a non-main page; each replaceFragment call overwrites it,
     * and the one- and two-argument overloads default it to main.
     */
    protected int backTarget = SETTING_ID_MAIN;
    private int currentSettingId;
    /**
     * The page now in the frame; set to null while pages are being swapped and assigned again once
     * the transaction has run.
     */
    private SettingBaseFragment currentFragment = null;
    /**
     * Resolved in onCreate before the first replaceFragment; it stays 0 until then.
     */
    private int mainFrameId = 0;

    /**
     * Values from the start of onCreate; logSettingChanges compares them with the database and
     * flips each one it logs.
     */
    private boolean curtainNewsEnabled;

    private boolean notificationEnabled;
    private boolean lockEnabled;
    private boolean lockScreenEnabled;
    private boolean systemLockFirst;
    private boolean backkeyEnabled;
    private boolean lockScreenBtnLeft;
    private boolean scoreToastEnabled;
    private boolean smartLockMode;
    private boolean oneNewsEnabled;


    /**
     * 화면잠금 설정 화면 호출 인텐트
     * @param context
     * @return
     */
    public static Intent getStartActivityIntent(Context context) {
		// NEW_TASK together with CLEAR_TASK clears the target task and starts it with this
		// activity as its root.
		Intent intent = null;
		try {
			intent = new Intent(context, ScreenSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} catch (ActivityNotFoundException e1) {
			e1.printStackTrace();
			intent = null;
		}
		return intent;
	}

    /**
     * fragment 생성자
     * @param settingId
     * @return
     */
    @Nullable
    private SettingBaseFragment createFragment(int settingId){
        // The back view is made visible on every request, even for an unknown id.
        View backView = findViewById(resourceLoader.id.get("back"));
        backView.setVisibility(View.VISIBLE);

        SettingBaseFragment targetFragment = null;

        // An id outside SETTING_ID_MAIN..SETTING_ID_CONVENIENCE leaves targetFragment null, and
        // replaceFragment then returns without changing the page.
        if(settingId == SETTING_ID_MAIN){
            if(mainFragment == null){
                mainFragment = new SettingMainFragment();
            }
            targetFragment = mainFragment;
        } else if(settingId == SETTING_ID_CONTENTS){
            if(contentsFragment == null){
                contentsFragment = new SettingContentsFragment();
            }
            targetFragment = contentsFragment;
        } else if(settingId == SETTING_ID_FONT){
            if(fontFragment == null){
                fontFragment = new SettingFontFragment();
            }
            targetFragment = fontFragment;
        } else if(settingId == SETTING_ID_DISPLAY){
            if(displayFragment == null){
                displayFragment = new SettingDisplayFragment();
            }
            targetFragment = displayFragment;
        } else if(settingId == SETTING_ID_LOCK){
            if(lockFragment == null){
                lockFragment = new LockScreenSettingFragment();
            }
            targetFragment = lockFragment;
        } else if(settingId == SETTING_ID_CONVENIENCE){
            if(convenienceFragment == null){
                convenienceFragment = new SettingConvenienceFragment();
            }
            targetFragment = convenienceFragment;
        }

        if(targetFragment != null) {
            // Gives the page its SettingHost so it can call replaceFragment and the other host
            // methods.
            targetFragment.setOwner(this);
        }
        return targetFragment;
    }

    /**
     * 상단 ActionBar숨김
     */
    private void hideActionBar(){
        // When there is no support action bar, hide() throws; the exception is logged and the
        // screen continues.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The back icon is tinted black for the light theme and with the "weatherlib_bg_light" color
     * for the dark theme.
     */
    private void updateBackButtonColor(){
        //아이콘 변경
        boolean isDark = database.isDarkTheme();
        ImageView backView = (ImageView) findViewById(resourceLoader.id.get("iv_back"));
        int targetColor = Color.BLACK;
        if(isDark){
            targetColor = resourceLoader.getColor("weatherlib_bg_light");
        }
        GraphicsUtil.setImageColorImageView(backView, targetColor);
    }

    private String getFragmentTag(int settingId){
        // For example, the main page gets the tag "FRAGMENT_0", which onBackPressed compares
        // against.
        return "FRAGMENT_" + settingId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        super.onCreate(savedInstanceState);
        context = this;

        //폰트정보 로딩
        try {
            FineFontManager fontManager = FineFontManager.getInstance(this);
            // When the font list loads successfully, the main page is refreshed, but only if it
            // has been created by then.
            fontManager.doLoadFontList("setting", new FineFontManager.FontListReceiveListener() {
                @Override
                public void onReceive(boolean isSuccess, ArrayList<FineFont> fontList) {
                    //메인화면 업데이트
                    try {
                        if(isSuccess && mainFragment!=null){
                            mainFragment.update();
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        database = AppDatabase.getDatabase(context);
        boolean isDark = database.isDarkTheme();
        // The theme is set before setContentView so the layout inflates with the dark or light
        // style.
        setTheme(isDark ? resourceLoader.style.get("FirstScreenTheme.DarkMode")
                : resourceLoader.style.get("FirstScreenTheme.LightMode"));

        setContentView(RManager.getLayout(this, "fassdk_activity_setting"));

        try {
            CommonUtil.setWebviewUserAgent(this);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // The snapshot is taken before any page exists, so it holds the values from when the
        // screen was opened.
        loadSettingFlags();

        View backView = findViewById(resourceLoader.id.get("back"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainFrameId = resourceLoader.id.get("main_frame");
        // After recreate() (the dark theme switch) the system has restored the page that was
        // showing: it stays the only page, in the new theme, and back returns to main.
        if (getSupportFragmentManager().findFragmentById(mainFrameId) instanceof SettingBaseFragment) {
            // The restored fragment becomes currentFragment without a transaction; backTarget
            // keeps its default of main.
            currentFragment = (SettingBaseFragment) getSupportFragmentManager().findFragmentById(mainFrameId);
            currentFragment.setOwner(this);
            currentFragment.setHeaderView(findViewById(resourceLoader.id.get("ll_header")));
        } else {
            // The main screen is added first. A screen requested through PARAM_SETTING_ID then
            // replaces it, and back returns to main.
            replaceFragment(SETTING_ID_MAIN);

            // Example: with PARAM_SETTING_ID 2, main is added, then the font page replaces it with
            // backTarget main. Back from font shows main, and back from main finishes the
            // activity.
            int paramId = getIntent().getIntExtra("PARAM_SETTING_ID", SETTING_ID_MAIN);
            if(paramId != SETTING_ID_MAIN)
                replaceFragment(paramId);
        }

        //update colors
        hideActionBar();
        updateBackButtonColor();

        // 3rd party SDK 및 FirstScreen English 앱이 아닌 경우 평가 요청 확인
        FirstScreenSdkConfig config = FirstScreenSdkConfig.getInstance(this);
        // The rating prompt check is skipped for third-party SDK builds and when isRalvaRelApp is
        // true.
        if(!config.isSdkFor3rdParty() && !config.isRalvaRelApp()) {
            EvaluationHelper.doEvluateCheck(this);
        }
    }


    @Override
    public void onBackPressed() {

        // With no current page, back goes straight to the default behaviour.
        if(currentFragment != null) {
            //먼저 프래그먼트에서 처리할것이 있는지 확인
            if (currentFragment.onBackButtonClick()) {
                return;
            }
            // Example: on the font page the tag is "FRAGMENT_2", which differs from "FRAGMENT_0",
            // so backTarget is shown. On main, or with an empty tag, super.onBackPressed runs and
            // closes the activity.
            String tag = currentFragment.getTag();
            //현재 프래그먼트가 최초 화면이 아니면 이전 화면으로
            if (!TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase(getFragmentTag(SETTING_ID_MAIN))) {
                replaceFragment(backTarget);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void hideBannerAD() {
        hideBanner();
    }

    @Override
    public void replaceFragment(int settingId) {
        // The overloads chain down to the three-argument form, defaulting backTarget to main and
        // param to null.
        replaceFragment(settingId, SETTING_ID_MAIN);
    }
    @Override
    public void replaceFragment(int settingId, int backTarget) {
        replaceFragment(settingId, backTarget, null);
    }
    @Override
    public void replaceFragment(int settingId, int backTarget, String param) {
        try {
            // Stored before the fragment is looked up, so it changes even when the id is unknown
            // and the page stays the same.
            this.backTarget = backTarget;

            SettingBaseFragment fragment = createFragment(settingId);
            if(fragment == null)
                return;

            // The category is passed to the page; it is null when the call came through the
            // shorter overloads.
            fragment.setCategory(param);

            currentSettingId = settingId;

            // On the first call the frame is empty, so the page is added; every later call
            // replaces the page in the frame.
            boolean bReplace = (currentFragment != null);
            if(currentFragment != null) {
                // The outgoing page loses its owner before onHide, so it no longer calls back into
                // this host.
                currentFragment.setOwner(null);
                currentFragment.onHide();
            }

            currentFragment = null;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            String tag = getFragmentTag(settingId);
            if(bReplace){
                ft.replace(mainFrameId, fragment, tag);
            } else {
                ft.add(mainFrameId, fragment, tag);
            }
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.commitAllowingStateLoss();
            // Runs the transaction at once, so the new page is attached before onShow and
            // setHeaderView are called on it.
            getSupportFragmentManager().executePendingTransactions();

            currentFragment = fragment;
            currentFragment.setOwner(this);
            currentFragment.onShow();

            //bt_save는 기본적으로 안보이도록
            View saveView = findViewById(resourceLoader.id.get("bt_save"));
            // Every page switch resets the save button to invisible.
            saveView.setVisibility(View.INVISIBLE);

            currentFragment.setHeaderView(findViewById(resourceLoader.id.get("ll_header")));
        } catch (Exception e) {
            // Any failure during the switch is only logged.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 화면잠금 설정 화면 실행
     * @param context
     */
    public static void startActivity(Context context) {
		Intent intent = getStartActivityIntent(context);
		if(intent != null) {
			context.startActivity(intent);
		}
	}

    /**
     * Opens the settings directly on the page given by paramId, read in onCreate from
     * PARAM_SETTING_ID.
     */
    public static void startActivity(Context context,int paramId) {
        Intent intent = getStartActivityIntent(context);
        intent.putExtra("PARAM_SETTING_ID", paramId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result goes to the current page first, then to the default handling.
        currentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadSettingFlags() {
        // If one read throws, the flags after it keep their previous values, which is false on the
        // first run.
        try {
            curtainNewsEnabled = database.isCurtainNewsEnabled();
            notificationEnabled = database.isNotificationEnabled();
            lockEnabled       = database.isLockEnable();
            lockScreenEnabled = database.isLockScreenEnabled();
            systemLockFirst   = database.isSystemLockFirst();
            backkeyEnabled    = database.isBackkeyEnabled();
            lockScreenBtnLeft = database.isLockScreenBtnLeft();
            scoreToastEnabled = database.isScoreToastEnabled();
            smartLockMode     = database.isSmartLockMode();
            oneNewsEnabled    = database.isOneNewsEnabled();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void logSettingChanges() {
        try {
            FirebaseAnalyticsHelper helper = FirebaseAnalyticsHelper.getInstance(this);
            // When a flag differs, negating the snapshot makes it equal to the stored value. For
            // example, notifications on at open and off now: the snapshot becomes false and
            // SETTING_NOTIFICATION is logged with ENABLE_OFF. A second call logs nothing.
            if (curtainNewsEnabled != database.isCurtainNewsEnabled()) {
                curtainNewsEnabled = !curtainNewsEnabled;
                helper.writeLog(curtainNewsEnabled
                        ? "SETTING_CURTAIN_NEWS_ON"
                        : "SETTING_CURTAIN_NEWS_OFF");
            }
            if (notificationEnabled != database.isNotificationEnabled()) {
                notificationEnabled = !notificationEnabled;
                helper.writeLog("SETTING_NOTIFICATION", notificationEnabled ? FirebaseAnalyticsHelper.ENABLE_ON : FirebaseAnalyticsHelper.ENABLE_OFF);
            }
            if (lockEnabled != database.isLockEnable()) {
                lockEnabled = !lockEnabled;
                helper.writeLog(lockEnabled
                        ? "SETTING_LOCK_ENABLE_ON"
                        : "SETTING_LOCK_ENABLE_OFF");
            }
            if (lockScreenEnabled != database.isLockScreenEnabled()) {
                lockScreenEnabled = !lockScreenEnabled;
                helper.writeLog("SETTING_LOCK_SCREEN_ENABLE", lockScreenEnabled ? FirebaseAnalyticsHelper.ENABLE_ON : FirebaseAnalyticsHelper.ENABLE_OFF);
            }
            if (systemLockFirst != database.isSystemLockFirst()) {
                systemLockFirst = !systemLockFirst;
                helper.writeLog(systemLockFirst
                        ? "SETTING_SYSTEM_LOCK_FIRST_ON"
                        : "SETTING_SYSTEM_LOCK_FIRST_OFF");
            }
            if (backkeyEnabled != database.isBackkeyEnabled()) {
                backkeyEnabled = !backkeyEnabled;
                helper.writeLog(backkeyEnabled
                        ? "SETTING_BACK_ENABLE_ON"
                        : "SETTING_BACK_ENABLE_OFF");
            }
            if (lockScreenBtnLeft != database.isLockScreenBtnLeft()) {
                lockScreenBtnLeft = !lockScreenBtnLeft;
                helper.writeLog(lockScreenBtnLeft
                        ? "SETTING_LOCK_SCREEN_BTN_LEFT_ON"
                        : "SETTING_LOCK_SCREEN_BTN_LEFT_OFF");
            }
            if (scoreToastEnabled != database.isScoreToastEnabled()) {
                scoreToastEnabled = !scoreToastEnabled;
                helper.writeLog(scoreToastEnabled
                        ? "SETTING_SCORE_TOAST_ENABLE_ON"
                        : "SETTING_SCORE_TOAST_ENABLE_OFF");
            }
            if (smartLockMode != database.isSmartLockMode()) {
                smartLockMode = !smartLockMode;
                helper.writeLog(smartLockMode
                        ? "SETTING_SMART_LOCK_MODE_ENABLE_ON"
                        : "SETTING_SMART_LOCK_MODE_ENABLE_OFF");
            }
            if (oneNewsEnabled != database.isOneNewsEnabled()) {
                oneNewsEnabled = !oneNewsEnabled;
                helper.writeLog(oneNewsEnabled
                        ? "SETTING_ONE_LINE_NEWS_ON"
                        : "SETTING_ONE_LINE_NEWS_OFF");
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onSettingChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Changes are logged once, when the settings screen is destroyed.
        logSettingChanges();
    }

    @Override
    public Context getThemedContext() {
        // Returns null when the action bar is missing, because the exception is caught.
        try {
            ActionBar actionBar = getSupportActionBar();
            return actionBar.getThemedContext();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void postDelayed(Runnable runnable, long i) {
        // empty
    }

    public static void startActivityViaMain(Context context) {
        try {
            // Only SINGLE_TOP is set: an instance already on top receives the intent instead of a
            // new one being created. No page extra is passed, so a new instance opens on main.
            Intent intent = new Intent(context, ScreenSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
