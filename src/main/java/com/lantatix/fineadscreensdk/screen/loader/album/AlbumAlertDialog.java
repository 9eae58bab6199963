/*
 * Shows a confirm/cancel dialog over a dimmed, translucent window, which can also appear over the
 * lock screen or as a system overlay depending on flags read from AppDatabase. A caller sets an
 * AlbumAlertListener and then shows the dialog. onCreate builds the window attributes, inflates
 * the layout by name through RManager, and wires both buttons so each one reports to the listener
 * and then dismisses.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

class AlbumAlertDialog extends Dialog {
    private final Context context;
    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    private AlbumAlertListener listener;

    AlbumAlertDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    void setListener(AlbumAlertListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes as a whole, so anything not set
        // here takes the LayoutParams defaults; dimAmount 0.6 lies between no dimming (0) and full
        // black (1).
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6F;
        // A failure reading the database or setting the window is logged and skipped, so the
        // layout is still inflated and shown.
        try{
            if (!AppDatabase.getDatabase(getContext()).isSystemLockFirst()) {
                lp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            }
            if(AppDatabase.getDatabase(context).isLockEnable()){
                lp.type = CommonUtil.getSystemOverlayWindowType(context);
            }
            if(getWindow()!=null){
                getWindow().setAttributes(lp);
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }


        setContentView(RManager.getLayoutID(context, "fassdk_view_dialog_album_alert"));

        findViewById(RManager.getID(context, "btn_album_alert_dialog_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        findViewById(RManager.getID(context, "btn_album_alert_dialog_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Only one of these runs per button press, and it runs before the dialog dismisses.
     */
    public interface AlbumAlertListener {
        void onConfirm();
        void onCancel();
    }
}
