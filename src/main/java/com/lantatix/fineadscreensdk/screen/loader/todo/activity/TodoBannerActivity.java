package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.activity.FineCommonActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

public class TodoBannerActivity extends FineCommonActivity {

    protected Context context;
    protected LinearLayout adLayout;
    protected ResourceLoader resourceLoader;

    /**
     * Set by applyTheme; applyStatusBarColor reads it, so applyTheme has to be called first.
     */
    protected boolean darkMode;

    /**
     * Falls back to Typeface.DEFAULT in onCreate, so it is non-null afterwards.
     */
    public Typeface mCustomTypeface;
    /**
     * Stays null until the FineAD initialization callback builds it; hideBanner, showBanner and
     * showCloseAd do nothing while it is null.
     */
    private FineADManager adManager;

    private void loadAd(View view, boolean isShowCloseAd) {
        if(ScreenAPI.getInstance(context).isFullVersion() == false) {
            try {
                adLayout = (LinearLayout) resourceLoader.findViewById(view, "ad_empty");
                if(adLayout != null) adLayout.setVisibility(View.VISIBLE);

                // Initialization is asynchronous; the callback builds the ad manager whatever the
                // success value is.
                FineAD.initialize(this, (success) -> loadBannerAd2(isShowCloseAd, success));
            }
            catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    private void applyTypeface(View view) {
        if(mCustomTypeface != null) {
            GraphicsUtil.setTypepace(view, mCustomTypeface);
        }
    }

    /**
     * FineAD 초기화 후 배너 광고와 종료 광고 설정에 맞게 광고 관리자 생성
     */
    private void loadBannerAd2(boolean isShowCloseAd, boolean success) {
        adManager = new FineADManager.Builder(context)
            .showAd(true)

            // banner ad 설정
            .loadBannerAd(
                true, "banner",

                // 배너 광고 표시 요청 콜백
                new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADView v) {
                        // The placeholder is hidden only if the loaded banner is actually on
                        // screen; INVISIBLE keeps the space it took.
                        if(v.isShown() == true)
                            if(adLayout != null) adLayout.setVisibility(View.INVISIBLE);
                    }
                })

            // 종료 광고 설정
            .loadCloseAd(isShowCloseAd).build();
    }

    /**
     * An empty layout name or a failed inflation leaves the screen unchanged and loads no ad.
     */
    protected void setLayoutWithAd(String layout, boolean isShowCloseAd) {
        if(!TextUtils.isEmpty(layout)) {
            View view = resourceLoader.inflateLayout(context, layout);
            if(view != null) {
                view.post(() -> applyTypeface(view));
                setContentView(view);
                loadAd(view, isShowCloseAd);
            }
        }
    }

    /**
     * Same as setLayoutWithAd but without the font pass and never with a close ad.
     */
    protected void setLayout(String layout) {
        if(!TextUtils.isEmpty(layout)) {
            View view = resourceLoader.inflateLayout(context, layout);
            if(view != null) setContentView(view);
            loadAd(view, false);
        }
    }

    /**
     * Takes style names, not resource IDs; call before inflating a layout so it picks up the
     * theme. A database error falls back to the light style.
     */
    protected void applyTheme(String lightTheme, String darkTheme) {
        // Theme 적용
        try {
            darkMode = AppDatabase.getDatabase(this).isDarkTheme();
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
            darkMode = false;
        }
        setTheme(darkMode == true ? RManager.r(this, "style", darkTheme) : RManager.r(this, "style", lightTheme));
    }

    public void hideBanner() {
        if(adManager != null) adManager.setBannerVisibility(View.GONE);
    }

    protected void applyStatusBarColor() {
        // Status bar color 적용
        if(darkMode) CommonUtil.setStatusBarColor(this, resourceLoader.getColor(context, "fassdk_setting_appbar_bg_dark"));
        else CommonUtil.setStatusBarColor(this, resourceLoader.getColor(context, "apps_theme_color"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Created here because every layout and color helper in this class goes through
        // resourceLoader.
        resourceLoader = ResourceLoader.createInstance(this);

        try {
            mCustomTypeface = FineFontManager.getInstance(context).getCurrentTypface();
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        finally {
            // The finally block ensures the fallback is applied whether the lookup returned null
            // or threw.
            if(mCustomTypeface == null) mCustomTypeface = Typeface.DEFAULT;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 광고 제거한경우 - banner hide
        if(ScreenAPI.getInstance(context).isFullVersion()) hideBanner();
    }

    public void showBanner() {
        if(adManager != null) adManager.setBannerVisibility(View.VISIBLE);
    }

    /**
     * Closes the screen after the close ad is dismissed successfully, fails, or throws; a
     * dismissal without success keeps it open, and with no ad manager nothing happens.
     */
    public void showCloseAd() {
        try {
            if(adManager != null) {
                adManager.showCloseAD(new FineADListener.SimpleFineADListener() {

                    @Override
                    public void onADDismiss(boolean success) {
                        if(success) finish();
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        finish();
                    }
                });
            }
        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);

            finish();
        }
    }
}
