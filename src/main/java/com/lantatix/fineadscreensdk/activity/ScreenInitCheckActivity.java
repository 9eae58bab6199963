/*
 * Runs first-time setup as a chain of steps. On every onResume, getInitType picks the next step (0
 * manual, 1 lock, 2 permissions, 3 contents, 4 complete) and doSetupInit starts it. Steps 1 to 3
 * open other activities. When this activity comes back to the front it resumes and picks again,
 * until step 4 marks init complete and finishes. The manual is a view laid over rootLayout rather
 * than a separate activity. Progress lives in ScreenPreference and AppDatabase flags, so it
 * carries across launches.
 */
package com.lantatix.fineadscreensdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;

import app.firstscreen.FirstScreenSdkConfig;

/**
 * 퍼미션 체크
 */
public class ScreenInitCheckActivity extends HomeKeyActivity {
    private ScreenPreference screenPreference;
    private AppDatabase database;
    private FrameLayout rootLayout;
    /**
     * Non-null only while the manual overlay is attached; onBackPressed relies on this to decide
     * whether back closes the overlay or the activity.
     */
    View manualView;
    private Activity activity;
    /**
     * Read from the isLockModeEnable extra in onCreate; when true, the lock step is skipped.
     */
    private boolean lockModeEnable;
    private ResourceLoader resourceLoader;
    /**
     * Wraps this activity with the dark or light theme chosen in onCreate; only the inflated root
     * layout uses it.
     */
    private Context themedContext;

    // init types: 0 manual, 1 lock, 2 permission, 3 contents, 4 complete
    private int getInitType() {
        if (shouldShowManual()) {
            return 0;
        } else if (!database.isUpdateUser()) {
            if (!database.isShowLockScreenInfo()
                    && !lockModeEnable
                    && ConfigManager.getInstance(activity).getConfigAskToLock()
                    && overlayChecker.isDefinedPermission(Manifest.permission.SYSTEM_ALERT_WINDOW))
                return 1;
            else if (screenPreference.needToCheckPerm()) {
                return 2;
            }
        }
        // The overlay check is reached for update users as well, and it can still return step 2
        // after the branch above returned nothing.
        if (screenPreference.needToSystemOverlay()) {
            //오버레이 권한을 설정하도록 권유
            return 2;
        } else if (!screenPreference.isSelectScreenContents()) {
            // This call has a side effect. When content selection is not configured, it records
            // contents as selected, so every later call skips straight past step 3.
            if (FirstScreenSdkConfig.getInstance(this).isSelectContents())
                return 3; // 컨텐츠 선택 안함 + 선택 다이얼로그 표시 설정일 경우
            else
                screenPreference.setSelectScreenContents(true); // 컨텐츠 선택 안함 + 미표시일경우 표시한것으로 처리함.
        }

        return 4;
    }

    /**
     * The shown flag is saved before getInitType runs again. Otherwise shouldShowManual would
     * still be true and step 0 would come straight back. Clearing manualView makes back act
     * normally again.
     */
    private void dismissManual() {
        try {
            rootLayout.removeView(manualView);
            manualView = null;
            screenPreference.setShowManualScreen(true);
            doSetupInit(getInitType());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Steps are started without waiting. Each return to this activity triggers onResume, which
     * picks the next step.
     */
    private void doSetupInit(int initType) {
        if (initType == 4) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_COMPLETE ::: finish");
            screenPreference.setInitComplete(true);
            finish();
        } else if (initType == 0) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit doShowManual");
            showManual();
        } else if (initType == 1) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_LOCK");
            // isRunLockScreenInfo guards against a second lock activity being started by a later
            // onResume while the first is still open. onActivityResult for 13425 and onDestroy
            // clear it.
            if (!database.isRunLockScreenInfo()) {
                database.setRunLockScreenInfo(true);
                ScreenSetLockActivity2.startAcitvityForResult(activity, 13425, 0, false);
            }
        } else if (initType == 2) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_PERM");
            String[] arrPerms = null;
            // Only the first permission launch passes the full list from
            // getNeedToCheckPerms(false). Every later launch passes null to PermCheckActivity.
            if (!screenPreference.isCheckPermissionAll()) {
                //시스템 오버레이 표시용 권한 팝업을 한번도 안보여준 경우라면 전체 권한 처리
                screenPreference.setCheckPermissionAll(true);
                arrPerms = overlayChecker.getNeedToCheckPerms(false);
            }
            // The 13426 result is not handled in onActivityResult; only the following onResume
            // re-evaluates the steps.
            PermCheckActivity.startAcitvityForResult(activity, 13426, arrPerms);
        } else if (initType == 3) {
            LogUtil.e("ScreenInitCheckActivity", "doSetupInit INIT_CONTENTS");
            // Started without a result; once its dialog closes, this activity resumes and step 3
            // is checked again.
            ScreenContentsSelActivity.startActivity(this);
        }
    }

    /**
     * 매뉴얼 보여주기
     */
    private boolean showManual() {
        // This re-check keeps a direct call from adding the overlay when the manual is not due.
        // doSetupInit ignores the return value.
        if (!shouldShowManual())
            return false;

        manualView = RManager.getLayout(this, "fassdk_activity_manual");
        ImageView imageView = manualView.findViewById(RManager.r(this, "id", "iv_content"));
        imageView.setImageResource(getManualImageId());

        ImageView closeButton = manualView.findViewById(RManager.getID(this, "bt_close"));
        // The close button dismisses the overlay, which also advances setup, and then logs
        // CLICK_MANUAL_X_BTN.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissManual();
                FirebaseAnalyticsHelper.getInstance(activity).writeLog("CLICK_MANUAL_X_BTN");
            }
        });
        rootLayout.addView(manualView);
        return true;
    }

    /**
     * Maps package ids 0 to 7 to their own manual drawables, and any other id to fassdk_mna_all.
     * Example: package id 3 gives fassdk_mna_humor. Because resourceId starts at the
     * fassdk_mna_all id, an exception inside the switch still returns that fallback.
     */
    private int getManualImageId() {
        int packageId = FirstScreenSdkConfig.getInstance(this).getPackageId(this);
        int resourceId = RManager.getDrawableID(this, "fassdk_mna_all");
        try {
            switch (packageId) {
                case 0:
                    resourceId = RManager.getDrawableID(this, "fassdk_manual_1");
                    break;
                case 1:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_news");
                    break;
                case 2:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_todo");
                    break;
                case 3:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_humor");
                    break;
                case 4:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_bettery");
                    break;
                case 5:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_gallery");
                    break;
                case 6:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_travel");
                    break;
                case 7:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_weather");
                    break;
                default:
                    resourceId = RManager.getDrawableID(this, "fassdk_mna_all");
                    break;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return resourceId;
    }

    /**
     * Outside a Korean locale, or when the package id is 2, the manual is permanently marked as
     * shown and skipped. Otherwise it shows only when none of the four app checks match and it has
     * not been shown before.
     */
    private boolean shouldShowManual() {

        FirstScreenSdkConfig firstScreenSdkConfig = FirstScreenSdkConfig.getInstance(this);
        if (!CommonUtil.isKoreanLocale() || firstScreenSdkConfig.getPackageId(this) == 2) {
            screenPreference.setShowManualScreen(true);
            return false;
        }

        return !firstScreenSdkConfig.isFirstScreenBravolorApp() &&
                !firstScreenSdkConfig.isFirstScreenBranetoApp() &&
                !firstScreenSdkConfig.isFirstScreenIdiomApp() &&
                !firstScreenSdkConfig.isFirstScreenBatteryApp() &&
                !screenPreference.isShowManualScreen();
    }

    /**
     * Failures to start, for example when the activity cannot be resolved, are logged rather than
     * thrown to the caller.
     */
    public static void startActivityForResult(Activity activity, boolean lockModeEnable, int requestCode) {
        try {
            Intent intent = new Intent(activity, ScreenInitCheckActivity.class);
            intent.putExtra("isLockModeEnable", lockModeEnable);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("ScreenInitCheckActivity", "onActivityResult : " + requestCode);
        // Any result code for 13425 marks the lock info as shown, which stops getInitType from
        // returning step 1 again. It also releases the running guard.
        if (requestCode == 13425) {
            database.setShowLockScreenInfo(true);
            database.setRunLockScreenInfo(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the manual is up, back acts like its close button instead of leaving setup.
        if (manualView != null) {
            dismissManual();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        resourceLoader = ResourceLoader.createInstance(this);
        database = AppDatabase.getDatabase(this);
        // The theme follows the database dark-mode flag and is applied through the wrapper, not
        // through setTheme.
        int theme = database.isDarkTheme() ? resourceLoader.style.get("FirstScreenTheme.DarkMode") : resourceLoader.style.get("FirstScreenTheme.LightMode");
        themedContext = new ContextThemeWrapper(this, theme);

        // The cast holds because themedContext was created as a ContextThemeWrapper just above.
        setContentView(resourceLoader.inflateLayout((ContextThemeWrapper) themedContext, "fassdk_activity_check_init_screen"));
        rootLayout = findViewById(resourceLoader.id.get("ll_root"));
        // All fields are set here before onResume first calls getInitType, which uses database,
        // screenPreference, rootLayout and lockModeEnable.
        activity = this;
        screenPreference = ScreenPreference.getInstance(this);
        screenPreference.setInitConfig(database.isUpdateUser());
        lockModeEnable = getIntent().getBooleanExtra("isLockModeEnable", false);
        LogUtil.e("ScreenInitCheckActivity", "onCreate isLockModeEnable : " + lockModeEnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the guard here keeps a destroyed instance from leaving it set, which would
        // block the lock step on every later run.
        database.setRunLockScreenInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, which is how returning from the lock, permission or
        // contents screens moves setup forward.
        int initType = getInitType();
        LogUtil.e("ScreenInitCheckActivity", "onResume nInitType : " + initType);
        doSetupInit(initType);
    }
}
