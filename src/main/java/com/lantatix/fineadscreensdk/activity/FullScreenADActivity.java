/*
 * Full-screen, title-less host for one interstitial ad. onCreate requests an interstitial through
 * FineADManager and shows it as soon as it loads. The activity finishes when loading fails or the
 * ad is closed. finish is overridden to drop the exit animation.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.util.LogUtil;

public class FullScreenADActivity extends FragmentActivity {

    /**
     * Any exception while starting the activity is printed, and the launch is abandoned without
     * reaching the caller.
     */
    public static void startActivity(Context context){
        try{
            Intent intent = new Intent(context, FullScreenADActivity.class);
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    FineADManager adManager;
    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the ad host vanish instantly after the ad closes.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adManager = new FineADManager.Builder(this).loadInterstitialAD(true, new FineADListener.SimpleFineADListener(){
            @Override
            public void onADFailed(FineADError adError) {
                finish();
            }

            @Override
            public void onADLoaded(FineADData fineADData) {
                // adManager is assigned only when build() returns, so this check covers a load
                // callback that arrives before that assignment.
                if(adManager != null){
                    adManager.showInterstitialAD(new FineADListener.SimpleFineADListener(){
                        @Override
                        public void onAdClosed() {
                            LogUtil.e("FullScreenADActivity", "onAdClosed");
                            finish();
                        }
                    });
                }
            }


        }).build();
    }


}
