/*
 * Adapts the shared recommendation screen to this app. Recommendation entries and keyword rankings
 * are reloaded through ThemeDataLoader, and the results are pushed into the base screen's update
 * methods. Dark mode comes from AppDatabase, the progress view and animation from
 * ProgressViewHelper, and ad visibility from the full-version flag in ScreenAPI. The photo tab
 * uses a PhotoThemeFragment.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.ralvarel.english.db.AppDatabase;
import com.themesdk.feature.activity.ThemePhotoRecommendActivity;
import fragment.ThemeFragment;
import theme.ProgressViewHelper;
import theme.ThemeDataLoader;
import app.lockscreen.settings.PhotoThemeFragment;

public class ScreenThemeRecommendActivity extends ThemePhotoRecommendActivity {
    /**
     * selectedTabIndex is passed under EXTRA_RECOMMEND_TYPE, and the result comes back under
     * requestCode.
     */
    public static void startActivity(Activity activity, int selectedTabIndex, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, ScreenThemeRecommendActivity.class);
        intent.putExtra("EXTRA_RECOMMEND_TYPE", selectedTabIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doRequestRecommendTheme(String option, int startIndex, int endIndex) {
        try{
            // The loader is asked with the fixed bounds 0 and 200 for the given option, and the
            // recommendation list is updated only when the load succeeds.
            ThemeDataLoader.getInstance(this).reloadRecommendTheme(option, 0, 200, new ThemeDataLoader.ThemeLoadListener() {
                @Override
                public void onSendToServerDone(boolean success) {
                    if(success){
                        updateRecommendLIst();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean getDarkMode() {
        return AppDatabase.getDatabase(this).isDarkTheme();
    }

    @Override
    public void getKeywordList() {
        try {
            ThemeDataLoader.getInstance(this).reloadThemeKeywordRankList(new ThemeDataLoader.ThemeLoadListener() {
                @Override
                public void onSendToServerDone(boolean success) {
                    // The keyword list callback runs on failure as well as on success, and it
                    // passes the success flag in either case.
                    updateKeywordList(success);
                }
            });
        }catch(Exception e){
            // A failure inside the loader is only printed, and no update call follows it.
            e.printStackTrace();
        }
    }

    @Override
    public void setProgressView(final ViewGroup mainContainer, final FrameLayout progressContainer, final LottieAnimationView lottieAnimationView) {
        ProgressViewHelper.setProgressView(this, mainContainer, progressContainer, lottieAnimationView);
    }

    @Override
    public int getProgressFileRes(boolean isDarkMode) {
        return ProgressViewHelper.getProgressFileRes(this);
    }

    @Override
    public boolean isShowAD() {
        // Ads show unless the app is the full version.
        return !ScreenAPI.getInstance(this).isFullVersion();
    }

    @Override
    public ThemeFragment getPhotoFragment() {
        return new PhotoThemeFragment();
    }
}
