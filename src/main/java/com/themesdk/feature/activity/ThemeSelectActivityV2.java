/*
 * Theme browser built from named resources. It creates one equal-width tab per entry of
 * TAB_LABEL_IDS, shows the progress overlay and opens the first tab. It then asks the subclass to
 * load the ad, place the banner and start the three data requests. Pages are created lazily by
 * createFragment and kept in fragments. Data callbacks (updatePhotoThemeInfo,
 * updateKeywordRankList) notify every page created so far. The overlay hides when photo info
 * arrives or after a 10 s timeout. Back may show a closing ad first.
 */
package com.themesdk.feature.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.themesdk.feature.util.ThemeResourceLoader;

import fragment.TabFragment;

/**
 * Theme browser: a bar of tabs over the tab's page, a banner below, a loading animation while the
 * theme lists load. Subclasses make the pages and load the lists.
 */
public abstract class ThemeSelectActivityV2 extends AppCompatActivity {
    /** String names of the tab labels: photo, GIF, keyword, applied themes. */
    public static final String[] TAB_LABEL_IDS = {"libthm_theme_select_tab_photo", "libthm_theme_select_tab_gif_theme",
            "libthm_theme_select_tab_keyword", "libthm_theme_select_tab_history"};

    protected ThemeResourceLoader themedContext;
    protected FineADManager mFineADManager;
    /**
     * Pages and tab views are indexed like TAB_LABEL_IDS; a null page means that tab has not been
     * opened yet.
     */
    private final TabFragment[] fragments = new TabFragment[TAB_LABEL_IDS.length];
    private final TextView[] tabs = new TextView[TAB_LABEL_IDS.length];
    /**
     * Posts the overlay timeouts on the main thread; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout progressContainer;
    /**
     * Starting at -1 lets the first selectTab(0) pass the same-tab check and commit.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themedContext = new ThemeResourceLoader(this);
        setContentView(themedContext.inflateLayout("libthm_activity_theme_select"));
        ViewGroup main = findViewById(themedContext.id.get("ll_theme_select_contents"));
        main.setBackgroundColor(themedContext.getColor(getDarkMode() ? "libthm_bg_dark" : "libthm_bg"));
        progressContainer = findViewById(themedContext.id.get("fl_theme_select_progress"));
        findViewById(themedContext.id.get("tv_theme_select_setting")).setOnClickListener(v -> goToSetting());

        LinearLayout tabBar = findViewById(themedContext.id.get("ll_theme_select_tabs"));
        // Zero width with weight 1 gives each of the four tabs an equal share of the bar.
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setText(getTabLabel(i));
            tabs[i].setOnClickListener(v -> selectTab(index));
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LottieAnimationView lottie = new LottieAnimationView(this);
        setProgressView(main, progressContainer, lottie);
        // Shown before the requests start, so the overlay covers the whole load.
        showProgress(true);
        lottie.playAnimation();

        // Opening the first page before the requests means it exists when notifyPages runs for the
        // first reply.
        selectTab(0);
        loadAD();
        setBannerMargin();
        doRequestPhotoThemeInfo();
        doRequestKeywordRankList();
        doRequestRecommendListForSearch();
    }

    /**
     * Each show posts its own 10 s hide. Hiding posts nothing, so two shows leave two pending
     * hides, and a later show can be cut short by an earlier timeout.
     */
    private void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // the lists may not come (no network): the page stays usable
            handler.postDelayed(() -> showProgress(false), 10000);
        }
    }

    private void selectTab(int index) {
        // Pages are made on first use. If createFragment returns null, the tap does nothing, and
        // the next tap tries again.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        // Tapping the open tab does not replace the fragment again.
        if (fragments[index] == null || index == currentTab) {
            return;
        }
        currentTab = index;
        getSupportFragmentManager().beginTransaction()
                .replace(themedContext.id.get("fl_theme_select_fragment"), fragments[index]).commitNow();
        // Every tab is recoloured, so the previous selection turns back to the off colour.
        for (int i = 0; i < tabs.length; i++) {
            Drawable icon = getTabIcon(i == index ? 0 : 1, i);
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tabs[i].setTextColor(themedContext.getColor(i == index ? "libthm_main_on_color" : "libthm_main_off_color"));
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void setTabVisibility(int index, int visibility) {
        tabs[index].setVisibility(visibility);
    }

    /** The photo theme lists were reloaded. */
    public void updatePhotoThemeInfo() {
        // Only the photo info hides the overlay; the keyword ranking just refreshes the pages.
        showProgress(false);
        notifyPages();
    }

    /** The search keyword ranking was reloaded. */
    public void updateKeywordRankList() {
        notifyPages();
    }

    private void notifyPages() {
        // Pages never opened are skipped; they are built later from current data by
        // createFragment.
        for (TabFragment fragment : fragments) {
            if (fragment != null) {
                fragment.onThemeDataChanged();
            }
        }
    }

    /**
     * @param mode 0 selected, 1 not selected
     */
    public Drawable getTabIcon(int mode, int index) {
        // mutate gives this drawable its own state, so the colour filter does not tint other tabs
        // using the same resource; index does not change the icon.
        Drawable drawable = themedContext.getDrawable("libthm_tab_icon").mutate();
        drawable.setColorFilter(themedContext.getColor(mode == 0 ? "libthm_main_on_color" : "libthm_main_off_color"), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public String getTabLabel(int index) {
        // index must be 0 to 3, the length of TAB_LABEL_IDS.
        return themedContext.getString(TAB_LABEL_IDS[index]);
    }

    /** Places the banner; nothing by default. */
    public void setBannerMargin() {
    }

    @Override
    public void onBackPressed() {
        // The closing ad needs ads on, the subclass's consent and a manager set by loadAD;
        // otherwise back behaves normally.
        if (isShowAD() && showCloseADWhenBackPressed() && mFineADManager != null) {
            mFineADManager.showCloseAD(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    // A failed ad still closes the screen, so back is not swallowed.
                    finish();
                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending overlay timeouts so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mFineADManager != null) {
            mFineADManager.onDestroy();
        }
        super.onDestroy();
    }

    public abstract void setProgressView(ViewGroup mainContainer, FrameLayout progressContainer, LottieAnimationView lottieAnimationView);

    public abstract void doRequestKeywordRankList();

    public abstract void doRequestPhotoThemeInfo();

    public abstract void loadAD();

    public abstract void doRequestRecommendListForSearch();

    public abstract boolean showCloseADWhenBackPressed();

    public abstract TabFragment createFragment(int pos);

    public abstract boolean getDarkMode();

    public abstract void goToSetting();

    public abstract int getProgressFileRes(boolean isDarkMode);

    public abstract boolean isShowAD();
}
