/*
 * Opens a web search for a given text, styled with the idiom screen's back icon. getIntent builds
 * the launch intent with the "search_text" extra without starting it, and startActivity builds the
 * same intent and starts it. onCreate sets the up indicator and then begins the search inherited
 * from CommonWebSearchActivity.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonWebSearchActivity;

public class IdiomWebSearchActivity extends CommonWebSearchActivity {

    public static Intent getIntent(Context context, String searchText) {
        Intent intent = new Intent(context, IdiomWebSearchActivity.class);
        intent.putExtra("search_text", searchText);
        return intent;
    }

    public static void startActivity(Context context, String searchText) {
        Intent intent = new Intent(context, IdiomWebSearchActivity.class);
        intent.putExtra("search_text", searchText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHomeAsUpIndicator("fassdk_btn_back_green");
        startSearch();

    }
}
