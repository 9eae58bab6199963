/*
 * Hosts the tabbed theme selection screen, with photo themes at position 0 and a theme list at
 * position 3; tabs 1 and 2 are hidden right after creation. On a fresh start the launch intent can
 * forward straight to the recommendation or photo search screen. When ads are enabled, the banner
 * area is rebuilt with an ad container and a placeholder view, and a FineADManager's callbacks
 * toggle that placeholder. The last tab gets its own icon and label. Keyword, photo-theme and
 * search data are reloaded through ThemeDataLoader, and the base screen is refreshed on success.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.util.GraphicsUtil;
import com.ralvarel.english.db.AppDatabase;
import com.themesdk.feature.activity.ThemeSelectActivityV2;
import fragment.TabFragment;
import theme.ProgressViewHelper;
import theme.ThemeDataLoader;
import app.lockscreen.settings.PhotoThemeFragment;
import app.lockscreen.settings.ThemeListFragment;
import app.util.ColorModeManager;

/**
 * 테마 선택 activity
 */
public class ScreenThemeSelectActivityV2 extends ThemeSelectActivityV2{

    /**
     * Intent extra keys, written by getIntent and read back in getIntentData.
     */
    public static final String EXTRA_THEME_MODE = "EXTRA_THEME_MODE";
    public static final String EXTRA_SEARCH_KEYWORD = "EXTRA_SEARCH_KEYWORD";
    public static final String EXTRA_SEARCH_OPTION = "EXTRA_SEARCH_OPTION";

    public static final int TIME_INTERVAL = 2000;

    public static void startActivity(Context context){
        context.startActivity(getIntent(context));
    }

    /**
     * The overloads chain down with defaults: theme mode 0 and no keyword or option, which opens
     * this screen without forwarding anywhere.
     */
    public static Intent getIntent(Context context){
        return getIntent(context, 0);
    }

    public static Intent getIntent(Context context, int themeMode){
        return getIntent(context, themeMode, null, null);
    }

    public static Intent getIntent(Context context, int themeMode, String searchKeyword, String serchOption){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ScreenThemeSelectActivityV2.class);
        // NEW_TASK lets the intent be started from any Context, including one that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_THEME_MODE, themeMode);
        intent.putExtra(EXTRA_SEARCH_KEYWORD, searchKeyword);
        intent.putExtra(EXTRA_SEARCH_OPTION, serchOption);
        return intent;
    }

    @Override
    public void setProgressView(final ViewGroup mainContainer, final FrameLayout progressContainer, final LottieAnimationView lottieAnimationView) {
        ProgressViewHelper.setProgressView(this, mainContainer, progressContainer, lottieAnimationView);
    }

    @Override
    public void doRequestKeywordRankList() {
        try{
            ThemeDataLoader.getInstance(this).reloadThemeKeywordRankList(new ThemeDataLoader.ThemeLoadListener() {
                @Override
                public void onSendToServerDone(boolean success) {
                    // The rank list is refreshed only on success; an exception from the loader is
                    // printed and ignored.
                    if(success)
                        updateKeywordRankList();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doRequestPhotoThemeInfo() {
        try{
            ThemeDataLoader.getInstance(this).reloadPhotoThemeInfo(new ThemeDataLoader.ThemeLoadListener() {
                @Override
                public void onSendToServerDone(boolean success) {
                    // Photo theme info is refreshed only when the reload succeeds.
                    if(success)
                        updatePhotoThemeInfo();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void doRequestRecommendListForSearch() {
        try {
            // No listener is passed, so nothing here is notified when this reload ends.
            ThemeDataLoader.getInstance(this).reloadRecommendThemeForSearch(null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean showCloseADWhenBackPressed() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarding happens only on a fresh creation, so a recreation with saved state does not
        // launch the child screen a second time.
        if (savedInstanceState == null)
            getIntentData();
        hideExtraTabs();
    }

    private void hideExtraTabs() {
        // Tabs 1 and 2 are hidden, and createFragment returns null for both of these positions.
        setTabVisibility(1,View.GONE);
        setTabVisibility(2,View.GONE);
    }

    @Override
    public void setBannerMargin() {
        ((ViewGroup)findViewById(themedContext.id.get("fl_adview_banner"))).removeAllViews();

        // Existing banner views are cleared first, then the ad container is appended; that step
        // adds nothing when ads are off.
        addAdContainer();

        View viewEmptyAd = findViewById(themedContext.id.get("ad_empty"));
        // The placeholder is shown up front while ads are enabled, and it stays visible until a
        // banner loads.
        if (viewEmptyAd != null && isShowAD()) {
            viewEmptyAd.setVisibility(View.VISIBLE);
        }
        // The manager is kept in the inherited mFineADManager field and loads a banner named
        // "banner" plus a close ad. Its callbacks hide the placeholder when a banner loads and
        // show it again when loading fails.
        mFineADManager = new FineADManager.Builder(this)
                .showAd(isShowAD())
                .loadBannerAd(true, "banner", new FineADListener.SimpleFineADListener(){


                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        if (viewEmptyAd != null) {
                            viewEmptyAd.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onADFailed(FineADError adError) {
                        if (viewEmptyAd != null) {
                            viewEmptyAd.setVisibility(View.VISIBLE);
                        }
                    }


                })
                .loadCloseAd(true)
                .build();
    }


    private void getIntentData() {
        // Modes 1 and 2 open the recommendation screen with tab values 1006 and 1007. Mode 3 opens
        // photo search with the stored keyword and option, and with the close-ad flag set to
        // false. Mode 0, or any other value, stays on this screen. Every forward uses request code
        // 2050.
        int themeMode = getIntent().getIntExtra(EXTRA_THEME_MODE, 0);
        String keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD);
        String option = getIntent().getStringExtra(EXTRA_SEARCH_OPTION);
        if (themeMode == 1)
            ScreenThemeRecommendActivity.startActivity(getActivity(), 1006, 2050);
        else if (themeMode == 2)
            ScreenThemeRecommendActivity.startActivity(getActivity(), 1007, 2050);
        else if(themeMode == 3)
            ScreenThemePhotoSearchActivity.startActivity(getActivity(), keyword, 2050, option, false);
    }


    @Override
    public TabFragment createFragment(int pos) {
        TabFragment fragment = null;
        // Positions 0 and 3 get fragments; 1, 2 and any other position return null.
        switch(pos){
            case 0:
                fragment = new PhotoThemeFragment();
                break;
            case 3:
                fragment = new ThemeListFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public boolean getDarkMode() {
        return AppDatabase.getDatabase(this).isDarkTheme();
    }

    @Override
    public void goToSetting() {
       ScreenAPI.getInstance(this).doShowFirstScreen();
    }

    @Override
    public int getProgressFileRes(boolean isDarkMode) {
        return ProgressViewHelper.getProgressFileRes(this);
    }

    @Override
    public boolean isShowAD() {
        return !ScreenAPI.getInstance(this).isFullVersion();
    }

    @Override
    public Drawable getTabIcon(int mode, int index) {
        // Only the last tab is handled here, at index TAB_LABEL_IDS.length - 1 (index 3 when there
        // are four labels); every other tab uses the base icon.
        if(TAB_LABEL_IDS.length - 1  == index){
            Drawable drawable;
            // Mode 0 is the selected state, and its icon is tinted with the main on-color using
            // SRC_IN, which keeps the drawable's shape and replaces its colors; any other mode
            // gets the untinted off icon.
            if(mode == 0){//selected
                drawable = themedContext.getDrawable("fassdk_firstscreen_on");
                drawable.setColorFilter(themedContext.getColor("libthm_main_on_color"), PorterDuff.Mode.SRC_IN);
            }else{
                drawable = themedContext.getDrawable("fassdk_firstscreen_off");
            }
            return drawable;
        }

        return super.getTabIcon(mode, index);
    }

    @Override
    public String getTabLabel(int index) {
        // Uses the same last-tab index as getTabIcon, so the custom label and icon always sit on
        // the same tab.
        if(TAB_LABEL_IDS.length - 1 == index)
            return themedContext.getString("fassdk_tab_first_screen");
        return super.getTabLabel(index);
    }

    private void addAdContainer() {
        // When ads are off, neither the container nor the divider is added.
        if (!isShowAD())
            return;

        //광고 삽입
        final Activity activity = getActivity();
        final int styleId;
        if (getDarkMode()) {
            styleId = themedContext.style.get("WeatherTheme.DarkMode");
        } else {
            styleId = themedContext.style.get("WeatherTheme.LightMode");
        }
        // Wrapping the activity in the chosen style makes the inflated ad container resolve its
        // theme attributes for the current dark or light mode.
        final Context contextThemeWrapper = new ContextThemeWrapper(activity, styleId);
        final View viewAdContainer = themedContext.inflateLayout(contextThemeWrapper,"weatherlib_ad_container");
        final ViewGroup layoutMainContainer = (ViewGroup) findViewById(themedContext.id.get("ll_theme_select_contents"));

        final View viewTopLine = new View(this);
        final int topLineHeight = (int) GraphicsUtil.dpToPixel(this, 10);

        final ViewGroup.LayoutParams topLineLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeight);
        viewTopLine.setLayoutParams(topLineLayoutParams);
        viewTopLine.setBackgroundColor(ColorModeManager.getInstance(this).getModeColor("weatherlib_ad_top_line"));
        // Both views are appended to the end of the contents layout, with the divider added first
        // so that it sits directly above the ad container.
        layoutMainContainer.addView(viewTopLine);
        layoutMainContainer.addView(viewAdContainer);
    }


}
