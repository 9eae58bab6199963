/*
 * Shows recommended photo themes for one option taken from the launch intent. Tapping a ranked
 * keyword reloads the fragment with that keyword as its option. The subclass performs the requests
 * and reports back through updateRecommendLIst and updateKeywordList. Each of these hides the
 * progress overlay.
 */
package com.themesdk.feature.activity;

import android.os.Bundle;
import android.view.View;

import theme.ThemeDataLoader;

/**
 * Recommended photo themes of one option (EXTRA_RECOMMEND_TYPE), with the keyword ranking to pick
 * other themes.
 */
public abstract class ThemePhotoRecommendActivity extends PhotoListActivity {
    public static final String EXTRA_RECOMMEND_TYPE = "EXTRA_RECOMMEND_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen has no search row; only the keyword chips pick other themes.
        findViewById(themedContext.id.get("ll_theme_list_search")).setVisibility(View.GONE);
        // The int extra becomes the string option; a missing extra loads option "0".
        onKeywordClick(String.valueOf(getIntent().getIntExtra(EXTRA_RECOMMEND_TYPE, 0)));
        getKeywordList();
    }

    @Override
    protected void onKeywordClick(String option) {
        photoFragment.setThemeSource(option);
        showProgress(true);
        // Requests themes 0 to 200 of the option.
        doRequestRecommendTheme(option, 0, 200);
    }

    /** The recommended themes were reloaded. */
    public void updateRecommendLIst() {
        showProgress(false);
        photoFragment.onThemeDataChanged();
    }

    public void updateKeywordList(boolean success) {
        showProgress(false);
        // On failure the chips already shown stay as they are.
        if (success) {
            showKeywords(ThemeDataLoader.getInstance(this).getKeywordRankList());
        }
    }

    public abstract void doRequestRecommendTheme(String option, int startIndex, int endIndex);

    public abstract void getKeywordList();
}
