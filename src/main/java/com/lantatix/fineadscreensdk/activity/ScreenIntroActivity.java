/*
 * Shows the app icon as a splash while the SDK initializes. One second after a successful init, it
 * opens the first screen on the app's first launch, recording that launch. On later launches it
 * opens the SDK settings with a fade. It finishes in both cases. If init reports false, nothing is
 * scheduled and the splash stays open.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.api.ScreenSDKInitListener;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;

public class ScreenIntroActivity extends Activity {

    private Handler handler;
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(RManager.getLayout(this, "fassdk_screen_intro_activity"));

        ImageView ivIcon = findViewById(RManager.getID(this, "iv_icon"));
        ivIcon.setImageResource(ResourceLoader.createInstance(this).getApplicationIconID());

        // Created on the main thread in onCreate, so the posted runnable, and with it the
        // navigation and finish, runs on the UI thread.
        handler = new Handler();
        runnable =  new Runnable() {
            @Override
            public void run() {
                ConfigManager configManager = ConfigManager.getInstance(ScreenIntroActivity.this);
                if(configManager.isFirstLaunchedApp()){
                    ScreenAPI.getInstance(ScreenIntroActivity.this).doShowFirstScreen();
                    // Recorded after the first screen is opened, so every later launch takes the
                    // settings branch.
                    configManager.setFirstLaunchedApp();
                    finish();
                }else{
                    ScreenAPI.getInstance(ScreenIntroActivity.this).doShowSDKSetting();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        };


        ScreenAPI.getInstance(this).doInitSDK(new ScreenSDKInitListener() {
            @Override
            public void onInitialized(boolean b) {
                if(b){
                    // Navigation is delayed 1000 ms and happens only when init reports success.
                    handler.postDelayed(runnable, 1000);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback cancels navigation if the splash is paused within the delay;
        // nothing in onResume schedules it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
