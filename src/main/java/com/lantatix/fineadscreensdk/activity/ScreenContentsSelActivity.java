/*
 * Hosts a ContentsCategoryDialog inside an untitled activity and finishes the activity as soon as
 * the dialog is dismissed, so the activity lives exactly as long as the dialog. Callers use
 * startActivity, which builds the intent through getStartActivityIntent and skips the launch when
 * that returns null.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.lantatix.util.LogUtil;

import app.settings.dialog.ContentsCategoryDialog;

public class ScreenContentsSelActivity extends BaseActivity {
    /**
     * Held in a field so onDestroy can cancel the dialog if it is still showing when the activity
     * goes away.
     */
    private ContentsCategoryDialog dialog;

    public static void startActivity(Context context) {
        Intent intent = getStartActivityIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent getStartActivityIntent(Context context) {
        try {
            return new Intent(context, ScreenContentsSelActivity.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //hide the title bar

        dialog = new ContentsCategoryDialog(this);
        // Any dismissal, whether by a choice, back or cancel, finishes the activity, so no empty
        // screen is left behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here covers destruction that happens while the dialog is still up, such as a
        // configuration change.
        if (dialog != null)
            dialog.cancel();
    }
}
