/*
 * Host activity that displays one dialog, chosen by the PARAM_TYPE intent extra, and closes when
 * that dialog goes away. startActivity puts the type into the intent. onCreate hides the title and
 * action bar and gets a dialog from createDialog; if no dialog comes back, it finishes at once.
 * The only supported type, TYPE_SCREEN_ON, offers to enable the lock screen. Every way that dialog
 * closes reaches its dismiss listener, which finishes the activity.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;

import app.settings.dialog.CustomContentDialog;

public class DialogActivity extends BaseBannerActivity {

    /**
     * TYPE_NONE is the fallback when the extra is missing. It maps to no dialog, so the activity
     * closes immediately.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SCREEN_ON = 1;

    /**
     * Created in this class's onCreate before createDialog runs, because the screen-on dialog
     * reads its view id and strings through it.
     */
    private ResourceLoader resourceLoader2;
    private Dialog dialog = null;


    /**
     * Returns null for any type except TYPE_SCREEN_ON, such as 0 or an unknown value, and onCreate
     * treats that as a signal to finish.
     */
    private Dialog createDialog(int type) {
        Dialog dialog = null;
        switch (type) {
            case TYPE_SCREEN_ON:
                dialog = createScreenOnDialog();
                break;
        }
        return dialog;
    }

    /**
     * Builds the lock-screen prompt from a named layout and string resources. Any exception during
     * setup is logged and yields null, so the activity finishes instead of showing a partial
     * dialog.
     */
    private Dialog createScreenOnDialog() {
        Dialog dialog = null;

        try{

            final CustomContentDialog customDialog = new CustomContentDialog(this);
            customDialog.setCustomContentsView("fassdk_view_setting_dialog_screen_on");


            TextView descTextView = customDialog.findViewById(resourceLoader2.id.get("tv_desc"));
            CommonUtil.setHtmlString(descTextView, resourceLoader2.getString("fassdk_desc_screen_on"));


            customDialog.setPositiveButton(
                    resourceLoader2.getString("fassdk_btn_screen_on"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enables the lock-screen setting, then shows the first screen. The
                            // analytics event is written only when the launching intent carried
                            // isWidget set to true.
                            AppDatabase.getDatabase(context).enableLockScreen(true);        //enable lockscreen

                            ScreenAPI.getInstance(context).doShowFirstScreen();             //show lockscreen
                            if(getIntent().getBooleanExtra("isWidget", false)) {
                                FirebaseAnalyticsHelper.getInstance(context).writeLog("WIDGET_SCREEN_ON_OK");
                            }

                            customDialog.dismiss();
                        }
                    });


            customDialog.setNegativeButton(
                    resourceLoader2.getString("fassdk_do_next_2"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getIntent().getBooleanExtra("isWidget", false)) {
                                FirebaseAnalyticsHelper.getInstance(context).writeLog("WIDGET_SCREEN_ON_CANCEL");
                            }

                            if(customDialog != null) {
                                customDialog.dismiss();
                            }
                        }
                    });

            // Cancelling, for example by back press, is turned into a dismissal, so this path also
            // reaches the dismiss listener below.
            customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // Both buttons and a cancel all end here, so the host activity does not stay open
            // without its dialog.
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });

            dialog = customDialog;
        }catch(Exception e){
            LogUtil.printStackTrace(e);
            dialog = null;
        }
        return dialog;
    }


    /**
     * Static launcher. The type should be one of the TYPE_ constants; any other value makes the
     * activity finish immediately.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, DialogActivity.class);

        //외부에서 Service 에서 시작할 경우 아래 flag 설정이 없으면 에러 발생.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        intent.putExtra("PARAM_TYPE", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        context = this;

        getSupportActionBar().hide();
        CommonUtil.setStatusBarColor(this, Color.TRANSPARENT);
        resourceLoader2 = ResourceLoader.createInstance(this);

        // A launch without the extra, for example one that bypasses startActivity, falls back to
        // TYPE_NONE.
        int type = getIntent().getIntExtra("PARAM_TYPE", TYPE_NONE);

        dialog = createDialog(type);
        if (dialog == null) {
            finish();
            return;
        }

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a dialog that is still open when the activity is destroyed, for example by the
        // system, so its window does not outlive the activity.
        if(dialog != null) {
            dialog.cancel();
        }

    }
}
