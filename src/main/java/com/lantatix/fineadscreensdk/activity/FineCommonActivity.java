/*
 * Common base for the SDK's AppCompat activities. It wraps the base context with FontScaleUtil. In
 * onCreate, once ScreenPreference reports that initialization is complete, it asks
 * AppNoticeManager for a notice popup and keeps that dialog so onDestroy can dismiss it. Dark
 * theme and font scaling are then applied, each in its own try block, so a failure in one is only
 * logged.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.util.DarkThemeUtil;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;

import fontscale.FontScaleUtil;

public class FineCommonActivity extends AppCompatActivity {

    private AlertDialog alertDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here because attachBaseContext runs before onCreate, so every resource
        // lookup sees the wrapped configuration.
        super.attachBaseContext(FontScaleUtil.fontScaleWrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing or destroyed, the early returns below exit onCreate
        // entirely, which also skips the dark theme and font steps.
        if (ScreenPreference.getInstance(this).getIsInitComplete()) {
            if (isFinishing()) {
                LogUtil.e("FineCommonActivity", "isFinishing ::: return");
                return;
            }
            // isDestroyed exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed()) {
                    LogUtil.e("FineCommonActivity", "isDestroyed ::: return");
                    return;
                }
            }
            try {
                alertDialog = AppNoticeManager.getInstance(this).showPopup(this, 0, new FineNoticeManager.UpdateViewCloseListener() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void doUpdate() {
                        // Only a ScreenActivity closes itself when the notice asks for an update;
                        // other activities stay open.
                        if (FineCommonActivity.this instanceof ScreenActivity) {
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        try {
            DarkThemeUtil.apply(this);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            FontScaleUtil.fontScaleWrap(this);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Dismisses the stored popup so its window is not left attached to the destroyed
            // activity.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
