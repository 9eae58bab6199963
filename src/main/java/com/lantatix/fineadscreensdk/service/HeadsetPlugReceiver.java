/*
 * Records in AppDatabase whether a wired headset is plugged in, using the state and microphone
 * extras of ACTION_HEADSET_PLUG broadcasts; EnglishScreenService registers it in onCreate.
 */
package com.lantatix.fineadscreensdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        String act = i.getAction();
        if(!act.equals(Intent.ACTION_HEADSET_PLUG) ) {
            return;
        }

        boolean isConnected = (i.getIntExtra("state", 0) == 1);
        boolean isMicrophone = (i.getIntExtra("microphone", 0) == 1);
        // isMicrophone is true only when also connected, so the value stored below always equals
        // isConnected.
        isMicrophone = (isConnected && isMicrophone);
        try {
            AppDatabase db = AppDatabase.getDatabase(context);
            db.setConnectedMicrophone(isConnected || isMicrophone);
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
