/*
 * Trampoline activity with no layout. It cancels the notification with the fixed id 947347, turns
 * the camera flash off through CamManager, and finishes in the same onCreate.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvarel.english.util.CamManager;
import com.ralvarel.english.util.TNotificationManager;

public class FlashOffActivity extends Activity {

    private void turnFlashOff(){
        CamManager camManager = CamManager.getInstance(this);
        // The flash is switched only when getInstance returns a manager.
        if(camManager != null){
            camManager.turnFlash(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TNotificationManager.doNotifyCancel(this, 947347);
        turnFlashOff();

        finish();
    }
}
