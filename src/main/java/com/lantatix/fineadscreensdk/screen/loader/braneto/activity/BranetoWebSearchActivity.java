/*
 * Opens a web search for one word: getIntent stores the word under "search_text", and onCreate,
 * after the inherited setup, reads it back and loads a mobile Naver search for it while showing
 * the progress bar.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonWebSearchActivity;

/**
 * Web search screen of the Chinese-character module, opened for a single word passed as
 * "search_text".
 */
public class BranetoWebSearchActivity extends CommonWebSearchActivity {


    public static Intent getIntent(Context context, String word) {
        Intent intent = new Intent(context, BranetoWebSearchActivity.class);
        intent.putExtra("search_text", word);
        return intent;
    }

    public static void startActivity(Context context, String word) {

        context.startActivity(getIntent(context, word));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHomeAsUpIndicator("fassdk_btn_back_orange");
        Intent intent = getIntent();
        // With no intent or no word, nothing is loaded and the progress bar is left untouched
        // here.
        if (intent != null) {
            String searchText = intent.getStringExtra("search_text");
            if (searchText != null) {
                // Uri.encode percent-escapes the word so it forms a valid query, e.g. "a b"
                // becomes a%20b.
                wv_web_search.loadUrl("https://m.search.naver.com/search.naver?query=" + Uri.encode(searchText));
                pb_web_search.setVisibility(View.VISIBLE);
            }
        }
    }

}
