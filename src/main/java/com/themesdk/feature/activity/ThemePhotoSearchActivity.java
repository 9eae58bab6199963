/*
 * Searches photo themes by keyword. The keyword comes from the search field, a ranked keyword chip
 * or the launch extra. Each search writes the keyword into the field, points the fragment at it
 * and shows the progress overlay. It then asks ThemeDataLoader for themes 0 to 200. The callback
 * hides the overlay and refreshes the fragment. The subclass loads the keyword ranking and reports
 * it through updateKeywordRankList.
 */
package com.themesdk.feature.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import theme.ThemeDataLoader;

/**
 * Photo theme search: a search field, the keyword ranking, the themes found.
 * Extras: EXTRA_SEARCH_KEY_WORD (searched at once), EXTRA_SEARCH_TYPE, EXTRA_IS_FROM_USER.
 */
public abstract class ThemePhotoSearchActivity extends PhotoListActivity {
    public static final String EXTRA_SEARCH_KEY_WORD = "EXTRA_SEARCH_KEY_WORD";
    public static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";
    public static final String EXTRA_IS_FROM_USER = "EXTRA_IS_FROM_USER";

    private EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing and returning before the views are looked up means searchField stays null for
        // this instance.
        if (!hasPermissions()) {
            finish();
            return;
        }
        searchField = findViewById(themedContext.id.get("et_theme_list_search"));
        // The typed text is trimmed, so a field of only spaces becomes empty and is ignored by
        // onKeywordClick.
        findViewById(themedContext.id.get("tv_theme_list_search")).setOnClickListener(v -> onKeywordClick(searchField.getText().toString().trim()));
        showProgress(false);
        doRequestKeywordRankList();
        String keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEY_WORD);
        // A missing or empty extra opens the screen without a search.
        if (!TextUtils.isEmpty(keyword)) {
            onKeywordClick(keyword);
        }
    }

    /** Searches the themes of the keyword. */
    @Override
    protected void onKeywordClick(String keyword) {
        // Guards all three entry points; an empty keyword leaves the field, fragment and overlay
        // untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Copies the keyword into the field so a tapped chip or launch keyword shows what was
        // searched.
        searchField.setText(keyword);
        photoFragment.setThemeSource(keyword);
        showProgress(true);
        ThemeDataLoader.getInstance(this).reloadRecommendTheme(keyword, 0, 200, success -> {
            // Runs whether or not the load succeeded, so the overlay never stays up after a reply.
            showProgress(false);
            photoFragment.onThemeDataChanged();
        });
    }

    /** The keyword ranking was reloaded. */
    public void updateKeywordRankList() {
        showKeywords(ThemeDataLoader.getInstance(this).getKeywordRankList());
    }

    public abstract boolean hasPermissions();

    public abstract void doRequestKeywordRankList();
}
