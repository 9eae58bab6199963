/*
 * Opens a web screen with a back arrow and the report title, and loads the form URL taken from a
 * string resource into the inherited web view. It shows the progress bar as loading starts and
 * logs a report-click analytics event each time the screen is created.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonWebSearchActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

public class BravolorGoogleFormsActivity extends CommonWebSearchActivity{
    public static void startActivity(Context context){
        context.startActivity(new Intent(context, BravolorGoogleFormsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHomeAsUpIndicator("fassdk_btn_back");
        setTitle(RManager.getText(this, "fassdk_bravolor_report"));
        wv_web_search.loadUrl(RManager.getText(this, "fassdk_bravolor_google_forms_url"));
        pb_web_search.setVisibility(View.VISIBLE);
        // Logged in onCreate, so recreating the activity, for example on rotation, logs the event
        // again.
        FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_REPORT_COMMONSENES");
    }
}
