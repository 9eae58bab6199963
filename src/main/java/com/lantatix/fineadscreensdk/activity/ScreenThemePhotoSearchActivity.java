/*
 * Adapts the shared photo-search screen to this app. Keyword rankings come from ThemeDataLoader,
 * dark mode from AppDatabase, and the progress view and its animation resource from
 * ProgressViewHelper. Ads appear only when ScreenAPI reports that the app is not the full version.
 * The screen is opened with startActivityForResult, so its result returns to the caller under the
 * given request code.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.ralvarel.english.db.AppDatabase;
import com.themesdk.feature.activity.ThemePhotoSearchActivity;
import fragment.ThemeFragment;
import theme.ProgressViewHelper;
import theme.ThemeDataLoader;
import app.lockscreen.settings.PhotoThemeFragment;

public class ScreenThemePhotoSearchActivity extends ThemePhotoSearchActivity {
    /**
     * The keyword and the search option go into the intent, and isShowCloseAD is stored under the
     * key EXTRA_IS_FROM_USER.
     */
    public static void startActivity(Activity activity, String keyword, int requestCode, String searchOption, boolean isShowCloseAD) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, ScreenThemePhotoSearchActivity.class);
        intent.putExtra("EXTRA_SEARCH_KEY_WORD", keyword);
        intent.putExtra("EXTRA_SEARCH_TYPE", searchOption);
        intent.putExtra("EXTRA_IS_FROM_USER", isShowCloseAD);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean hasPermissions() {
        // Permissions are reported as granted in every case.
        return true;
    }

    @Override
    public void doRequestKeywordRankList() {
        try {
            ThemeDataLoader.getInstance(this).reloadThemeKeywordRankList(new ThemeDataLoader.ThemeLoadListener() {
                @Override
                public void onSendToServerDone(boolean success) {
                    // The rank list is refreshed only after a successful load; a failed load, or
                    // an exception thrown by the loader, leaves the current list as it is.
                    if(success){
                        updateKeywordRankList();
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
    public void setProgressView(ViewGroup mainContainer, FrameLayout progressContainer, LottieAnimationView lottieAnimationView) {
        ProgressViewHelper.setProgressView(this, mainContainer, progressContainer, lottieAnimationView);
    }

    @Override
    public int getProgressFileRes(boolean isDarkMode) {
        // The animation resource is resolved from this context by the helper.
        return ProgressViewHelper.getProgressFileRes(this);
    }

    @Override
    public boolean isShowAD() {
        return !ScreenAPI.getInstance(this).isFullVersion();
    }

    @Override
    public ThemeFragment getPhotoFragment() {
        // A new fragment instance is returned on each call.
        return new PhotoThemeFragment();
    }
}
