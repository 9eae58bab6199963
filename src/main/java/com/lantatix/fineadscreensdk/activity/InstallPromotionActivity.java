/*
 * Full-screen dialog activity that invites the user to install the package named by
 * ScreenSyncManager, and closes at once if that package is already installed. onCreate shows the
 * app's icon and name, using Play Store info cached in ConfigManager when present. Otherwise it
 * fetches the info through AppInfoLoader with a progress bar, caches a successful result and falls
 * back to an "unknown app" text on failure. The OK button opens the store listing for the package,
 * and both buttons finish without a transition animation.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.AppInfoLoader;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.PicassoCache;

import landing.LandingUrlHelper;
import quaveren.appinfo.ScreenSyncManager;
import transform.BitmapTransform;

public class InstallPromotionActivity extends Activity {
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleText;
    private Handler handler;
    private Context context;

    protected ResourceLoader resourceLoader;

    /**
     * Does nothing for null info; otherwise the icon load is posted to the handler from a worker
     * thread, and the title is set right away on the calling thread.
     */
    private void showAppInfo(final AppInfoLoader.AppInfoData appInfoData){
        if (appInfoData!=null){
            new Thread(){
                public void run(){
                    try{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Corner radius is 90% of the icon size; a 100-px icon gives a
                                    // radius of 90.
                                    int radius = (int)(context.getResources().getDimensionPixelSize(
                                            resourceLoader.dimen.get("fassdk_promotion_popup_icon_resize"))*0.9);
                                    PicassoCache.getInstance(context).load(appInfoData.icon_url).
                                            resizeDimen(resourceLoader.dimen.get("fassdk_promotion_popup_icon_resize"), resourceLoader.dimen.get("fassdk_promotion_popup_icon_resize")).
                                            transform(new BitmapTransform(radius)).into(iconView);
                                }catch (Exception e){e.printStackTrace();}
                            }
                        });
                    }catch (Exception e){ LogUtil.printStackTrace(e);}
                }
            }.start();
            // The app name fills the format argument of the "install host app" string.
            titleText.setText(String.format(resourceLoader.getString("fassdk_install_host_app"), appInfoData.app_name));
        }
    }

    public static Intent getStartActivityIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, InstallPromotionActivity.class);
        // A non-Activity context has no task to join, so NEW_TASK is added; SINGLE_TOP reuses an
        // instance already on top.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void startActivity(Context context){
        context.startActivity(getStartActivityIntent(context));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        resourceLoader = ResourceLoader.createInstance(this);
        context = this;
        handler = new Handler();

        ScreenSyncManager screenSyncManager = ScreenSyncManager.getInstance(this);
        final ConfigManager configManager = ConfigManager.getInstance(this);
        final String syncPackageName = screenSyncManager.getSyncPackageName();

        // Returns before any window or layout setup, so no dialog is shown when the package is
        // already installed.
        if (screenSyncManager.isInstalled()){
            finish();
            LogUtil.e("InstallPromotionActivity", "InstallPromotionActivity return isInstallScreenApp");
            return;
        }

        // The no-title feature is requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(resourceLoader.layout.get("fassdk_view_dialog_host_app_install"));

        progressBar = findViewById(resourceLoader.id.get("pb_loading"));
        iconView = findViewById(resourceLoader.id.get("iv_icon"));
        titleText = findViewById(resourceLoader.id.get("tv_contents"));

        findViewById(resourceLoader.id.get("bt_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(resourceLoader.id.get("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the store details page for the synced package; failures are logged and
                    // the activity still finishes.
                    LandingUrlHelper.goLandingURL(InstallPromotionActivity.this, "https://play.google.com/store/apps/details?id="+syncPackageName);
                }
                catch (Exception e) { LogUtil.printStackTrace(e);}
                finish();
            }
        });

        AppInfoLoader.AppInfoData appInfoData = configManager.getAppPlaystoreInfo(syncPackageName);

        // With no cached info, the progress bar is shown until the loader calls back.
        if (appInfoData == null){
            progressBar.setVisibility(View.VISIBLE);
            new AppInfoLoader(context).doGetAppInfoByPlayStore(syncPackageName, new AppInfoLoader.AppInfoLoaderListener() {
                @Override
                public void onAppInfoReceived(boolean bSuccess, AppInfoLoader.AppInfoData resultValue) {
                    // Only a successful, non-null result is shown and saved, so later openings
                    // skip the network fetch.
                    if (bSuccess && (resultValue!= null)){
                        applyAppInfo(InstallPromotionActivity.this, resultValue);

                        configManager.setAppPlaystoreInfo(syncPackageName, resultValue);
                    }
                    else {
                        getIconView(InstallPromotionActivity.this).setVisibility(View.GONE);
                        getTitleText(InstallPromotionActivity.this).setText(resourceLoader.getString("fassdk_install_host_unknown_app"));
                    }
                    // The progress bar is hidden through the handler after both the success and
                    // failure branches.
                    getHandler(InstallPromotionActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            getProgressBar(InstallPromotionActivity.this).setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
        else{
            showAppInfo(appInfoData);
        }
    }

    /**
     * Static accessors that let the anonymous listeners reach this activity's private fields and
     * showAppInfo.
     */
    static ImageView getIconView(InstallPromotionActivity promotionActivity) {
        return promotionActivity.iconView;
    }

    static Context getContext(InstallPromotionActivity promotionActivity) {
        return promotionActivity.context;
    }

    static Handler getHandler(InstallPromotionActivity promotionActivity) {
        return promotionActivity.handler;
    }

    static ProgressBar getProgressBar(InstallPromotionActivity promotionActivity) {
        return promotionActivity.progressBar;
    }

    static TextView getTitleText(InstallPromotionActivity promotionActivity) {
        return promotionActivity.titleText;
    }

    static void applyAppInfo(InstallPromotionActivity promotionActivity, AppInfoLoader.AppInfoData appInfoData) {
        promotionActivity.showAppInfo(appInfoData);
    }
}
