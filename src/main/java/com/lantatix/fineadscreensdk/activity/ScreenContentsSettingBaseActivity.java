/*
 * Shows the contents-selection layout, looked up by name through RManager, as an activity's full
 * content with its title bar hidden.
 */
package com.lantatix.fineadscreensdk.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.lantatix.util.RManager;

public class ScreenContentsSettingBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().hide(); //hide the title bar

        setContentView(RManager.getLayout(this, "fassdk_dlg_contents_sel"));
    }
}
