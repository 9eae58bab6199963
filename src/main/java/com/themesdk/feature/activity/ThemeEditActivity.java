package com.themesdk.feature.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.util.FineADManager;
import com.themesdk.feature.util.ThemeResourceLoader;

/**
 * Base of the theme editors: resources by name and the interstitial shown after a theme is saved.
 */
public class ThemeEditActivity extends AppCompatActivity {
    protected ThemeResourceLoader themedContext;
    private FineADManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themedContext = new ThemeResourceLoader(this);
        adManager = new FineADManager.Builder(this).showAd(isShowAD()).loadInterstitialAD(isShowAD(), null).build();
    }

    /**
     * Shows the interstitial; without one (full version, not loaded) the listener hears onADFailed.
     */
    public void showInterstitialAD(FineADListener listener) {
        adManager.showInterstitialAD(listener);
    }

    /** Lottie raw resource of the loading animation. */
    public int getProgressFileRes(boolean showMenu) {
        return 0;
    }

    public boolean isShowAD() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            adManager.onDestroy();
        }
        super.onDestroy();
    }
}
