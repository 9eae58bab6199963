/*
 * Adds a banner ad to an activity. onCreate initializes the ad SDK, and once its config callback
 * fires, a FineADManager is built that shows ads unless ScreenAPI reports the full version.
 * onResume hides and destroys the banner for full-version users. showBanner and hideBanner only
 * change visibility, and they do nothing until the callback has set bannerManager.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.util.LogUtil;

/**
 * Banner Activity
 */
public class BaseBannerActivity extends BaseActivity {

    /**
     * Assigned in onCreate before initAds, because the config listener uses it to build the
     * manager.
     */
    public Context context;
    private FineADManager bannerManager;

    /**
     * Hide Banner Ad
     */
    protected void hideBanner() {
        try{
            if(bannerManager != null) {
                bannerManager.setBannerVisibility(View.GONE);

                // Full-version users lose the banner entirely, not just its visibility.
                if(ScreenAPI.getInstance(this).isFullVersion()) {
                    bannerManager.onDestroy();
                }
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * initialize Ad
     */
    protected void initAds() {
        try{
            //initialize ad
            FineAD.initialize(this, new ConfigDataReceiveListener() {
                @Override
                public void onReceive(boolean isSuccess) {
                    // Runs whether isSuccess is true or false. showAd receives the inverse of
                    // isFullVersion, and the banner is requested with a second argument of 0.
                    bannerManager = new FineADManager.Builder(context)
                            .showAd(!ScreenAPI.getInstance(context).isFullVersion())
                            .loadBannerAd(true, 0)
                            .build();
                }
            });
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * onCreate processing
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Load banner Ad.
        initAds();
    }

    /**
     * onResume processing
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(ScreenAPI.getInstance(this).isFullVersion()){
            // Hide banner Ad.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBanner();
                }
            });
        }
    }

    /**
     * Show banner Ad Visible
     */
    protected void showBanner() {
        try{
            if(bannerManager != null) {
                bannerManager.setBannerVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }
}
