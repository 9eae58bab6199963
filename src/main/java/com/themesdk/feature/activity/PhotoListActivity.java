/*
 * Shared base of the recommend and search screens. It inflates a layout by resource name and
 * colours its background by dark mode. It gives the subclass the progress container and a new
 * Lottie view, then installs the subclass's page fragment. onCreate commits that fragment with
 * commitNow, so photoFragment is attached when a subclass's onCreate continues after
 * super.onCreate. Subclasses toggle the progress overlay around their loads. showKeywords turns a
 * list into tappable chips whose taps go back to the subclass through onKeywordClick.
 */
package com.themesdk.feature.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.themesdk.feature.util.ThemeResourceLoader;

import java.util.List;

import fragment.ThemeFragment;

/**
 * Common part of the recommend and search screens: a row of keywords over a photo theme page, a
 * loading animation while a list loads.
 */
abstract class PhotoListActivity extends AppCompatActivity {
    protected ThemeResourceLoader themedContext;
    protected ThemeFragment photoFragment;
    private FrameLayout progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themedContext = new ThemeResourceLoader(this);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(themedContext.inflateLayout("libthm_activity_theme_photo_list"));
        ViewGroup main = findViewById(themedContext.id.get("ll_theme_list_contents"));
        main.setBackgroundColor(themedContext.getColor(getDarkMode() ? "libthm_bg_dark" : "libthm_bg"));
        progressContainer = findViewById(themedContext.id.get("fl_theme_list_progress"));
        LottieAnimationView lottie = new LottieAnimationView(this);
        // The subclass places the animation view, and may set its content, before playback starts
        // on the next line.
        setProgressView(main, progressContainer, lottie);
        lottie.playAnimation();
        photoFragment = getPhotoFragment();
        // commitNow runs the transaction at once instead of queueing it, so subclass code right
        // after super.onCreate can call setThemeSource on the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(themedContext.id.get("fl_theme_list_fragment"), photoFragment).commitNow();
    }

    protected void showProgress(boolean show) {
        // GONE also removes the overlay from layout, not just from sight.
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the keywords; a tap loads the themes of that keyword. */
    protected void showKeywords(List<String> keywords) {
        LinearLayout row = findViewById(themedContext.id.get("ll_theme_list_keywords"));
        // Clearing first makes each call replace the chips; without it, a reload would append a
        // second set.
        row.removeAllViews();
        for (final String keyword : keywords) {
            TextView chip = new TextView(this);
            chip.setText(keyword);
            chip.setPadding(24, 12, 24, 12);
            chip.setTextColor(themedContext.getColor("libthm_main_on_color"));
            // Each lambda captures its own keyword, so a tap reports the chip's own text.
            chip.setOnClickListener(v -> onKeywordClick(keyword));
            row.addView(chip);
        }
    }

    protected abstract void onKeywordClick(String keyword);

    public abstract boolean getDarkMode();

    public abstract void setProgressView(ViewGroup mainContainer, FrameLayout progressContainer, LottieAnimationView lottieAnimationView);

    public abstract int getProgressFileRes(boolean isDarkMode);

    public abstract boolean isShowAD();

    public abstract ThemeFragment getPhotoFragment();
}
