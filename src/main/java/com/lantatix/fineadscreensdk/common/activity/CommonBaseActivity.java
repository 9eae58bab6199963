/*
 * Dismisses the keyguard when the activity is created and manages a banner ad that follows the
 * activity lifecycle. The banner manager is fetched on the first onResume, but only when ScreenAPI
 * does not report a full version; the ad views are then looked up and the banner is shown. After
 * that, pause, resume and destroy are forwarded to the manager. hideBannerAndDestroy releases the
 * manager and clears it, so a later resume fetches it again if the app is still not a full
 * version.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.activity.FineCommonActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.ad.BannerAdManager;

public class CommonBaseActivity extends FineCommonActivity {

    /**
     * Only read in initBannerViews, which runs only while bannerAd is null, so changing it through
     * setShowAD matters only before the manager is created.
     */
    private boolean showAD = true;
    private BannerAdManager bannerAd;
    private AdContainer bannerContainer;
    private LinearLayout owlContainer;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setupWindowFlags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideBanner();

        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bannerAd != null) {
            bannerAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 정식 버전이 아닌 경우에만 광고 컨테이너 초기화 작업
        if (bannerAd == null && !ScreenAPI.getInstance(this).isFullVersion()) {
            bannerAd = BannerAdManager.getInstance(context);
            initBannerViews();
        } else if (bannerAd != null) {
            bannerAd.onResume();
        }

        // Runs on every resume, after any banner setup above, so the typeface is applied across
        // the whole content view.
        GraphicsUtil.setTypepace(findViewById(android.R.id.content));
    }

    private void initBannerViews() {
        try {
            if (showAD) {
                bannerContainer = (AdContainer) findViewById(RManager.getID(this, "ad_banner_container"));
                owlContainer = (LinearLayout) findViewById(RManager.getID(this, "ad_owl_container"));

                showBanner();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void setupWindowFlags() {
        Window window = getWindow();
        // On API 26 and up the keyguard is dismissed through KeyguardManager; older versions use
        // the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    public void hideBanner() {
        if (bannerAd != null) {
            bannerAd.hideBanner(bannerContainer, owlContainer);
        }
    }

    public void hideBannerAndDestroy() {
        if (bannerAd != null) {
            bannerAd.hideBanner(bannerContainer, owlContainer);
            bannerAd.onDestroy();
            bannerAd = null;
        }
    }

    /**
     * Returns the measured height of the owl container, which is 0 before layout; if the container
     * was never found, the exception is caught and 0 is returned.
     */
    public int getBannerHeight() {
        try {
            return owlContainer.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void showBanner() {
        // Skips the call when the manager reports the ad is already showing, so repeated calls do
        // not show it twice.
        if (bannerAd != null && !bannerAd.isShowAD()) {
            bannerAd.showBanner(this, bannerContainer, owlContainer);
        }
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    /**
     * True only from the first non-full-version resume until hideBannerAndDestroy clears the
     * manager.
     */
    public boolean isAvailableAD() {
        return bannerAd != null;
    }
}
