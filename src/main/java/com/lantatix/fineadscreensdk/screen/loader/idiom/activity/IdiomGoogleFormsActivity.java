/*
 * Opens a web form inside the shared web-search screen's WebView. The screen shows a green back
 * arrow and takes its title from the idiom report string.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.activity.CommonWebSearchActivity;

public class IdiomGoogleFormsActivity extends CommonWebSearchActivity {

    public static void startActivity(Context con) {
        Intent intent = new Intent(con, IdiomGoogleFormsActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the green back arrow before the title and page load.
        setHomeAsUpIndicator("fassdk_btn_back_green");

        setTitle(getString(R.string.fassdk_idiom_report));
        wv_web_search.loadUrl("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform");
        // The progress bar is shown as soon as the form starts loading.
        pb_web_search.setVisibility(View.VISIBLE);


    }
}
