/*
 * Entry point of the screen SDK: one process-wide object holding the application context, which
 * forwards calls to the config manager, the database, preferences, the screen service and the
 * linker-app sync manager. doInitSDK runs setup on a new thread: first a settings database check
 * when the SDK is not yet initialized, then a remote config check. Only when the config callback
 * fires does it request linker app info, start the service on success and report to the listener.
 * setFirstScreenEnable, isEnabledFirstScreen and doShowFirstScreen do nothing or return false
 * while isInitializedSDK is false, and doShowSDKSetting falls back to the promotion screen.
 */
package com.lantatix.fineadscreensdk.api;

import android.content.Context;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenEnablePromotionActivity;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.OnAppInfoDataReceiveListener;
import com.lantatix.fineadscreensdk.config.OnRemoteConfigDataReceiveListener;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.db.SettingDbUpdater;
import com.ralvarel.english.util.ScreenPreference;

import org.json.JSONObject;

import quaveren.appinfo.ScreenSyncManager;

import app.firstscreen.FirstScreenSdkConfig;

public class ScreenAPI {
    protected Context context;
    private static ScreenAPI instance = null;
    /**
     * Guards creation of instance so concurrent first calls cannot create two objects.
     */
    private static Object lock = new Object();

    protected ScreenAPI(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity passed in by a caller.
        this.context = context.getApplicationContext();
    }

    /**
     * The service is started only on success and before the listener hears the result; on failure
     * the listener gets false and no service is started.
     */
    private void notifyInitialized(boolean isSuccess, ScreenSDKInitListener listener) {
        if(isSuccess) EnglishScreenService.startService(context);

        if(listener!= null) listener.onInitialized(isSuccess);
    }

    public static ScreenAPI getInstance(Context context) {
        synchronized (lock) {
            // Created once; later calls with any other context get the first instance with its
            // original application context.
            if (instance == null) {
                instance = new ScreenAPI(context);
            }
            return instance;
        }
    }

    /*
        App 정보 수신
     */
    public void doGetAppInfoByLinker(ScreenAppInfoListener listener) {
        JSONObject data = ScreenSyncManager.getInstance(context).getLinkerData();

        // Success is derived from whether linker data exists: null data reports false and passes
        // null along.
        listener.onReceived(data != null, data);
    }

    /*
        App 정보 수신(서버를 호출하여 설정값을 수신하는 형태)
     */
    public void doGetAppInfoByServer(JSONObject params, final ScreenAppInfoListener listener) {
        // The result arrives asynchronously through the ConfigManager callback; a null listener
        // simply drops it.
        ConfigManager.getInstance(context).doProcessAppInfoRequest(params, new OnAppInfoDataReceiveListener() {
            @Override
            public void onAppInfoDataReceived(boolean isSuccess, JSONObject configData) {
                if (listener != null) listener.onReceived(isSuccess, configData);
            }
        });
    }

    public void doInitSDK(final ScreenSDKInitListener listener) {
        // Runs off the caller's thread so the database and config work do not block it. The
        // listener is invoked from the ConfigManager callback, so it may not run on the thread
        // that called doInitSDK.
        new Thread() {
            @Override
            public void run() {
                // The settings database check runs only while the SDK is not yet initialized, and
                // always finishes before the config check starts because both run in sequence on
                // this thread.
                if (!isInitializedSDK())
                    new SettingDbUpdater(context).doDBCheckAndUpdateSettingDB();

                ConfigManager.getInstance(context).doCheckConfigAndUpdate(new OnRemoteConfigDataReceiveListener() {
                    @Override
                    public void onRemoteConfigDataReceived(boolean isSuccess) {
                        LogUtil.e("doInitSDK", "doCheckConfigAndUpdate : " + isSuccess);
                        // Linker app info is requested whether or not the config update succeeded.
                        ScreenSyncManager.getInstance(context).requestAppInfo();
                        notifyInitialized(isSuccess, listener);
                    }
                });
            }
        }.start();
    }

    //설치 유도 화면 호출
    public void doShowInstallPromotion() {
        ScreenEnablePromotionActivity.startActivity(context, false);
    }

    //SDK 설정 페이지 호출, 초기화 또는 활성화되지 않았으면 설치 유도 화면 호출
    public void doShowSDKSetting() {
        // The settings page opens only when the SDK is initialized and the first screen is
        // enabled; in every other case the promotion screen opens with false.
        if(isInitializedSDK() && isEnabledFirstScreen()) ScreenSettingActivity.startActivity(context);
        else ScreenEnablePromotionActivity.startActivity(context, false);
    }

    /*
        Noti Data Set.
     */
    public void doSetNotificationData(NotificationData notificationData) {
        ConfigManager.getInstance(context).setAppNotificationData(notificationData);
    }

    public void doEnableNotification(boolean isEnable) {
        // The service is started after the flag is written, whether notifications are being
        // enabled or disabled.
        AppDatabase.getDatabase(context).enableNotification(isEnable);
        EnglishScreenService.startService(context);
    }

    //첫화면 Enable/Disable
    public void setFirstScreenEnable(boolean isEnable) {
        // Before initialization the request is silently ignored: nothing is written and the
        // service is not started.
        if(isInitializedSDK()) {
            AppDatabase.getDatabase(context).enableLockScreen(isEnable);
            EnglishScreenService.startService(context);
        }
    }

    public boolean isEnabledFirstScreen() {
        if(isInitializedSDK()) {
            return AppDatabase.getDatabase(context).isLockScreenEnabled();
        }else return false;
    }

    /**
     * 풀버전 여부
     * @return
     */
    public boolean isFullVersion() {
        return ScreenPreference.getInstance(context).getFullVersion();
    }

    /**
     * SDK 초기화 확인
     *
     * @return
     */
    public boolean isInitializedSDK() {
        return FirstScreenSdkConfig.isInitializedSDK(context);
    }

    /**
     * SDK 강제 실행
     */
    public void doShowFirstScreen() {
        // No screen is shown, and nothing is reported, when the SDK is not initialized.
        if(isInitializedSDK()) ScreenActivity.startActivityNoLock(context);
    }

    /**
     * 연동 App 설치
     */
    public void installLinkerApp() {
        ScreenSyncManager.getInstance(context).installHostApp();
    }

    /**
     * 연동 어플리케이션 설치 여부
     * @return
     */
    public boolean isInstallLinkerApp() {
        return ScreenSyncManager.getInstance(context).isInstalled();
    }

    /**
     * 연동 App으로 이벤트 데이터 전송
     * @param jsonString
     */
    public int doSendEventDataToLinker(String jsonString) {
        // Returns the status integer from sendEventData unchanged.
        return ScreenSyncManager.getInstance(context).sendEventData(jsonString);
    }

    /**
     * 연동 App 실행
     */
    public void doStartLinkerApp() {
        ScreenSyncManager.getInstance(context).doStartHostApp();
    }

}
