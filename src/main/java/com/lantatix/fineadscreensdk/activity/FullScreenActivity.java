/*
 * Shows the string from the KEY_DATA_STR extra in a FullScreenView inside a title-less full-screen
 * window. The activity finishes immediately when the extra is missing.
 */
package com.lantatix.fineadscreensdk.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.util.RManager;
import com.ralvarel.english.view.FullScreenView;

public class FullScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout and the view id are both resolved by name at runtime through RManager.
        setContentView(RManager.getLayout(this, "fassdk_activity_fullscreen"));


        String text = getIntent().getStringExtra("KEY_DATA_STR");
        // A missing extra finishes the activity before fullScreenView is looked up or given text.
        if (text == null) {
            finish();
            return;
        }
        FullScreenView fullScreenView = findViewById(RManager.r(this, "id", "fsv_text"));
        fullScreenView.setText(text);
    }


}
